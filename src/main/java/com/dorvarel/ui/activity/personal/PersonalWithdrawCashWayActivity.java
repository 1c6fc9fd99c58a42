/*
 * Lists the withdrawal methods. Tapping the rl_alipay row opens the account-detail screen, and the
 * back button in the title bar closes this one.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvarel.R;
import com.dorvarel.ui.activity.BaseActivity;

/**
 * Description ：提现方式
 */
public class PersonalWithdrawCashWayActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash_way);
        setTitle();
        initView();
    }

    private void initView() {
        RelativeLayout rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rl_alipay.setOnClickListener(this);
    }

    private void setTitle() {
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getResources().getString(R.string.finance_withdraw_cash_way));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alipay:
                // Passes no extras, because the detail screen fetches the account through its own
                // presenter.
                Intent intent = new Intent(this, PersonalWithdrawCashWayDetailNewActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
