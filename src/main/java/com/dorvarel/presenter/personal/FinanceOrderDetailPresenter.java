/*
 * Fetches one bill's detail by id and turns the reply into an account record, two order records
 * and a guest list for the view. Loading starts in getOrderDetail and is stopped by whichever of
 * the three reply handlers runs.
 */
package com.dorvarel.presenter.personal;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.AccountInfo;
import com.dorvarel.entity.OrderInfo;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IFinanceOrderDetailView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账单明细
 */

public class FinanceOrderDetailPresenter extends BasePresenter implements IFinanceOrderDetailPresenter {

    private IFinanceOrderDetailView iFinanceOrderDetailView;
    private static final int CODE_FINANCE_ORDER_DETAIL = 1000;//获取账单明细信息


    /**
     * 构造方法
     * @param iFinanceOrderDetailView
     */
    public FinanceOrderDetailPresenter(IFinanceOrderDetailView iFinanceOrderDetailView){
        this.iFinanceOrderDetailView = iFinanceOrderDetailView;
    }

    /**获取账单明细*/
    @Override
    public void getOrderDetail(String id) {
        // The loading indicator is stopped in onSuccess, onFaile and onLinkedFailed.
        iFinanceOrderDetailView.startLoading();
        TangoApis.getAccountOrderDetail(id,CODE_FINANCE_ORDER_DETAIL,this);
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iFinanceOrderDetailView.stopLoading();
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iFinanceOrderDetailView.stopLoading();
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iFinanceOrderDetailView.stopLoading();
        // Any exception while parsing, such as one from a missing "data" object, is caught below
        // and ends the method without calling getOrderInfo; loading has already been stopped.
        try {
            // All four values come from this one object: the object itself maps to AccountInfo,
            // while its "orderState" and "orderDetailStatic" fields are read as strings and parsed
            // as OrderInfo.
            JSONObject object = value.optJSONObject("data");
            AccountInfo accountInfo = new Gson().fromJson(object.toString(),
                    new TypeToken<AccountInfo>(){}.getType());
            OrderInfo orderState = new Gson().fromJson(object.optString("orderState")
                    ,new TypeToken<OrderInfo>(){}.getType());
            OrderInfo orderDetail = new Gson().fromJson(object.optString("orderDetailStatic")
                    ,new TypeToken<OrderInfo>(){}.getType());
            // Stays empty when "orderGuestsList" is missing or empty, so getOrderInfo gets an
            // empty list rather than null in that case.
            List<UserInfo> userInfoList = new ArrayList<UserInfo>();
            JSONArray array = object.optJSONArray("orderGuestsList");
            if (array != null && array.length() > 0) {
                userInfoList = new Gson().fromJson(object.optString("orderGuestsList"),
                        new TypeToken<List<UserInfo>>() {}.getType());
            }
            iFinanceOrderDetailView.getOrderInfo(orderState,orderDetail,userInfoList,accountInfo);
        }catch (Exception e){

        }
    }
}
