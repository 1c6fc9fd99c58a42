/*
 * Shows a paged list of income records with pull-to-refresh and pull-to-load-more. The first page
 * comes from IncomeDetailPresenter.getData, which is called once at start and again on every
 * refresh. Its result arrives in getData and replaces the list. Further pages are requested with a
 * page number and arrive in refreshData, which appends them to that same list. pageNum is shared
 * by the list listener and error, which together keep it in step with the pages actually loaded.
 */
package com.dorvarel.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.IncomeInfo;
import com.dorvarel.presenter.personal.IncomeDetailPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.PersonalIncomeDetailAdapter;
import com.dorvarel.ui.view.XListView;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalIncomeDetailActivity extends BaseActivity implements IIncomeDetailView {

    private XListView lv_income_detail;
    private PersonalIncomeDetailAdapter incomeDetailAdapter;
    /**
     * Backing list for the adapter. Appends in refreshData reach the screen only because the
     * adapter was built on this same list object.
     */
    private List<IncomeInfo> incomeList = new ArrayList<>();
    private RelativeLayout rl_income_empty;
    /**
     * Number of the last page asked for. It is reset to 1 on refresh and raised by one per
     * load-more.
     */
    private int pageNum = 1;

    IncomeDetailPresenter incomeDetailPresenter = null;
    private SPUtils mSPUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);

        setTitle();
        initView();
    }

    private void initView() {
        rl_income_empty = (RelativeLayout) findViewById(R.id.rl_income_empty);
        lv_income_detail = (XListView) findViewById(R.id.lv_income_detail);
        mSPUtils = SPUtils.newInstance(TangoApp.getContext());
        incomeDetailPresenter = new IncomeDetailPresenter("", this);
        // The first load starts before the list listener is attached, so its result can arrive
        // through getData before any pull happens.
        incomeDetailPresenter.getData();

        lv_income_detail.setPullLoadEnable(true);
        lv_income_detail.setPullRefreshEnable(true);
        lv_income_detail.setXListViewListener(xListViewListener);
    }

    private void setTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getResources().getString(R.string.finance_detail));
    }

    @Override
    public void getData(List<IncomeInfo> list) {
        if (list.size() > 0) {
            rl_income_empty.setVisibility(View.GONE);
            // The received list becomes the backing list, so later addAll calls change this same
            // object.
            incomeList = list;
            incomeDetailAdapter = new PersonalIncomeDetailAdapter(this, incomeList);
            lv_income_detail.setAdapter(incomeDetailAdapter);
            // A page with fewer than 10 items is taken as the last one, so pulling for more is
            // switched off. For example, 7 items turns it off, and 10 leaves it on.
            if (list.size() < 10) {
                lv_income_detail.setPullLoadEnable(false);
            } else {
                lv_income_detail.setPullLoadEnable(true);
            }
        } else {
            // An empty first page shows the empty view, but the previous incomeList is kept rather
            // than cleared.
            rl_income_empty.setVisibility(View.VISIBLE);
            lv_income_detail.setVisibility(View.VISIBLE);
        }
        lv_income_detail.stopRefresh();
    }

    @Override
    public void refreshData(List<IncomeInfo> list) {
        if (list.size() > 0) {
            incomeList.addAll(list);
            // A null adapter means the first load came back empty, so the adapter is created now
            // on the appended list.
            if (incomeDetailAdapter == null) {
                rl_income_empty.setVisibility(View.GONE);
                incomeDetailAdapter = new PersonalIncomeDetailAdapter(this, incomeList);
                lv_income_detail.setAdapter(incomeDetailAdapter);
            } else {
                incomeDetailAdapter.notifyDataSetChanged();
            }
            if (list.size() < 10) {
                lv_income_detail.setPullLoadEnable(false);
            } else {
                lv_income_detail.setPullLoadEnable(true);
            }
        } else {
            // An empty page only shows a toast, and pageNum stays at the number already requested.
            ToastUtils.showLong(this, getResources().getString(R.string.no_more_data));
        }
        // Ends the load-more indicator whether or not any items arrived.
        lv_income_detail.stopLoadMore();
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        if (errorCode == 0) {
            ToastUtils.showLong(this, getString(R.string.net_not));
        }
        // Any error stops both the refresh and load-more indicators, so neither stays spinning.
        // The empty view is shown only when no records are loaded.
        if (incomeList.isEmpty()) {
            rl_income_empty.setVisibility(View.VISIBLE);
        }
        // A failed load-more page is rolled back so it is requested again next time.
        if (pageNum > 1) {
            pageNum -= 1;
        }
        stopLoading();
        lv_income_detail.stopLoadMore();
        lv_income_detail.stopRefresh();
    }


    /**
     * 获取更多
     */
    XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Resetting here keeps the next load-more asking for page 2.
            pageNum = 1;
            incomeDetailPresenter.getData();
        }

        @Override
        public void onLoadMore() {
            // The page is incremented before the request. A failed page is rolled back in error,
            // an empty page is not.
            pageNum += 1;
            incomeDetailPresenter.refreshData(pageNum);
        }
    };
}
