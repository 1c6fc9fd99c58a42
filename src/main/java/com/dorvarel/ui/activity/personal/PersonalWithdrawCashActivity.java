/*
 * Shows the withdrawable and already-withdrawn amounts and gates a withdrawal request on the
 * account's binding state. All figures come from the static accountInfo held by
 * PersonalFinanceManagerActivity and are read once in initView. They show what that screen last
 * loaded and are not refreshed on resume. The apply button is enabled only when the withdrawable
 * amount parses to a positive number. The payout-way row and the apply button both send the user
 * to add an account first unless the binding flag is "1" or "true". The title bar's right button
 * opens the withdrawal record screen.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.ToastUtils;

/**
 * Description ：提现申请
 */
public class PersonalWithdrawCashActivity extends BaseActivity implements View.OnClickListener {

    public static String isBindingAlipay;                   //是否绑定支付宝
    private TextView tv_can_withdraw_cash;                  //可提现金额
    private TextView tv_already_withdraw_cash;              //已提现金额
    private TextView tv_bound;                              //绑定支付宝
    private Button bton_application_withdrawal;             //申请提现

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cash);
        setTitle();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tv_can_withdraw_cash = (TextView) findViewById(R.id.tv_can_withdraw_cash);
        tv_already_withdraw_cash = (TextView) findViewById(R.id.tv_already_withdraw_cash);
        tv_bound = (TextView) findViewById(R.id.tv_bound);
        RelativeLayout rl_withdraw_cash_way = (RelativeLayout) findViewById(R.id.rl_withdraw_cash_way);
        rl_withdraw_cash_way.setOnClickListener(this);
        bton_application_withdrawal = (Button) findViewById(R.id.bton_application_withdrawal);
        bton_application_withdrawal.setOnClickListener(this);
        // When the shared account is null, the amounts, label and button keep their layout
        // defaults, and both clickable items show a toast.
        if (PersonalFinanceManagerActivity.accountInfo != null) {
            // A null or empty amount is shown as "￥0" rather than a bare currency sign. The same
            // rule applies to the withdrawn amount below.
            if (TextUtils.isEmpty(PersonalFinanceManagerActivity.accountInfo.getCanWithdrawalsMoney())){
                tv_can_withdraw_cash.setText("￥0");
            }else{
                tv_can_withdraw_cash.setText("￥" + PersonalFinanceManagerActivity.accountInfo.getCanWithdrawalsMoney());
            }
            if (TextUtils.isEmpty(PersonalFinanceManagerActivity.accountInfo.getOutMoney())){
                tv_already_withdraw_cash.setText("￥0");
            }else{
                tv_already_withdraw_cash.setText("￥" + PersonalFinanceManagerActivity.accountInfo.getOutMoney());
            }
            // Only "1" switches the label to the bound text. Any other value, "true" included,
            // keeps the layout's text.
            if ("1".equals(PersonalFinanceManagerActivity.accountInfo.getIsBindingAlipay())) {
                tv_bound.setText(getResources().getString(R.string.finance_bound));
            }

            // The button is enabled only for a non-empty amount that parses above zero. For
            // example, "12.50" gives the exit_bg background and white text, while "0", "0.00" or
            // an empty amount give gray_bg and grey text and disable the button.
            if (PersonalFinanceManagerActivity.accountInfo.getCanWithdrawalsMoney() != null && PersonalFinanceManagerActivity.accountInfo.getCanWithdrawalsMoney().length() > 0) {
                if (Double.valueOf(PersonalFinanceManagerActivity.accountInfo.getCanWithdrawalsMoney()) > 0) {
                    bton_application_withdrawal.setBackground(getResources().getDrawable(R.drawable.exit_bg));
                    bton_application_withdrawal.setEnabled(true);
                    bton_application_withdrawal.setTextColor(getResources().getColor(R.color.white));
                } else {
                    bton_application_withdrawal.setBackground(getResources().getDrawable(R.drawable.gray_bg));
                    bton_application_withdrawal.setEnabled(false);
                    bton_application_withdrawal.setTextColor(getResources().getColor(R.color.color_999999));
                }
            } else {
                bton_application_withdrawal.setBackground(getResources().getDrawable(R.drawable.gray_bg));
                bton_application_withdrawal.setEnabled(false);
                bton_application_withdrawal.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }

    private void setTitle() {
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getResources().getString(R.string.finance_get_cash));
        // Opens the withdrawal history without checking the account data.
        showRightWithText(getResources().getString(R.string.finance_withdraw_record), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalWithdrawCashActivity.this, PersonalWithdrawCashRecordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_withdraw_cash_way:
                // Both branches below depend on the shared account. With none loaded, the row only
                // shows the finance_application_cash_noNet toast.
                if (PersonalFinanceManagerActivity.accountInfo == null) {
                    ToastUtils.showLong(this, getString(R.string.finance_application_cash_noNet));
                } else {
                    // Only a flag of exactly "1" or "true" opens the withdraw-way screen; anything else,
                    // null included, opens the add-account screen without waiting for a result.
                    if ("1".equals(PersonalFinanceManagerActivity.accountInfo.getIsBindingAlipay())
                            || "true".equals(PersonalFinanceManagerActivity.accountInfo.getIsBindingAlipay())) {
                        Intent intent = new Intent(this, PersonalWithdrawCashWayActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, PersonalAddAccountActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.bton_application_withdrawal:
                // Same null check as the payout-way row, so an unloaded account never opens the
                // application screen.
                if (PersonalFinanceManagerActivity.accountInfo == null) {
                    ToastUtils.showLong(this, getString(R.string.finance_application_cash_noNet));
                } else {
                    // The application screen opens only when the flag is exactly "1" or "true"; otherwise
                    // the user is sent to add an account first.
                    if ("1".equals(PersonalFinanceManagerActivity.accountInfo.getIsBindingAlipay())
                            || "true".equals(PersonalFinanceManagerActivity.accountInfo.getIsBindingAlipay())) {
                        Intent intent = new Intent(this, PersonalApplicantCashActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, PersonalAddAccountActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }


}
