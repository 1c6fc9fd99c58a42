/*
 * Shows the details of one withdrawal account. onCreate inflates the layout, sets a back-button
 * title and calls initView. initView shows a progress bar, binds the four text views, then asks a
 * new presenter for the account detail. The presenter answers through getAccountDetail, which
 * fills the views, or through error. Both paths dismiss the progress bar, so it stays up until one
 * of them runs.
 */
package com.dorvarel.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.AccountInfo;
import com.dorvarel.presenter.personal.WithdrawCashWayDetailPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.ProgressBarUtils;

/**
 * 查看提现方式的信息
 */
public class PersonalWithdrawCashWayDetailActivity extends BaseActivity implements IWithdrawCashWayDetailView {

    /**
     * Bound in initView before the presenter request is made, so they are non-null when
     * getAccountDetail writes into them.
     */
    private TextView tv_input_account, tv_input_real_name, tv_bton, tv_input_real_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_account_info);
        setTitle();
        initView();
    }

    private void initView() {
        // Shown here and dismissed only in getAccountDetail or error, so a request that never
        // calls back leaves it visible.
        ProgressBarUtils.show(this);
        tv_input_account = (TextView) findViewById(R.id.tv_input_account);
        tv_input_real_name = (TextView) findViewById(R.id.tv_input_real_name);
        tv_bton = (TextView) findViewById(R.id.tv_bton);
        tv_input_real_phone = (TextView) findViewById(R.id.tv_input_real_phone);
        // Created after all views are bound, because its callback fills those views.
        WithdrawCashWayDetailPresenter withdrawcCashWayDetail = new WithdrawCashWayDetailPresenter(this, this);
        withdrawcCashWayDetail.getAccountDetail();
    }

    private void setTitle () {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getResources().getString(R.string.finance_account));
    }

    @Override
    public void getAccountDetail(AccountInfo accountInfo) {
        tv_input_real_phone.setText(accountInfo.getMobile());
        tv_input_real_name.setText(accountInfo.getName());
        // Makes the country code always display with a leading plus: "86" becomes "+86", while
        // "+86" is shown unchanged.
        if (accountInfo.getNationalNumber().startsWith("+")) {
            tv_bton.setText(accountInfo.getNationalNumber());
        } else {
            tv_bton.setText("+" + accountInfo.getNationalNumber());
        }
        tv_input_account.setText(accountInfo.getAlipay());
        ProgressBarUtils.dismiss();
    }

    /**
     * Loading here goes through the base class, separate from the ProgressBarUtils bar shown in
     * initView.
     */
    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    /**
     * Drops the message and code; only hides the progress bar, leaving the fields empty.
     */
    @Override
    public void error(String errorMsg, int errorCode) {
        ProgressBarUtils.dismiss();
    }
}
