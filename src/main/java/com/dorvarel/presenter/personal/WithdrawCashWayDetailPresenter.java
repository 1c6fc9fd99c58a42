/*
 * Fetches the details of the current user's withdrawal account and gives them to a view.
 * getAccountDetail reads the user id that the login and register presenters save in SPUtils and
 * sends the request with this presenter as the callback. onSuccess parses the reply's data into an
 * AccountInfo for the view. Both failure paths report to the view with -1, and only a server
 * failure also shows a toast.
 */
package com.dorvarel.presenter.personal;

import android.content.Context;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.AccountInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IWithdrawCashWayDetailView;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONObject;

public class WithdrawCashWayDetailPresenter extends BasePresenter implements IWithdrawCashWayDetailPresenter {
    private int GET_ACCOUNT_DETAIL=100;

    private Context context;
    private IWithdrawCashWayDetailView iWithdrawCashWayDetailView;
    public WithdrawCashWayDetailPresenter(Context context,IWithdrawCashWayDetailView iWithdrawCashWayDetailView){
        this.context=context;
        this.iWithdrawCashWayDetailView=iWithdrawCashWayDetailView;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        if(action==GET_ACCOUNT_DETAIL){
            // optString gives the data field as text, or an empty string if it is absent. Gson
            // maps that text onto AccountInfo, and the result goes to the view without a null
            // check.
            AccountInfo accountInfo=new Gson().fromJson(value.optString("data"),new TypeToken<AccountInfo>(){}.getType());
            iWithdrawCashWayDetailView.getAccountDetail(accountInfo);
        }

    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        iWithdrawCashWayDetailView.error(msg,-1);
        ToastUtils.showLong(TangoApp.getContext(),msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iWithdrawCashWayDetailView.error("",-1);
    }


    @Override
    public void getAccountDetail() {
        SPUtils spUtils = SPUtils.newInstance(TangoApp.getContext());
        TangoApis.getAccountDetail(spUtils.getUID(), GET_ACCOUNT_DETAIL, this);
    }
}
