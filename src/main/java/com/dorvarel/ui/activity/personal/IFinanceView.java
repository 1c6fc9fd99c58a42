/*
 * View contract for a finance screen: loading start and stop, a list of OrderInfo records, one
 * AccountInfo summary, and the host Activity.
 */
package com.dorvarel.ui.activity.personal;

import android.app.Activity;

import com.dorvarel.entity.AccountInfo;
import com.dorvarel.entity.OrderInfo;

import java.util.List;

public interface IFinanceView {
    void startLoading();

    void stopLoading();

    void getAccountList(List<OrderInfo> list);

    void getAccountInfo(AccountInfo accountInfo);

    Activity getActivity();
}
