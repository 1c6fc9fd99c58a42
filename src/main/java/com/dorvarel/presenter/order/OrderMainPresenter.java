/*
 * Fetches a user's orders page by page and sends order actions. It keeps one growing list that is
 * handed to the view after each page. getOrderData records the requested page so the reply handler
 * knows whether to start over. Replies come back through the inherited onSuccess, onFaile and
 * onLinkedFailed, which branch on the private action codes.
 */
package com.dorvarel.presenter.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.OrderListBean;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.fargment.IOrderFView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View层主页面订单实现
 */
public class OrderMainPresenter extends BasePresenter implements IOrderMainPresenter {


    private IOrderFView iOrderFView;
    private Gson gson = new Gson();
    private final int ORDER_CODE = 1003; //订单列表
    private final int ORDER_SURE_CODE = 1002;//确定订单
    /**
     * Built up across pages and passed as the same list to referView each time; created on the
     * first list reply.
     */
    private List<OrderListBean> orderInfos;
    private Context mContext;
    /**
     * Page string of the latest request; "1" makes the next list reply clear orderInfos first.
     */
    private String page;//刷新

    public OrderMainPresenter(Context context, IOrderFView iOrderFView) {
        this.iOrderFView = iOrderFView;
        mContext = context;
    }

    @Override
    public void getOrderData(String uId, String type, String pages, String size, boolean isLoding) {
        LogUtils.d("uId===" + uId);
        // The dialog is shown only when isLoding is true, but hideProgressDialog runs on every
        // reply.
        if (isLoding)
            iOrderFView.showProgressDialog();
        this.page = pages;
        TangoApis.getOrder(uId, pages, size, type, ORDER_CODE, this);
    }

    @Override
    public void sureOrder(String order_id, String orderOpt, String refuseContent) {
        // startLoad is called before the action request is sent.
        iOrderFView.startLoad();
        TangoApis.sureOrder(order_id, orderOpt, refuseContent, ORDER_SURE_CODE, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iOrderFView.hideProgressDialog();
        switch (action) {
            case ORDER_CODE: //订单列表
                List<OrderListBean> temp = new ArrayList<>();
                try {
                    // A missing pageInfo or list throws and is only logged; an empty list leaves
                    // temp empty.
                    JSONArray objectList = value.getJSONObject("pageInfo").getJSONArray("list");
                    if (objectList != null && objectList.length() > 0) {
                        temp = gson.fromJson(objectList.toString(), new TypeToken<List<OrderListBean>>() {
                        }.getType());
                    }
                    // The first reply only creates the list, so it clears nothing even when page
                    // is "1"; later page-1 replies clear the list before adding.
                    if (orderInfos == null) {
                        orderInfos = new ArrayList<>();
                    } else if (TextUtils.equals(page, "1")) {
                        orderInfos.clear();
                    }
                    // Fewer than 10 rows ends paging through stopLoad, otherwise startLoad keeps
                    // it open; for example, 7 rows stop paging and 10 rows continue. The count is
                    // compared with 10, not with the requested size.
                    if (temp.size() < 10) {
                        iOrderFView.stopLoad();
                    } else {
                        iOrderFView.startLoad();
                    }
                    orderInfos.addAll(temp);
                    iOrderFView.referView(orderInfos);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("jz", "order:" + e.getMessage());
                }

                break;
            case ORDER_SURE_CODE:
                iOrderFView.sureOrder();
                break;
        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        // Every failed request shows the server message, ends paging and hides the dialog.
        ToastUtils.showShort(mContext, msg);
        iOrderFView.stopLoad();
        iOrderFView.hideProgressDialog();
        switch (action) {
            case ORDER_CODE:
                iOrderFView.hideProgressDialog();
                break;

        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // Only list requests react to a connection failure; an order action gets nothing beyond
        // the base handling.
        switch (action) {
            case ORDER_CODE:
                iOrderFView.hideProgressDialog();
                iOrderFView.noNetLinked();
                break;
        }

    }
}
