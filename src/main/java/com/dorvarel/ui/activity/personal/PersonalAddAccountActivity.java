/*
 * Screen that adds or edits a payout account. When an AccountInfo extra named "accountInfo"
 * arrives, it runs in edit mode: it hides the phone and code rows, prefills the name, phone and
 * account, and locks the area code, so saving calls updateAccount without a code. Otherwise it
 * runs in add mode: the user picks a country code through RegisterCountryCodeActivity, requests an
 * SMS or voice code through SendCodePresenter, and saving validates the fields before calling
 * addAccount. Presenter replies arrive through the ISendCodeView and IPersonalAddAccountView
 * callbacks. On success it marks the account as bound in static fields of the withdraw and finance
 * screens, returns result 11, and finishes.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.AccountInfo;
import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.presenter.personal.PersonalAddAccountPresenter;
import com.dorvarel.presenter.personal.SendCodePresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.user.ISendCodeView;
import com.dorvarel.ui.activity.user.RegisterCountryCodeActivity;
import com.dorvarel.utils.CountDownTime;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

/**
 * 财务管理 - 添加收款账号
 */
public class PersonalAddAccountActivity extends BaseActivity implements View.OnClickListener, ISendCodeView,
        CountDownTime.ICountDownTime,IPersonalAddAccountView
{
    /**
     * Created anew on each SMS request, and its ticks drive the code button's label. It is
     * cancelled in onDestroy so that no further ticks reach the views.
     */
    private CountDownTime countDownTime;
    // 手机号码输入框样式
    private RelativeLayout rl_real_phone;
    /**
     * Hidden together with the phone and voice rows in edit mode, where no code is needed.
     */
    private RelativeLayout rl_get_code;
    /** 语音验证码 */
    private RelativeLayout rl_get_voice_code;

    private EditText et_input_account;
    private EditText et_input_real_name;
    private TextView tv_bton;
    private EditText et_input_real_phone;
    private EditText et_input_code;
    private Button bton_finance_get_code;

    /**
     * Passed to the country picker. onActivityResult checks the result code, not this value.
     */
    private int REQUEST_CODE = 1;
    /**
     * Captured from the phone field only when a code is requested, and this captured value is what
     * addAccount sends, not the field's current text.
     */
    private String mobileString ="";
    /**
     * Starts as the saved code from SPUtils and is replaced by the edit-mode area code or the
     * picker's choice. subCountryCode is applied only when sending.
     */
    private String country_code = "";
    private String accountNumber = "";
    private String name = "";
    /**
     * Filled only by isEmpty, so in edit mode it stays "" and updateAccount sends an empty code.
     */
    private String verify = "";
    /**
     * 0 means no request yet, 1 means SMS and 2 means voice. sendCode picks its success toast from
     * this value.
     */
    private int SEND_CODE_MODE = 0;
    /**
     * Null selects add mode and non-null selects edit mode, both in initView and in the save
     * branch of onClick.
     */
    private AccountInfo accountInfo = null;
    private PersonalAddAccountPresenter personalAddAccountPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_add_account);

        // Must run before initView, because initView branches on accountInfo.
        initIntent();
        initView();
        setTitle();
    }

    private void	initIntent(){
        accountInfo =(AccountInfo)getIntent().getSerializableExtra("accountInfo");
    }

    private void initView()
    {
        SPUtils spUtils = SPUtils.newInstance(this);
        rl_real_phone = (RelativeLayout) findViewById(R.id.rl_real_phone);
        rl_get_code = (RelativeLayout) findViewById(R.id.rl_get_code);
        rl_get_voice_code = (RelativeLayout) findViewById(R.id.rl_get_voice_code);


        et_input_account = (EditText) findViewById(R.id.et_input_account);
        et_input_real_name = (EditText) findViewById(R.id.et_input_real_name);

        // 国家区号设置
        tv_bton = (TextView) findViewById(R.id.tv_bton);
        tv_bton.setOnClickListener(this);
        // Default shown until edit mode or the picker replaces it.
        tv_bton.setText(spUtils.getCountryCode());
        country_code = spUtils.getCountryCode();
        et_input_real_phone = (EditText) findViewById(R.id.et_input_real_phone);
        et_input_code = (EditText) findViewById(R.id.et_input_code);
        bton_finance_get_code = (Button) findViewById(R.id.bton_finance_get_code);
        bton_finance_get_code.setOnClickListener(this);
        TextView tv_voice_code = (TextView) findViewById(R.id.tv_voice_code);
        tv_voice_code.setOnClickListener(this);
        Button bton_account_store = (Button)findViewById(R.id.bton_account_store);
        bton_account_store.setOnClickListener(this);

        // Edit mode normalises the area code to carry a leading "+": "86" is shown as "+86", and
        // "+86" is kept as is. country_code then copies the shown text. An empty area code leaves
        // the saved code in place and the picker enabled.
        if(accountInfo !=null){
            rl_real_phone.setVisibility(View.GONE);
            rl_get_code.setVisibility(View.GONE);
            rl_get_voice_code.setVisibility(View.GONE);
            et_input_real_name.setText(accountInfo.getName());
            et_input_real_phone.setText(accountInfo.getMobile());
            et_input_real_phone.setEnabled(false);
            et_input_account.setText(accountInfo.getAccountNumber());
                if(!TextUtils.isEmpty(accountInfo.getAreaCode())){
                    if(accountInfo.getAreaCode().startsWith("+")){
                        tv_bton.setText(accountInfo.getAreaCode());
                    }else{
                        tv_bton.setText("+"+accountInfo.getAreaCode());
                    }
                    country_code = tv_bton.getText().toString();
                    tv_bton.setEnabled(false);
                }
        }
        // Created last; the save branch of onClick relies on it existing.
        personalAddAccountPresenter =new PersonalAddAccountPresenter(this,this);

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
        setTitleStr(getResources().getString(R.string.finance_account));
    }

    @Override
    public void onClick(View v)
    {
        // SMS path: the countdown starts before the server answers, running 60000 ms in 1000 ms
        // ticks. Both the country code and the phone must be non-empty; otherwise a warning toast
        // is shown.
        if (v.getId() == R.id.bton_finance_get_code)
        {
            SEND_CODE_MODE = 1;
            mobileString = et_input_real_phone.getText().toString();
            if (!StringUtils.isEmpty(country_code) && !StringUtils.isEmpty(mobileString))
            {
                startLoading();
                countDownTime = new CountDownTime(60 * 1000, 1000, this);
                countDownTime.start();
                SendCodePresenter sendCodePresenter = new SendCodePresenter(this, this);
                // The channel string comes from resources, and both the SMS and voice paths pass 2
                // as the last argument.
                sendCodePresenter.sendCode(StringUtils.subCountryCode(country_code), mobileString, getResources().getString(R.string.sms), 2);
            } else {
                ToastUtils.showLong(this, getResources().getString(R.string.forget_pwd_warming));
            }

        }
        else if (v.getId() == R.id.tv_voice_code)
        {
            // The voice path sends the same request but starts no countdown, so the SMS button
            // stays clickable.
            SEND_CODE_MODE = 2;
            mobileString = et_input_real_phone.getText().toString();
            if (!StringUtils.isEmpty(country_code) && !StringUtils.isEmpty(mobileString))
            {
                startLoading();
                SendCodePresenter sendCodePresenter = new SendCodePresenter(this, this);
                sendCodePresenter.sendCode(StringUtils.subCountryCode(country_code), mobileString, getResources().getString(R.string.voice), 2);
            } else {
                ToastUtils.showLong(this, getResources().getString(R.string.forget_pwd_warming));
            }
        }
        else if (v.getId() == R.id.tv_bton)
        {
            // The picker's answer comes back through onActivityResult with result code 101.
            Intent intent = new Intent(this, RegisterCountryCodeActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        } else if(v.getId() ==R.id.bton_account_store){
            // Add mode validates the account, name and code through isEmpty. Edit mode uses
            // isUpdate, which skips the code and sends the original mobile from accountInfo.
            if(accountInfo == null){
                if(isEmpty()){
                    startLoading();
                    // Argument order differs between the calls: addAccount takes accountNumber
                    // before name, while updateAccount takes name before accountNumber.
                    personalAddAccountPresenter.addAccount(SPUtils.newInstance(this).getUID(),accountNumber,name,mobileString,
                            StringUtils.subCountryCode(country_code), verify,"2" );
                }

            }else{
                if(isUpdate()){
                    startLoading();
                    personalAddAccountPresenter.updateAccount(SPUtils.newInstance(this).getUID(),name,accountNumber,accountInfo.getMobile(),
                            StringUtils.subCountryCode(country_code),verify,"2");
                }

            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than 101, or a null Intent, leaves the current code unchanged.
        switch (resultCode)
        {
            case 101:
                if (data != null)
                {
                    CountryCodeInfo countryCodeInfo = (CountryCodeInfo) data.getSerializableExtra(RegisterCountryCodeActivity.COUNTRY_CODE);
                    // Stored as the picker returns it; subCountryCode strips it only at send time.
                    tv_bton.setText(countryCodeInfo.getCode());
                    country_code = countryCodeInfo.getCode();
                }

                break;
            default:
                break;
        }
    }

    private boolean  equilsValue(){
            if(accountInfo != null){
                return true;
            }
        return false;
    }

    /**
     * Returns true only when all three fields are filled, despite the name. It copies the fields
     * into the members that addAccount sends, and it toasts only the first empty field in the
     * order account, name, code.
     */
    private boolean  isEmpty(){
        boolean isValid = false;
        accountNumber = et_input_account.getText().toString();
        name =et_input_real_name.getText().toString();
        verify =et_input_code.getText().toString();
        if (StringUtils.isEmpty(accountNumber)) {
            ToastUtils.showLong(this, getString(R.string.finance_add_account_is_not_empty));
        }else if(StringUtils.isEmpty(name)){
            ToastUtils.showLong(this, getString(R.string.finance_add_account_name_is_not_empty));
        }else if(StringUtils.isEmpty(verify)){
            ToastUtils.showLong(this, getString(R.string.login_code_is_not_empty));
        }else{
            isValid =true;
        }
        return isValid;
    }

    /**
     * Same checks as isEmpty minus the verification code, and it leaves verify untouched.
     */
    private boolean  isUpdate(){
        boolean isValid = false;
        accountNumber = et_input_account.getText().toString();
        name =et_input_real_name.getText().toString();
        if (StringUtils.isEmpty(accountNumber)) {
            ToastUtils.showLong(this, getString(R.string.finance_add_account_is_not_empty));
        }else if(StringUtils.isEmpty(name)){
            ToastUtils.showLong(this, getString(R.string.finance_add_account_name_is_not_empty));
        }else{
            isValid =true;
        }
        return isValid;
    }

    /**
     * Shows an SMS or voice toast only when result is true and a mode was set. Loading is cleared
     * on every outcome.
     */
    @Override
    public void sendCode(boolean result)
    {
        if (result)
        {
            if (1 == SEND_CODE_MODE)
            {
                ToastUtils.showLong(this, getResources().getString(R.string.send_code_sms));
            } else if (2 == SEND_CODE_MODE)
            {
                ToastUtils.showLong(this, getResources().getString(R.string.send_code_voice));
            }
        }
        stopLoading();
    }

    /**
     * Only clears loading. Any running countdown keeps the button disabled until it ends.
     */
    @Override
    public void error(String error, int errorCode)
    {
        stopLoading();
    }

    /**
     * Re-enables the button once 60 seconds pass and switches its label to the retry text.
     */
    @Override
    public void onFinish(boolean result)
    {
        bton_finance_get_code.setClickable(true);
        bton_finance_get_code.setText(getResources().getString(R.string.login_code_again));
        stopLoading();
    }

    /**
     * Integer division truncates, so 42999 ms remaining shows "42" followed by the unit string.
     */
    @Override
    public void progressUntilFinished(long millisUntilFinished)
    {
        bton_finance_get_code.setClickable(false);
        bton_finance_get_code.setText(millisUntilFinished / 1000 + getResources().getString(R.string.countdown_unit));
    }

    /**
     * Runs after both add and update. It writes "true" into the withdraw screen's static flag and
     * into the finance screen's shared AccountInfo, then returns result 11 with extra "isBind" set
     * to "true".
     */
    @Override
    public void onSuccess(boolean isSuccess)
    {
        ToastUtils.showLong(this,getString(R.string.house_add_step2_operation_success));
        PersonalWithdrawCashActivity.isBindingAlipay ="true";
        PersonalFinanceManagerActivity.accountInfo.setIsBindingAlipay(PersonalWithdrawCashActivity.isBindingAlipay);
        stopLoading();
        Intent intent =new Intent();
        intent.putExtra("isBind",PersonalWithdrawCashActivity.isBindingAlipay);
        setResult(11,intent);
        finish();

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
    protected void onDestroy()
    {
        // Stops pending ticks before the activity's views go away.
        if (countDownTime != null)
        {
            countDownTime.cancel();
            countDownTime = null;
        }
        super.onDestroy();
    }
}
