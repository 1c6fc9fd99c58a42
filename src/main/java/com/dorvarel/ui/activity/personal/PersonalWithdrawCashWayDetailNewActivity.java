/*
 * Shows the payout account's number and holder name, fetched through
 * WithdrawCashWayDetailPresenter, and lets the user go edit them. initView shows the loading
 * indicator and asks the presenter for details. The presenter answers through getAccountDetail or
 * error on this view. onResume fetches again once a first answer has arrived, so changes made on
 * the add-account screen show on return. The update button passes the last received account to the
 * add-account screen.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.AccountInfo;
import com.dorvarel.presenter.personal.WithdrawCashWayDetailPresenter;
import com.dorvarel.ui.activity.BaseActivity;

/**
 * Description ：提现方式详细信息
 */
public class PersonalWithdrawCashWayDetailNewActivity extends BaseActivity implements IWithdrawCashWayDetailView {

    private TextView tv_account_detail;                         //支付宝账号
    private TextView tv_username_detail;                        //姓名
    private TextView tv_way_detail;                             //提款方式
    /**
     * Stays null until the first getAccountDetail callback. onResume uses this to avoid sending a
     * second request during startup.
     */
    private AccountInfo accountInfo = null;                 //用户账户信息
    private WithdrawCashWayDetailPresenter withdrawcCashWayDetail = null;

    @Override
    protected void onResume() {
        super.onResume();
        // On first start onResume runs after onCreate while accountInfo is still null, so only
        // initView's request is sent. Later resumes fetch again.
        if (withdrawcCashWayDetail != null && accountInfo != null) {
            withdrawcCashWayDetail.getAccountDetail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_withdraw_cash_way_detail_new);
        initTitle();
        initView();
    }

    private void initView() {
        // Called before the presenter request so the indicator covers the whole fetch. stopLoading
        // in the callbacks closes it.
        startLoading();
        tv_account_detail = (TextView) findViewById(R.id.tv_account_detail);
        tv_username_detail = (TextView) findViewById(R.id.tv_username_detail);
        tv_way_detail = (TextView) findViewById(R.id.tv_way_detail);
        Button bton = (Button) findViewById(R.id.bton_update_account);
        bton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalWithdrawCashWayDetailNewActivity.this, PersonalAddAccountActivity.class);
                // Passes null if tapped before the first answer arrives.
                intent.putExtra("accountInfo",accountInfo);
                startActivity(intent);
            }
        });
        withdrawcCashWayDetail = new WithdrawCashWayDetailPresenter(this, this);
        withdrawcCashWayDetail.getAccountDetail();
    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getString(R.string.finance_account));
    }


    @Override
    public void getAccountDetail(AccountInfo accountInfo) {
        stopLoading();
        this.accountInfo = accountInfo;
        tv_account_detail.setText(accountInfo.getAccountNumber());
        tv_username_detail.setText(accountInfo.getName());
        // The method label is always the finance_alipay string, whatever the account data says.
        tv_way_detail.setText(getString(R.string.finance_alipay));
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        // Only error code -1 hides the loading indicator. Other codes leave it shown, and no
        // message is displayed here.
        switch (errorCode) {
            case -1:
                stopLoading();
                break;
            default:
                break;
        }
    }
}
