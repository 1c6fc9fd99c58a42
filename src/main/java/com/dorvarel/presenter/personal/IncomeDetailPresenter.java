/*
 * Loads a user's income details ten rows at a time and hands each page to the view, telling the
 * first load from later reloads by action code. getData asks for page 1 under INCOME_CODE and its
 * reply goes to the view's getData; refreshData asks for a chosen page under REFRESH_INCOME_CODE
 * and its reply goes to refreshData. Loading starts before each request and is stopped by
 * whichever reply handler runs.
 */
package com.dorvarel.presenter.personal;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.IncomeInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IIncomeDetailView;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收益明细
 */

public class IncomeDetailPresenter extends BasePresenter implements IIncomeDetailPresenter {

    //收益明细接口
    private final int INCOME_CODE = 1000;
    private final int REFRESH_INCOME_CODE = 1001;

    //报错信息
    private final int ERROR = 1002;
    private final int FAILED_CONNECT = 1003;
    /**
     * Set by the constructor and sent with every request.
     */
    String uid = "";
    IIncomeDetailView incomeDetailView;



    /**
     * 构造方法
     *
     * @param iIncomeDetailView
     */
    public IncomeDetailPresenter(String uidd, IIncomeDetailView iIncomeDetailView) {
        this.uid = uidd;
        this.incomeDetailView = iIncomeDetailView;
    }

    /**
     * 获取数据
     */
    @Override
    public void getData() {
        incomeDetailView.startLoading();
        TangoApis.getIncomeDetail(uid, "1", "10", INCOME_CODE, this);
    }

    @Override
    public void refreshData(int page) {
        incomeDetailView.startLoading();
        // The argument is sent as the page number, while the page size stays at "10".
        TangoApis.getIncomeDetail(uid, page + "", "10", REFRESH_INCOME_CODE, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        incomeDetailView.stopLoading();
        // Both branches fall back to an empty list when "pageInfo" or its "list" is absent, so the
        // view gets a list rather than null.
        JSONObject jsonObject = value.optJSONObject("pageInfo");
        if (action == INCOME_CODE) {
            List<IncomeInfo> incomeInfoList = new ArrayList<IncomeInfo>();
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    incomeInfoList = new Gson().fromJson(jsonArray.toString()
                            , new TypeToken<List<IncomeInfo>>() {
                            }.getType());
                }
            }
            incomeDetailView.getData(incomeInfoList);

        } else if (action == REFRESH_INCOME_CODE) {
            List<IncomeInfo> incomeInfoList = new ArrayList<IncomeInfo>();
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                // This branch also requires the array's JSON text to exceed 10 characters; for
                // example [{"a":1}] is 9 characters long, so a one-item array that short yields an
                // empty list.
                if (jsonArray != null && jsonArray.toString().length() > 10 && jsonArray.length() > 0) {
                    incomeInfoList = new Gson().fromJson(jsonArray.toString()
                            , new TypeToken<List<IncomeInfo>>() {
                            }.getType());
                }
            }
            incomeDetailView.refreshData(incomeInfoList);

        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        incomeDetailView.stopLoading();
        incomeDetailView.error(msg, action);
        ToastUtils.showLong(TangoApp.getContext(), msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        incomeDetailView.stopLoading();
        // A connection failure reports no message and 0 in place of an action code, matching
        // neither request code.
        incomeDetailView.error("", 0);
    }
}
