/*
 * Shows houses of type 3 in a paged XListView that grows by load-more. initView creates a
 * HouseMainPresenter and requests page 0. The presenter answers through the IHouseFView callbacks:
 * refreshHouseList with the list and a total, noNetLinked, or error. Load-more raises page before
 * each request, and error lowers it again. Tapping a row opens HouseSupplementMainActivity with
 * that HouseInfo, and the add button opens HouseStepOneActivity. Every resume after the first
 * reloads from page 0.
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

public class HouseMainBedFragment extends BaseFragment implements IHouseFView, View.OnClickListener {

    private View view;
    private HouseAdapter houseAdapter;
    private HouseMainPresenter houseMainPresenter;
    private XListView lv_house;

    private TextView tv_add;   // 添加按钮

    private ImageView iv_house_no_net;

    private RelativeLayout ll_alert;

    /**
     * Zero-based page number sent with each list request; raised before load-more and lowered
     * again on error.
     */
    private int page = 0;
    /**
     * Sent to the presenter both at construction and with each list request.
     */
    private int houseType = 3;  //房子的类别
    private List<HouseInfo> houseInfoList;

    /**
     * Total count from the last refreshHouseList, compared with the list size to decide whether
     * more pages remain.
     */
    private int total; //houseType 数量
    /**
     * False until the first onResume, so that resume does not repeat the request already made in
     * initView.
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
                // The page is raised before the request; if it fails, error() lowers it so the
                // next load-more asks for the same page.
                page++;
                houseMainPresenter.getHouseList(houseType, page);
            }
        });
        lv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (houseInfoList != null) {
                    // The code treats list position 1 as the first entry, so tapping position 3
                    // opens houseInfoList.get(2).
                    doIntent(houseInfoList.get(position-1));
                }
            }
        });
        houseMainPresenter = new HouseMainPresenter(getActivity(), houseType, this);
        houseMainPresenter.getHouseList(houseType, page);
        // The spinner shown here is dismissed by whichever callback arrives: refreshHouseList,
        // noNetLinked or error.
        ProgressBarUtils.show(getContext());
    }

    @Override
    public void refreshHouseCount(String wholeCount, String roomCount, String bedCount) {

    }

    @Override
    public void refreshHouseList(List<HouseInfo> houseInfos, int isLoad) {
        iv_house_no_net.setVisibility(View.GONE);
        ProgressBarUtils.dismiss();
        // Load-more is turned back on first, and the size check below switches it off again when
        // nothing remains.
        lv_house.setPullLoadEnable(true);
        if (houseInfos != null && houseInfos.size() >= 1) {
            ll_alert.setVisibility(View.GONE);
            lv_house.setVisibility(View.VISIBLE);
        } else {
            ll_alert.setVisibility(View.VISIBLE);
            lv_house.setVisibility(View.GONE);
        }
        // The held list is replaced, not appended to, and the adapter below receives the same
        // reference.
        houseInfoList = houseInfos;
        total = isLoad;
        // For example, 20 entries against a total of 20 turns load-more off, while 10 of 25 leaves
        // it on; a null list also turns it off.
        if (houseInfos == null || houseInfos.size() >= total) {
            lv_house.setPullLoadEnable(false);
        }

        // The adapter is created on the first result and reused afterwards, so the list view keeps
        // its adapter across pages.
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

        // 首先将数据转移
        Bundle bundle = new Bundle();
        // HouseInfo must implement Serializable to be stored with putSerializable.
        bundle.putSerializable("houseInfo", houseInfo);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void noNetLinked() {
        ProgressBarUtils.dismiss();
        // The image also serves as a retry button, handled in onClick.
        iv_house_no_net.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                Intent intent = new Intent(getActivity(), HouseStepOneActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_house_no_net:
                // 又调用了一边请求房屋数据的接口
                houseMainPresenter.getHouseList(houseType, 0);
                page = 0;
                lv_house.setPullLoadEnable(true);
                ProgressBarUtils.show(getContext());
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skip the first resume, since initView has already requested page 0; later resumes reload
        // from page 0.
        if (isLoad) {
            if (houseMainPresenter != null) {
                houseMainPresenter.getHouseList(houseType, 0);
                page = 0;
                lv_house.setPullLoadEnable(true);
            }
        }

        isLoad = true;
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        ProgressBarUtils.dismiss();
        // Roll back the page raised by onLoadMore so it is requested again; page never drops below
        // 0.
        if (page > 0) {
            page--;
        }
        lv_house.stopLoadMore();
    }
}
