/*
 * Shows the landlord's houses in a pull-to-refresh XListView with a sell tab (status 1) and a
 * no-sell tab (status 0). HouseMainListPresenter loads pages by uid, status and page and answers
 * through the IHouseMainView methods. The title's right button and tv_add both request the address
 * list through HouseSupplementAddressListPresenter. Its refreshData callback opens the address
 * list screen when addresses exist, or the map screen when there are none. The page and status
 * fields are shared by refresh, load-more, tab clicks, resume, doIntent and the failure retry.
 * isFirst stays false until the first pause, so onResume reloads only when the user comes back to
 * the fragment.
 */
package com.dorvarel.ui.fargment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.HouseAddress;
import com.dorvarel.entity.HouseListBean;
import com.dorvarel.presenter.landlor.HouseMainListPresenter;
import com.dorvarel.presenter.landlor.HouseSupplementAddressListPresenter;
import com.dorvarel.ui.activity.landlor.HouseSupplementAddressListActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementMainActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementWebViewMapActivity;
import com.dorvarel.ui.activity.landlor.IHouseSupplementAddressListView;
import com.dorvarel.ui.adapter.HosueListAdapter;
import com.dorvarel.ui.view.XListView;

import java.util.List;

public class HouseFragment extends BaseFragment implements View.OnClickListener, IHouseMainView, IHouseSupplementAddressListView {
    private Context context;
    private HosueListAdapter mAdapter;
    /**
     * Replaced wholesale by each refreshHouseList result rather than appended here. Item clicks
     * read from it.
     */
    private List<HouseListBean> mList;
    private HouseMainListPresenter houseMainPresenter;

    /**
     * Read from TangoApp on create and on each resume. The initial load, onResume and the failure
     * retry skip loading while it is empty.
     */
    private String uid;

    /**
     * page is 1-based and goes back to 1 on refresh, on a tab switch, on a return and in doIntent.
     */
    private int page = 1;
    /**
     * 1 for the sell tab, 0 for the no-sell tab. It starts at 1, so tapping the sell tab first
     * does nothing.
     */
    private int status = 1;

    private RelativeLayout rl_alert;
    private TextView tv_add;
    private XListView lv_house_main;
    private TextView tv_house_sell;
    private TextView tv_house_no_sell;
    private View view_house_no_sell;
    private View view_house_sell;
    private TextView tv_right;
    private ImageView iv_failure;


    private HouseSupplementAddressListPresenter houseAddressListPresenter;
    private TextView tv_message_note;
    private View view_failure;
    /**
     * False until the first onPause, which keeps the first onResume from repeating the load
     * initView already started.
     */
    private boolean isFirst;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_house_main_list, container, false);
        context = getActivity();
        uid = TangoApp.getUID();
        setTitle(view);
        initView(view);
        return view;
    }

    private void setTitle(View view) {
        setTitleStr(view, getString(R.string.tab_house));
        showRightWithText(view, getString(R.string.house_main_release), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // A new presenter on each tap; its refreshData callback hides the loading dialog
                // shown here.
                houseAddressListPresenter = new HouseSupplementAddressListPresenter(HouseFragment.this);
                houseAddressListPresenter.getAddressList(1,"");
            }
        });
    }

    private void initView(View view) {
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);

        rl_alert = (RelativeLayout) view.findViewById(R.id.rl_alert);
        lv_house_main = (XListView) view.findViewById(R.id.lv_house_main);

        // Looked up inside the title include, the same tv_right that showRightWithText set up, so
        // this recolors the release button.
        tv_right = (TextView) view.findViewById(R.id.HouseMainListTitle).findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_house_no_sell = (TextView) view.findViewById(R.id.tv_house_no_sell);
        tv_house_no_sell.setOnClickListener(this);
        tv_house_sell = (TextView) view.findViewById(R.id.tv_house_sell);
        tv_house_sell.setOnClickListener(this);
        view_house_no_sell = view.findViewById(R.id.view_house_no_sell);
        view_house_sell = view.findViewById(R.id.view_house_sell);

        lv_house_main.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                houseMainPresenter.getHouseList(uid, status, page, false);
            }

            @Override
            public void onLoadMore() {
                // The increment comes before the request, so after the first load this asks for
                // page 2.
                page++;
                houseMainPresenter.getHouseList(uid, status, page, false);
            }
        });

        lv_house_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HouseSupplementMainActivity.class);
                // The -1 offsets a row XListView places before the data, so a tap at position 1
                // reads mList index 0.
                intent.putExtra("houseId", mList.get(position - 1).getHouseId());
                context.startActivity(intent);
            }
        });

        view_failure = view.findViewById(R.id.view_failure);
        view_failure.setVisibility(View.GONE);
        iv_failure = (ImageView) view.findViewById(R.id.iv_failure);
        tv_message_note = (TextView) view.findViewById(R.id.tv_message_note);

        // Created after the listeners that use it; they only run on later user actions.
        houseMainPresenter = new HouseMainListPresenter(this);

        if (!TextUtils.isEmpty(uid)) {
            // The first load runs only for a signed-in uid.
            houseMainPresenter.getHouseList(uid, status, page, true);
        }
    }

    @Override
    public void refreshHouseList(List<HouseListBean> houseInfos) {
        // Any successful result clears an earlier failure screen.
        view_failure.setVisibility(View.GONE);
        mList = houseInfos;
        // A null or empty result shows the rl_alert empty state instead of hiding it.
        if(houseInfos != null && houseInfos.size() >= 1) {
            rl_alert.setVisibility(View.GONE);
        } else {
            rl_alert.setVisibility(View.VISIBLE);
        }
        // The adapter is built on the first result and afterwards only fed the new list.
        if(mAdapter == null) {
            mAdapter = new HosueListAdapter(context, mList,this);
            lv_house_main.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mList);
        }
        // Both spinners are stopped whichever of refresh or load-more triggered the request.
        lv_house_main.stopLoadMore();
        lv_house_main.stopRefresh();
    }

    @Override
    public void doIntent(String s) {
        // Reloads the current tab from page 1.
        page = 1;
        houseMainPresenter.getHouseList(uid, status, page, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_house_sell:
                // A tap on the tab that is already active is ignored. Otherwise the colors and
                // underline swap, page resets to 1 and the new status loads.
                if (status != 1) {
                    tv_house_sell.setTextColor(getResources().getColor(R.color.color_default));
                    tv_house_no_sell.setTextColor(getResources().getColor(R.color.color_tip));
                    view_house_no_sell.setVisibility(View.GONE);
                    view_house_sell.setVisibility(View.VISIBLE);
                    page = 1;
                    status = 1;
                    houseMainPresenter.getHouseList(uid, status, page, true);
                }
                break;
            case R.id.tv_house_no_sell:
                if (status != 0) {
                    tv_house_no_sell.setTextColor(getResources().getColor(R.color.color_default));
                    tv_house_sell.setTextColor(getResources().getColor(R.color.color_tip));
                    view_house_no_sell.setVisibility(View.VISIBLE);
                    view_house_sell.setVisibility(View.GONE);
                    page = 1;
                    status = 0;
                    houseMainPresenter.getHouseList(uid, status, page, true);
                }
                break;
            case R.id.tv_add:
                // Same address check as the title button, with loading shown through startLoading.
                this.startLoading();
                houseAddressListPresenter = new HouseSupplementAddressListPresenter(this);
                houseAddressListPresenter.getAddressList(1,"");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a uid set since creation is used by the reload below.
        uid = TangoApp.getUID();
        // The reload starts again from page 1, as doIntent does.
        if(isFirst && !TextUtils.isEmpty(uid)) {
            page = 1;
            houseMainPresenter.getHouseList(uid,status,page,true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the fragment has been paused once, which arms the reload in onResume.
        isFirst = true;
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void hideLoadAnim() {
        disLoading();
    }

    @Override
    public void setLoadMore(boolean isLoad) {
        // Lets the presenter switch XListView's load-more footer on or off.
        lv_house_main.setPullLoadEnable(isLoad);
    }

    @Override
    public void handleHouse(String houseId, String wantStatus, int i) {
        // Forwards the house id and wanted status to the presenter's sellSetting.
        houseMainPresenter.sellSetting(houseId, wantStatus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(houseMainPresenter != null) {
            houseMainPresenter = null;
        }
    }

    @Override
    public void refreshData(List<HouseAddress> list, int moreTag) {
        // Addresses present open the address list screen; none open the map screen.
        if(list != null && list.size() > 0) {
            Intent intent = new Intent(context, HouseSupplementAddressListActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, HouseSupplementWebViewMapActivity.class);
            startActivity(intent);
        }
        disLoading();
    }

    @Override
    public void startLoading() {
        showLoadAnim();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    public void failure() {
        // Stops the dialog and both spinners but leaves page as it is.
        disLoading();
        lv_house_main.stopRefresh();
        lv_house_main.stopLoadMore();
    }

    @Override
    public void failureView() {
        // The empty-state alert is hidden so only the network failure view shows.
        rl_alert.setVisibility(View.GONE);
        view_failure.setVisibility(View.VISIBLE);
        tv_message_note.setText(getResources().getString(R.string.nonetwork_text));
        iv_failure.setBackgroundResource(R.mipmap.img_failure);
        view_failure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(uid)) {
                    // Retries with the current page and status. After a failed load-more from page
                    // 1, page is already 2, so page 2 is requested again.
                    houseMainPresenter.getHouseList(uid, status, page, true);
                }
            }
        });
    }
}
