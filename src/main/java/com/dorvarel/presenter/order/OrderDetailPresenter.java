/*
 * Loads one order's detail and sends order actions, then turns the server replies into view
 * updates. Each request goes through TangoApis with this presenter as the callback and a private
 * action code, and the inherited onSuccess, onFaile and onLinkedFailed branch on that code.
 * Loading is shown when a request starts and stopped on every reply path; the swipe-refresh
 * spinner is stopped only for detail requests.
 */
package com.dorvarel.presenter.order;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.OrderInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.order.IOrderDetailView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.MessageUtils;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View层订单详情页实现
 */
public class OrderDetailPresenter extends BasePresenter implements IOrderDetailPresenter {
    private IOrderDetailView iOrderDetailView;


    /**
     * Action codes sent with each request and matched in the callbacks, so the two kinds of reply
     * can be told apart.
     */
    private final int ORDER_CODE_DETAIL = 1005;//订单详情
    private final int ORDER_SURE_CODE = 1006;

    public OrderDetailPresenter(IOrderDetailView iOrderDetailView) {
        this.iOrderDetailView = iOrderDetailView;
    }

    /***
     * 订单详情API
     * @param orderId
     */
    @Override
    public void getOrderDetail(String orderId) {
        iOrderDetailView.startLoading();
        TangoApis.getOrderDetail(orderId, ORDER_CODE_DETAIL, this);
    }

    /**
     * 确定订单 API
     * @param order_id
     * @param orderOpt
     * @param refuseContent
     */
    @Override
    public void sureOrder(String order_id, String orderOpt, String refuseContent) {
        iOrderDetailView.startLoading();
        TangoApis.sureOrder(order_id, orderOpt, refuseContent, ORDER_SURE_CODE, this);
    }

    /**
     * 网络请求成功返回
     *
     * @param action
     * @param value
     */
    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // stopLoading runs before parsing, so loading stops even when the reply cannot be parsed.
        iOrderDetailView.stopLoading();
        switch (action) {
            case ORDER_CODE_DETAIL://订单详情
                iOrderDetailView.setSwipeRefresh(false);
                try {
                    Gson gson = new Gson();
                    // The whole data object becomes the main OrderInfo; a reply without data
                    // throws and is only logged, and the view is left unchanged apart from the
                    // stopped spinners.
                    OrderInfo houseOrder = gson.fromJson(value.getJSONObject("data").toString(),
                            new TypeToken<OrderInfo>() {
                            }.getType());

                    JSONObject object_data = value.optJSONObject("data");
                    JSONObject object_state = object_data.optJSONObject("orderState");
                    OrderInfo stateInfo = null;
                    // A sub-object is parsed into its own OrderInfo only when present and its JSON
                    // text is longer than 10 characters; an empty {} is 2 characters and gives
                    // null.
                    if (object_state != null && object_state.toString().length() > 10) {
                        stateInfo = gson.fromJson(object_state.toString(),
                                new TypeToken<OrderInfo>() {
                                }.getType());
                    }
                    JSONObject object_detail = object_data.optJSONObject("orderDetailStatic");
                    OrderInfo detailInfo = null;

                    // orderDetailStatic follows the same rule as orderState.
                    if (object_detail != null && object_detail.toString().length() > 10) {
                        detailInfo = gson.fromJson(object_detail.toString(),
                                new TypeToken<OrderInfo>() {
                                }.getType());
                    }
                    // The view receives state, detail and main info in that order; the first two
                    // may be null.
                    iOrderDetailView.referView(stateInfo, detailInfo, houseOrder);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e("err=" + e.getMessage());
                }

                break;
            case ORDER_SURE_CODE:
                // No body is read for an order action; the view is only told that it succeeded.
                iOrderDetailView.sureOrder();
                break;
        }
    }

    /**
     * 网络请求失败
     *
     * @param code   请求错误码
     * @param action 请求码
     * @param msg    请求错误信息
     */
    @Override
    public void onFaile(int code, int action, String msg) {
        iOrderDetailView.stopLoading();
        // Shows the server message as a toast for either request.
        ToastUtils.showShort(TangoApp.getContext(),msg);
        super.onFaile(code, action, msg);
        switch (action) {
            case ORDER_CODE_DETAIL:
                iOrderDetailView.setSwipeRefresh(false);
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iOrderDetailView.stopLoading();
        // Picks a no-connection or an unstable-connection message by checking connectivity when
        // the failure happens.
        if (!MessageUtils.isNetWorkConnected())
            ToastUtils.showShort(TangoApp.getContext(),"无法连接网络，请检查网络设置后重试");
        else ToastUtils.showShort(TangoApp.getContext(),"网络状态不稳定，请检查网络设置后重试");
        // noNetLinked is called for both request types.
        iOrderDetailView.noNetLinked();
        switch (action) {
            case ORDER_CODE_DETAIL:
                iOrderDetailView.setSwipeRefresh(false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iOrderDetailView != null) {
            iOrderDetailView = null;
        }
    }
}
