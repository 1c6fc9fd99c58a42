/*
 * Sends add-account and edit-account requests to the API layer and reports the outcome to the
 * add-account view. Both requests register this presenter as the callback. The callbacks never
 * check the action code, so the view gets the same success or error signal for either request.
 */
package com.dorvarel.presenter.personal;

import android.content.Context;

import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IPersonalAddAccountView;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONObject;

public class PersonalAddAccountPresenter extends BasePresenter implements IPersonalAddAccountPresenter{

    private IPersonalAddAccountView iPersonalAddAccountView;
    private Context context;
    /**
     * Action code for add requests; edit requests are tagged 0 instead.
     */
    private int ADD_ACCOUNT = 100;

    public PersonalAddAccountPresenter(IPersonalAddAccountView iPersonalAddAccountView, Context context) {
        this.iPersonalAddAccountView = iPersonalAddAccountView;
        this.context = context;
    }

    @Override
    public void addAccount(String uid, String nationalTag,String aliPayAccount, String mobile, String nationalNumber, String realName, String verifyCode) {
        // The screen passes account, name, mobile, area code, code and type in these places.
        TangoApis.addAccountNew(uid,nationalTag,aliPayAccount,realName,verifyCode,nationalNumber,mobile,ADD_ACCOUNT,this);
    }

    @Override
    public void updateAccount(String storedId,String aliPayAccount, String realName,String nationalTag,String nationalNumber,String mobile,String verifyCode){
        // The screen passes name, account, mobile, area code, code and type after the id.
        TangoApis.editAccount(TangoApp.getUID(),storedId,realName,aliPayAccount,mobile,verifyCode,nationalNumber,nationalTag,0,this);
    }


    @Override
    public void onSuccess(int action, JSONObject value) {
        iPersonalAddAccountView.onSuccess(true);
    }

    @Override
    public void onFaile(int action, String msg) {
        iPersonalAddAccountView.error(msg, -1);
        ToastUtils.showLong(TangoApp.getContext(), msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iPersonalAddAccountView.error("", -1);
    }
}
