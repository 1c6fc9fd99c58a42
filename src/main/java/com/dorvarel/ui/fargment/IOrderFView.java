/*
 * Order list view contract on top of IBase: orders, no-network state, loading, order confirmation
 * and progress dialog.
 */
package com.dorvarel.ui.fargment;

import com.dorvarel.entity.OrderListBean;
import com.dorvarel.ui.IBase;

import java.util.List;

public interface IOrderFView extends IBase{
    public void referView(List<OrderListBean> mList);

    void noNetLinked();

    void startLoad();

    void stopLoad();

    void sureOrder();

    void showProgressDialog();

    void hideProgressDialog();
}
