/*
 * Withdrawal request screen. It reads the available balance from the static
 * PersonalFinanceManagerActivity.accountInfo when created, so that field must already hold data
 * when this screen opens. The apply button accepts an amount only if it is non-empty, numeric,
 * above zero and no larger than the balance; it then shows a full-screen confirmation popup. The
 * popup's OK button sends withdrawCash with account details taken from the same shared
 * AccountInfo. On success the requested amount is subtracted locally, written back to the shared
 * object as a string, and the screen finishes.
 */
package com.dorvarel.ui.activity.personal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.AccountInfo;
import com.dorvarel.presenter.personal.PersonalApplicantCashPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.ProgressBarUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

/**
 * 申请提现
 */
public class PersonalApplicantCashActivity extends BaseActivity implements View.OnClickListener, IPersonalApplicationCashView, IWithdrawCashWayDetailView
{
    private TextView tv_can_application_amount;
    private TextView tv_out_range;
    private EditText et_application_amount;
    private String canWithdrawalsMoney = "";
    /**
     * Parsed once in initData; an empty string gives 0, so any positive amount is then out of
     * range.
     */
    private double canWithdrawalsMoneyNumber = 0;
    /**
     * Sent to the server exactly as typed, for example "050" stays "050".
     */
    private String applicationString = "";
    /**
     * Numeric copy used for the range check and the local subtraction after success.
     */
    private double applicationNumber = 0;
    private PopupWindow popupWindow;
    /**
     * Set only by getAccountDetail; the withdrawal request reads the static AccountInfo instead.
     */
    private AccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applicant_cash);

        initData();
        initView();
        setTitle();
    }

    private void initData()
    {
        if (!StringUtils.isEmpty(PersonalFinanceManagerActivity.accountInfo.getCanWithdrawalsMoney()))
        {
            // Example: "150.50" parses to 150.5.
            canWithdrawalsMoneyNumber = Double.valueOf(PersonalFinanceManagerActivity.accountInfo.getCanWithdrawalsMoney());
        } else
        {
            canWithdrawalsMoneyNumber = 0;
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
        setTitleStr(getResources().getString(R.string.finance_application_cash_title));
    }

    private void initView()
    {
        et_application_amount = (EditText) findViewById(R.id.et_application_amount);
        tv_can_application_amount = (TextView) findViewById(R.id.tv_can_application_amount);
        // Displays the raw string from the shared object, not the parsed number.
        tv_can_application_amount.setText(getString(R.string.finance_can_application_amount) + " ￥" + PersonalFinanceManagerActivity.accountInfo.getCanWithdrawalsMoney());
        tv_out_range = (TextView) findViewById(R.id.tv_out_range);
        Button bton_application = (Button) findViewById(R.id.bton_application);
        bton_application.setOnClickListener(this);
    }

    private void setDialog()
    {
        // Inflated with a null parent, so the popup's size comes only from the explicit
        // MATCH_PARENT calls below.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_finance, null);

        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        popupWindow = new PopupWindow(contentView);

        // Full-screen popup shown over this activity's window; tv_ok confirms the request and
        // dismisses it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bton_application:
                applicationString = et_application_amount.getText().toString();
                // Checks run in order — empty, non-numeric, not positive — and each shows the same
                // toast and stops.
                if (applicationString.length() <= 0)
                {
                    ToastUtils.showLong(this, getString(R.string.finance_zero_empty));
                    return;
                }
                double parsedAmount;
                try
                {
                    parsedAmount = Double.valueOf(applicationString);
                } catch (NumberFormatException e)
                {
                    ToastUtils.showLong(this, getString(R.string.finance_zero_empty));
                    return;
                }
                if (parsedAmount <= 0)
                {
                    ToastUtils.showLong(this, getString(R.string.finance_zero_empty));
                    return;
                }
                applicationNumber = Double.valueOf(applicationString);
                // With a balance of 100, an input of "100" opens the popup, while "100.01" shows
                // the out-of-range toast.
                if (applicationNumber > canWithdrawalsMoneyNumber)
                {
                    ToastUtils.showLong(this, getString(R.string.finance_out_range));
                } else
                {
                    setDialog();
                }
                break;
            // The popup is dismissed right after the request is sent. The progress bar is cleared
            // by onSuccess or error.
            case R.id.tv_ok:
                ProgressBarUtils.show(this);

                PersonalApplicantCashPresenter personalApplicantCashPresenter = new PersonalApplicantCashPresenter(this);
                personalApplicantCashPresenter.withdrawCash(SPUtils.newInstance(this).getUID(), applicationString, "2", PersonalFinanceManagerActivity.accountInfo.getMobile(),
                        PersonalFinanceManagerActivity.accountInfo.getName(), PersonalFinanceManagerActivity.accountInfo.getAccountNumber(),PersonalFinanceManagerActivity.accountInfo.getAreaCode(),"0");
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onSuccess()
    {
        ToastUtils.showLong(this, getString(R.string.finance_withdraw_cash_success));
        // Example: a balance of 100 and a request of 30 leave 70.0, which is stored as "70.0"
        // because a double is concatenated.
        canWithdrawalsMoneyNumber -= applicationNumber;
        PersonalFinanceManagerActivity.accountInfo.setCanWithdrawalsMoney(canWithdrawalsMoneyNumber + "");
        ProgressBarUtils.dismiss();
        finish();
    }

    @Override
    public void error(String error, int errorCode)
    {
        // The screen stays open and the balance is unchanged, so the user can try again.
        ProgressBarUtils.dismiss();
    }

    @Override
    public void getAccountDetail(AccountInfo accountInfo)
    {
        this.accountInfo = accountInfo;
        ProgressBarUtils.dismiss();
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
}
