/*
 * Submits a cash withdrawal and tells the withdrawal view whether it went through. withdrawCash
 * forwards every argument unchanged and in the same order to TangoApis.withdrawCash, tagged with
 * WITHDRAW_CASH. The result comes back through the BasePresenter callbacks below.
 */
package com.dorvarel.presenter.personal;

import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IPersonalApplicationCashView;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONObject;

public class PersonalApplicantCashPresenter extends BasePresenter implements IPersonalApplicationCashPresenter{

    private IPersonalApplicationCashView iPersonalApplicantCashView;

    private int WITHDRAW_CASH = 100;

    public PersonalApplicantCashPresenter(IPersonalApplicationCashView iPersonalApplicantCashView) {
        this.iPersonalApplicantCashView = iPersonalApplicantCashView;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // Success is reported for any action code, and the response body is not read.
        iPersonalApplicantCashView.onSuccess();
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        iPersonalApplicantCashView.error(msg, -1);
        // The error message goes to the view with code -1 and is also shown as a long toast.
        ToastUtils.showLong(TangoApp.getContext(), msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iPersonalApplicantCashView.error("", -1);
    }

    @Override
    public void withdrawCash(String uid, String nationalTag, String aliPayAccount, String getAmountOfCashInHand, String field, String mobile, String nationalNumber, String verifyCode) {
        TangoApis.withdrawCash(uid,nationalTag,aliPayAccount,getAmountOfCashInHand,field,mobile,nationalNumber,verifyCode,WITHDRAW_CASH,this);
    }
}
