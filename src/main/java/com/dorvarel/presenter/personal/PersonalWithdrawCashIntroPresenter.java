/*
 * Presenter for the withdrawal introduction screen, keeping the context and view it is built with.
 */
package com.dorvarel.presenter.personal;

import android.content.Context;

import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IPersonalWithdrawCashIntroView;

public class PersonalWithdrawCashIntroPresenter extends BasePresenter implements IPersonalWithdrawCashIntroPresenter{

    private Context context;
    private IPersonalWithdrawCashIntroView iPersonalWithdrawCashIntroView;

    public PersonalWithdrawCashIntroPresenter(Context context, IPersonalWithdrawCashIntroView iPersonalWithdrawCashIntroView) {
        this.context = context;
        this.iPersonalWithdrawCashIntroView = iPersonalWithdrawCashIntroView;
    }

    @Override
    public void getData() {
    }
}
