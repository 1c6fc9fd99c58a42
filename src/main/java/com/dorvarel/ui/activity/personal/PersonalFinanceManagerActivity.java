/*
 * Finance dashboard. On creation it asks FinanceManagerPresenter for account data. onSuccess fills
 * the three income labels, copies the total into the first locally stored user's gross, and stores
 * the AccountInfo in a static field that the add-account and withdraw screens read and change.
 * onResume refetches only once that field holds a result, so returning from those screens
 * refreshes the figures. onDestroy clears the field.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.AccountInfo;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.personal.FinanceManagerPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.user.UpdataLandlorAccountListActivity;

import java.util.List;

/**
 * 财务管理
 */
public class PersonalFinanceManagerActivity extends BaseActivity implements View.OnClickListener, IFinanceManagerView
{

    private TextView tv_income;
    private TextView tv_expected_income;
    private TextView tv_total_income;
    private FinanceManagerPresenter financeManagerPresenter;

    /**
     * Shared by same-package screens; it is null before the first onSuccess and after onDestroy.
     */
    protected static AccountInfo accountInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_manager);
        setTitle();
        initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Skips the fetch while no result is stored, since initView already started one; later
        // resumes refetch.
        if(accountInfo != null){
            financeManagerPresenter.getFinanceDetail();
        }
    }

    private void setTitle()
    {
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        setTitleStr(getResources().getString(R.string.finance_manager));
        // Right title button opens the income detail screen.
        showRightWithText(getResources().getString(R.string.finance_detail), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(PersonalFinanceManagerActivity.this, PersonalIncomeDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView()
    {
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_expected_income = (TextView) findViewById(R.id.tv_expected_income);
        tv_total_income = (TextView) findViewById(R.id.tv_total_income);

        RelativeLayout rl_get_cash_income = (RelativeLayout) findViewById(R.id.rl_get_cash_income);
        rl_get_cash_income.setOnClickListener(this);
        RelativeLayout rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);
        // The presenter must exist before onResume, which uses it; onCreate runs initView before
        // any resume.
        financeManagerPresenter = new FinanceManagerPresenter(this,this);
        financeManagerPresenter.getFinanceDetail();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_get_cash_income:
                // 获取现金收益 (提现)
                Intent intent = new Intent(this, PersonalWithdrawCashActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting:
                // 设置包含账号管理
                Intent settingIntent = new Intent(this, UpdataLandlorAccountListActivity.class);
                startActivity(settingIntent);
                break;
        }
    }

    @Override
    public void onSuccess(AccountInfo accountInfo)
    {
        // Each label shows "￥0" for an empty value and the raw string otherwise, for example
        // "1200.5" becomes "￥1200.5".
        if (TextUtils.isEmpty(accountInfo.getOutMoney()))
        {
            tv_income.setText("￥" + "0");
        } else
        {
            tv_income.setText("￥" + accountInfo.getOutMoney());
        }

        if (TextUtils.isEmpty(accountInfo.getEstimateIncome()))
        {
            tv_expected_income.setText("￥" + "0");
        } else
        {
            tv_expected_income.setText("￥" + accountInfo.getEstimateIncome());
        }


        if (TextUtils.isEmpty(accountInfo.getTotalMoney()))
        {
            tv_total_income.setText("￥" + "0");
        } else
        {
            tv_total_income.setText("￥" + accountInfo.getTotalMoney());
        }
        UserUtils  userUtils = new UserUtils(this);
        List<UserInfo> userList = userUtils.getUserList();
        // Only the first stored user is updated, and nothing is written when the list is empty.
        if(userList.size() > 0){
            userList.get(0).setGross(accountInfo.getTotalMoney());
            new UserUtils(this).updateUser(userList.get(0));
        }

        // Stored only after the labels and local user are updated, which enables refetching in
        // onResume.
        PersonalFinanceManagerActivity.accountInfo = accountInfo;
    }

    @Override
    public void startLoading()
    {
        showLoading();
    }

    @Override
    public void stopLoading()
    {
        disLoading();
    }

    @Override
    public void error(String error, int errorCode)
    {
        // Only clears loading; the labels keep their previous text.
        stopLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy; the other screens find it null until a new instance loads
        // data.
        accountInfo = null;
    }
}
