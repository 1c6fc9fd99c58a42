/*
 * Shows a paged list of houses for house type 1, fetched through HouseMainPresenter, which reports
 * back through the IHouseFView callbacks. initView builds the list and requests page 0. Each
 * load-more advances page before requesting it, and error steps it back so a failed page is asked
 * for again. refreshHouseList swaps in the presenter's list, toggles the empty alert and turns
 * load-more off once the list reaches the reported total. Tapping the no-network image, or any
 * resume after the first, reloads from page 0.
 */
package com.dorvarel.ui.fargment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.house.HouseMainPresenter;
import com.dorvarel.ui.activity.house.HouseStepOneActivity;
import com.dorvarel.ui.activity.house.HouseSupplementMainActivity;
import com.dorvarel.ui.adapter.HouseAdapter;
import com.dorvarel.ui.view.XListView;
import com.dorvarel.utils.ProgressBarUtils;

import java.util.List;

public class HouseMainWholeFragment extends BaseFragment implements IHouseFView, View.OnClickListener {
    private View view;
    /**
     * Fixed at 1 and passed to the presenter's constructor and to every getHouseList call.
     */
    private int houseType = 1;
    private RelativeLayout ll_alert;
    private TextView tv_add;
    private XListView lv_house;
    private HouseMainPresenter houseMainPresenter;
    private HouseAdapter houseAdapter;
    private List<HouseInfo> houseInfoList;
    /**
     * Index of the last requested page, reset to 0 whenever the list is reloaded from the start.
     */
    private int page = 0;
    private ImageView iv_house_no_net;
    private int total;
    /**
     * Stays false through the first onResume, so that resume does not repeat the request already
     * made in initView.
     */
    private boolean isLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_house_main_tag, null);
        initView();
        return view;
    }


    private void initView() {
        ll_alert = (RelativeLayout) view.findViewById(R.id.ll_alert);
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        iv_house_no_net = (ImageView) view.findViewById(R.id.iv_house_no_net);
        iv_house_no_net.setOnClickListener(this);
        lv_house = (XListView) view.findViewById(R.id.lv_house);
        lv_house.setPullRefreshEnable(false);
        lv_house.setPullLoadEnable(true);
        lv_house.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {
                // Incremented before the request. If page 2 fails, error sets page back to 1, so
                // the next load-more asks for page 2 again.
                page = page + 1;
                houseMainPresenter.getHouseList(houseType,page);

            }
        });
        lv_house.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long l) {
                if (houseInfoList != null) {
                    // Positions are offset by one from houseInfoList, so list position 1 opens
                    // index 0.
                    doIntent(houseInfoList.get(position - 1));
                }
            }
        });
        houseMainPresenter = new HouseMainPresenter(getActivity(),houseType,this);
        houseMainPresenter.getHouseList(houseType,page);
        // The spinner is dismissed by noNetLinked, refreshHouseList or error, whichever the
        // presenter calls.
        ProgressBarUtils.show(getContext());
    }

    @Override
    public void refreshHouseCount(String wholeCount, String roomCount, String bedCount) {

    }

    @Override
    public void noNetLinked() {
        ProgressBarUtils.dismiss();
        iv_house_no_net.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshHouseList(List<HouseInfo> houseInfos,int totalCount) {
        iv_house_no_net.setVisibility(View.GONE);
        ProgressBarUtils.dismiss();
        lv_house.setPullLoadEnable(true);
        if (houseInfos == null || houseInfos.size() < 1) {
            ll_alert.setVisibility(View.VISIBLE);
            lv_house.setVisibility(View.GONE);
        } else {
            ll_alert.setVisibility(View.GONE);
            lv_house.setVisibility(View.VISIBLE);
        }
        total = totalCount;
        // Replaced rather than appended, so item clicks index into the latest list from the
        // presenter.
        houseInfoList = houseInfos;
        // With a total of 25, a list of 20 keeps load-more on and a list of 25 turns it off. A
        // null list also turns it off.
        if (houseInfos == null || houseInfos.size() >= total) {
            lv_house.setPullLoadEnable(false);
        }
        if (houseAdapter == null) {
            houseAdapter = new HouseAdapter(getActivity(), houseInfos);
            lv_house.setAdapter(houseAdapter);
        } else {
            houseAdapter.setData(houseInfos);
        }
        lv_house.stopLoadMore();
        lv_house.stopRefresh();
    }

    @Override
    public void doIntent(HouseInfo houseInfo) {
        Intent intent = new Intent(getActivity(), HouseSupplementMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseInfo",houseInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                Intent intent = new Intent(getActivity(), HouseStepOneActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_house_no_net:
                houseMainPresenter.getHouseList(houseType,0);
                page = 0;
                // Re-enabled because an earlier refresh may have turned load-more off when the
                // list reached its total.
                lv_house.setPullLoadEnable(true);
                ProgressBarUtils.show(getContext());
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The presenter check skips the reload if initView has not yet created it.
        if(isLoad && houseMainPresenter != null) {
            houseMainPresenter.getHouseList(houseType, 0);
            ProgressBarUtils.show(getContext());
            page = 0;
            lv_house.setPullLoadEnable(true);
        }
        isLoad = true;
    }
    @Override
    public void error(String errorMsg, int errorCode) {
        ProgressBarUtils.dismiss();
        // The guard keeps page at 0 when the first page fails, since no page was added for it.
        if (page > 0) {
            page = page - 1;
        }
        lv_house.stopLoadMore();
    }
}
