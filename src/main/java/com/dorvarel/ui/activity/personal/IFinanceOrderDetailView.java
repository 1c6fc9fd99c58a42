/*
 * Implemented by FinanceOrderDetailActivity, which passes itself to FinanceOrderDetailPresenter.
 * It receives loading state and the order, detail, guests and account, and exposes its Activity.
 */
package com.dorvarel.ui.activity.personal;

import android.app.Activity;

import com.dorvarel.entity.AccountInfo;
import com.dorvarel.entity.OrderInfo;
import com.dorvarel.entity.UserInfo;

import java.util.List;

public interface IFinanceOrderDetailView {
    void startLoading();

    void stopLoading();

    void getOrderInfo(OrderInfo orderState, OrderInfo orderDetail, List<UserInfo> mUserInfo, AccountInfo accountInfo);

    Activity getActivity();
}
