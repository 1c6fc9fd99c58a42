/*
 * Shows whether the user's payout account is bound and sends the user to the matching finance
 * screen. The account object arrives as a serializable extra, sets the bound label in initView,
 * and is read again on each click of the payout row. When the account is not bound, the
 * add-account screen is started with request code 10. onActivityResult then updates both the label
 * and the cached account if the result carries an "isBind" extra of "true", so a later click opens
 * the withdraw-way screen instead.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.AccountInfo;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.ToastUtils;

/**
 * Description : 财务设置
 */
public class PersonalFinanceSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_is_bind;//绑定信息
    /**
     * Null when the launching intent has no "accountInfo" extra. initView then shows the not-bound
     * text, and the payout-row click shows a toast.
     */
    private AccountInfo accountInfo = null;                 //用户账户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_setting);
        // initIntent must run before initView, because initView reads accountInfo to choose the
        // bound label.
        initIntent();
        initTitle();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 初始化Intent
     */
    private void initIntent(){
        accountInfo =(AccountInfo)getIntent().getSerializableExtra("accountInfo");
    }
    /**
     * 初始化Title
     */
    private void initTitle(){
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        setTitleStr(getString(R.string.finance_setting));
    }

    /**
     * 初始化
     */
    private void initView(){
        RelativeLayout rl_way = (RelativeLayout)findViewById(R.id.rl_way);
        rl_way.setOnClickListener(this);
        RelativeLayout rl_withdraw_intro = (RelativeLayout)findViewById(R.id.rl_withdraw_intro);
        rl_withdraw_intro.setOnClickListener(this);
        tv_is_bind = (TextView)findViewById(R.id.tv_is_bind);
        if(accountInfo != null){
            // The binding flag is a string. Only a value Boolean.parseBoolean reads as true, such
            // as "true" or "TRUE", counts as bound, so "1" shows the not-bound text.
            if(!TextUtils.isEmpty(accountInfo.getBindingAlipay()) && Boolean.parseBoolean(accountInfo.getBindingAlipay())){
                tv_is_bind.setText(getString(R.string.finance_bound));
            }else{
                tv_is_bind.setText(getString(R.string.finance_not_bind));
            }
        }else{
            tv_is_bind.setText(getString(R.string.finance_not_bind));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.rl_way://收款设置
                // Without account data the binding state is unknown, so the row shows the net_not
                // string as a toast and opens nothing.
                if(accountInfo == null){
                    ToastUtils.showLong(this,getString(R.string.net_not));
                }else{
                    if(!TextUtils.isEmpty(accountInfo.getBindingAlipay()) && Boolean.parseBoolean(accountInfo.getBindingAlipay())){
                        intent.setClass(this, PersonalWithdrawCashWayActivity.class);
                        startActivity(intent);
                    }else{
                        intent.setClass(this,PersonalAddAccountActivity.class);
                        // Request code 10 links this launch to the check in onActivityResult.
                        startActivityForResult(intent,10);
                    }
                }
                break;
            case R.id.rl_withdraw_intro://提现说明
                intent.setClass(this,PersonalWithdrawCashIntroActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 10 whose "isBind" extra is exactly "true" changes anything. A
        // cancelled result, or one with no data, leaves the label and the cached account as they
        // were.
        if (10 == requestCode) {
            if (null !=data){
                String isBind = data.getStringExtra("isBind");
                if("true".equals(isBind)){//绑定成功
                    tv_is_bind.setText(getString(R.string.finance_bound));
                    // Updating the cached flag keeps the next payout-row click consistent with the
                    // label, so it opens the withdraw-way screen.
                    accountInfo.setBindingAlipay("true");
                }
            }
        }
    }
}
