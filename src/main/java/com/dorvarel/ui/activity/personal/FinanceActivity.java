/*
 * Shows a landlord's income summary above a paged list of settlement orders, filtered by three
 * tabs. FinancePresenter does the fetching: getAccount answers through getAccountInfo, and
 * getAccountList(pageNum, type) answers through getAccountList. That callback replaces or extends
 * orderList, the list shared with FinanceAdapter. pageNum and type hold the paging state:
 * pull-to-refresh and a tab switch reset pageNum to 1, and load-more increments it. Tapping a row
 * opens FinanceOrderDetailActivity with the order id in the extra "ORDER".
 */
package com.dorvarel.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.AccountInfo;
import com.dorvarel.entity.OrderInfo;
import com.dorvarel.presenter.personal.FinancePresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.FinanceAdapter;
import com.dorvarel.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房东收入：收入汇总和按状态分页的结算列表（全部 / 待结算 / 已结算），点击一条打开结算详情。
 */
public class FinanceActivity extends BaseActivity implements IFinanceView, View.OnClickListener {

    /**
     * The server sends pages of ten, so a shorter page is the last one.
     */
    private static final int PAGE_SIZE = 10;

    private TextView tv_finance_total_income, tv_finance_estimate_income, tv_finance_settled_income;
    private TextView tv_finance_tab_all, tv_finance_tab_unsettled, tv_finance_tab_settled;
    private XListView lv_finance;
    private TextView tv_finance_empty;

    /**
     * FinanceAdapter holds this same list object, so it must be changed in place with clear and
     * addAll, never reassigned.
     */
    private List<OrderInfo> orderList = new ArrayList<OrderInfo>();
    private FinanceAdapter financeAdapter;
    private FinancePresenter financePresenter;

    //页码
    private int pageNum = 1;
    /**
     * The filter handed to FinancePresenter.getAccountList: 1 全部, 2 待结算, 3 已结算.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitleStr(getString(R.string.finance_income_title));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tv_finance_total_income = (TextView) findViewById(R.id.tv_finance_total_income);
        tv_finance_estimate_income = (TextView) findViewById(R.id.tv_finance_estimate_income);
        tv_finance_settled_income = (TextView) findViewById(R.id.tv_finance_settled_income);
        tv_finance_tab_all = (TextView) findViewById(R.id.tv_finance_tab_all);
        tv_finance_tab_unsettled = (TextView) findViewById(R.id.tv_finance_tab_unsettled);
        tv_finance_tab_settled = (TextView) findViewById(R.id.tv_finance_tab_settled);
        tv_finance_tab_all.setOnClickListener(this);
        tv_finance_tab_unsettled.setOnClickListener(this);
        tv_finance_tab_settled.setOnClickListener(this);
        tv_finance_empty = (TextView) findViewById(R.id.tv_finance_empty);

        lv_finance = (XListView) findViewById(R.id.lv_finance);
        // Load-more starts disabled; getAccountList turns it on only after a full page arrives.
        lv_finance.setPullRefreshEnable(true);
        lv_finance.setPullLoadEnable(false);
        financeAdapter = new FinanceAdapter(orderList, this);
        lv_finance.setAdapter(financeAdapter);
        lv_finance.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the summary too and restarts the list at page 1.
                pageNum = 1;
                financePresenter.getAccount();
                financePresenter.getAccountList(pageNum, type);
            }

            @Override
            public void onLoadMore() {
                // pageNum is raised before the request because getAccountList reads it to decide
                // between appending and replacing.
                pageNum++;
                financePresenter.getAccountList(pageNum, type);
            }
        });
        lv_finance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a header row, so the row is taken from the list itself rather
                // than from orderList; the header and footer give no OrderInfo.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof OrderInfo) {
                    Intent intent = new Intent(FinanceActivity.this, FinanceOrderDetailActivity.class);
                    // FinanceOrderDetailActivity reads the order id under the key "ORDER".
                    intent.putExtra("ORDER", ((OrderInfo) item).getOrderId());
                    startActivity(intent);
                }
            }
        });

        // The presenter is created last, so the list and adapter its callbacks touch already exist
        // when the first requests go out.
        financePresenter = new FinancePresenter(this);
        financePresenter.getAccount();
        financePresenter.getAccountList(pageNum, type);
        // Colours the initial tab, type 1, to match the first list request.
        selectTab();
    }

    /**
     * Colours the tab of the current type.
     */
    private void selectTab() {
        int selected = getResources().getColor(R.color.color_1dbe72);
        int normal = getResources().getColor(R.color.color_333333);
        tv_finance_tab_all.setTextColor(type == 1 ? selected : normal);
        tv_finance_tab_unsettled.setTextColor(type == 2 ? selected : normal);
        tv_finance_tab_settled.setTextColor(type == 3 ? selected : normal);
    }

    @Override
    public void onClick(View v) {
        // Starting from the current type means an unknown view id leaves newType equal to type, so
        // nothing happens.
        int newType = type;
        switch (v.getId()) {
            case R.id.tv_finance_tab_all:
                newType = 1;
                break;
            case R.id.tv_finance_tab_unsettled:
                newType = 2;
                break;
            case R.id.tv_finance_tab_settled:
                newType = 3;
                break;
        }
        // Tapping the current tab does nothing. Switching starts the new list at page 1.
        if (newType != type) {
            type = newType;
            pageNum = 1;
            selectTab();
            // Only the list is reloaded on a tab switch, not the summary. The previous tab's rows
            // stay on screen until page 1 replaces them.
            financePresenter.getAccountList(pageNum, type);
        }
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    /**
     * Which page arrived is read from pageNum, not from the reply, so pageNum must not change
     * between a request and its reply.
     */
    @Override
    public void getAccountList(List<OrderInfo> list) {
        // Page 1 replaces the rows, later pages are appended.
        if (pageNum == 1) {
            orderList.clear();
        }
        // A null page adds nothing, but it still updates load-more, the empty text and the
        // spinners.
        if (list != null) {
            orderList.addAll(list);
        }
        financeAdapter.notifyDataSetChanged();
        // For example, a page of 10 rows enables load-more, while 7 rows or null disables it as
        // the last page. A last page of exactly 10 rows costs one more request that comes back
        // short.
        lv_finance.setPullLoadEnable(list != null && list.size() >= PAGE_SIZE);
        // The empty text depends on all rows loaded so far, not just this page.
        tv_finance_empty.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
        // Both spinners are stopped because the reply may follow either a refresh or a load-more.
        lv_finance.stopRefresh();
        lv_finance.stopLoadMore();
    }

    @Override
    public void getAccountInfo(AccountInfo accountInfo) {
        // A missing amount shows as ￥0.
        tv_finance_total_income.setText(money(accountInfo.getTotalIncome()));
        tv_finance_estimate_income.setText(money(accountInfo.getEstimateIncome()));
        tv_finance_settled_income.setText(money(accountInfo.getTotalMoney()));
    }

    private String money(String value) {
        // For example, "128.50" gives "￥128.50", and null or "" gives "￥0".
        return "￥" + (TextUtils.isEmpty(value) ? "0" : value);
    }

    /**
     * Lets the presenter reach this screen as an Activity through IFinanceView.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
