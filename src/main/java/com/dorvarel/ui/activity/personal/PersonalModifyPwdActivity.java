/*
 * Lets the signed-in user set a new password after a verification code has been sent. The phone
 * number and country code come from the first stored user record, and they are required for both
 * the code request and the submit. PersonalModifyPwdPresenter does the network work and calls back
 * through IPersonalModifyPwdView. sendCode then starts a 60-second CountDownTime, whose tick and
 * finish callbacks lock the get-code control and relabel it.
 */
package com.dorvarel.ui.activity.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.personal.PersonalModifyPwdPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.CountDownTime;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalModifyPwdActivity extends BaseActivity implements CountDownTime.ICountDownTime, IPersonalModifyPwdView ,View.OnClickListener{

    private EditText et_new_pwd;
    private EditText et_verification_code;
    private TextView bton_confirm_sunmit;
    private PopupWindow popupWindow;
    /**
     * Country code and mobile number from the stored user. Both stay null when no complete record
     * exists, and then every request ends in a toast.
     */
    private String countryCode;
    private String phone;
    private String temp;
    private TextView tv_get_code;
    private TextView tv_current_phone;
    /**
     * Timer for the code button, kept so it can be cancelled on a resend and in onDestroy.
     */
    private CountDownTime countDownTime;

    private PersonalModifyPwdPresenter personalModifyPwdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);

        setTitle();
        initView();
    }

    private void initView() {
        tv_current_phone = (TextView) findViewById(R.id.tv_current_phone);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_verification_code);
        tv_get_code.setOnClickListener(this);
        bton_confirm_sunmit = (TextView) findViewById(R.id.bton_confirm_sunmit);
        bton_confirm_sunmit.setOnClickListener(this);

        //获取手机号码等信息
        UserUtils mUserUtils = new UserUtils(this);
        List<UserInfo> userList = mUserUtils.getUserList();
        UserInfo userInfo = null;
        // Only the first stored user is used. A null or empty list leaves userInfo null.
        if (userList!=null&&userList.size()>0){
            userInfo = userList.get(0);
        }

        // Both the mobile number and the country code must be present, or neither field is set and
        // the phone label is left unchanged.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getMobile()) && !TextUtils.isEmpty(userInfo.getNationalNumber())) {
            tv_current_phone.setText("+"+userInfo.getNationalNumber()+" "+userInfo.getMobile());
            countryCode = userInfo.getNationalNumber();
            phone = userInfo.getMobile();
        }

        et_new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = et_new_pwd.getText().toString();
                String str = StringUtils.stringFilter(editable.toString());
                // The field is replaced only when the filter changed the text. setText fires this
                // watcher again, and the loop ends once the filtered text equals the field's text.
                // The cursor is moved to the end because setText would otherwise reset it.
                if (!editable.equals(str)) {
                    et_new_pwd.setText(str);
                    et_new_pwd.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the submit button on every edit, including the one made by the filter
                // above.
                checkSumbitBtn();
            }
        });
        personalModifyPwdPresenter = new PersonalModifyPwdPresenter(this);
    }

    private void checkSumbitBtn() {
        String psd = et_new_pwd.getText().toString().trim();
        // The button is enabled by the trimmed length, at least 6. The submit click later checks
        // the raw field length instead.
        if (!TextUtils.isEmpty(psd) && psd.length() >= 6) {
            bton_confirm_sunmit.setBackgroundResource(R.drawable.bg_button_green);
            bton_confirm_sunmit.setTextColor(getResources().getColor(R.color.bg_white));
            bton_confirm_sunmit.setEnabled(true);
        } else {
            bton_confirm_sunmit.setBackgroundResource(R.drawable.bg_btn_unenable);
            bton_confirm_sunmit.setTextColor(getResources().getColor(R.color.color_BDBDBD));
            bton_confirm_sunmit.setEnabled(false);
        }
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.modify_pwd));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void updaPwdSuccess() {
        // The toast text is fixed here rather than taken from a string resource.
        ToastUtils.showShort(this,"修改成功！");
        finish();
    }

    @Override
    public void showCodePickView(List<CountryCodeInfo> countryCodeInfos) {
        if (countryCodeInfos != null && countryCodeInfos.size() > 0) {
            List<String> strList = new ArrayList<String>();
            for (CountryCodeInfo countryCodeInfo : countryCodeInfos) {
                strList.add(countryCodeInfo.getCode() + " " + countryCodeInfo.getName());
            }
        }
    }

    @Override
    public void sendCode() {
        // Cancelling first ensures that only one timer drives the button when codes are requested
        // repeatedly.
        if (countDownTime != null) {
            countDownTime.cancel();
        }
        // Counts down 60 seconds in 1-second ticks.
        countDownTime = new CountDownTime(60 * 1000L, 1000L, this);
        countDownTime.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the label after the screen is destroyed.
        if (countDownTime != null) {
            countDownTime.cancel();
            countDownTime = null;
        }
        super.onDestroy();
    }

    @Override
    public void showLoadingAnim() {
        showLoading();
    }

    @Override
    public void hideLoadingAnim() {
        disLoading();
    }

    @Override
    public void error(String errorMsg, int errorCode) {
        // Every error is shown as its message, whatever the code.
        ToastUtils.showShort(this, errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_verification_code: //获取验证码
                // The phone number is checked before the country code, so a missing phone number
                // is reported first.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(this, getString(R.string.finance_input_real_phone));
                } else if (TextUtils.isEmpty(countryCode)) {
                    ToastUtils.showShort(this, getString(R.string.login_input_country_code));
                } else {
                    personalModifyPwdPresenter.getVerificationCode(countryCode, phone);
                }
                break;
            case R.id.bton_confirm_sunmit:
                String newPwd = et_new_pwd.getText().toString().trim();
                String identifyCode = et_verification_code.getText().toString().trim();

                // Checks run in a fixed order: code, empty password, length, phone, country code.
                // Only the first failure is shown.
                if (TextUtils.isEmpty(identifyCode)) {
                    ToastUtils.showLong(this, getString(R.string.login_input_code));
                } else if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.showLong(this, getString(R.string.password_null));
                } else if (et_new_pwd.length() < 6) {
                    ToastUtils.showLong(this, getString(R.string.login_alert_password));
                } else if (et_new_pwd.length() > 16) {
                    ToastUtils.showLong(this, getString(R.string.login_alert_password));
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showLong(this, getString(R.string.finance_input_real_phone));
                } else if (TextUtils.isEmpty(countryCode)) {
                    ToastUtils.showLong(this, getString(R.string.login_input_country_code));
                } else {
                    // The argument order is phone, code, password, then country code.
                    personalModifyPwdPresenter.updataPwd( phone,identifyCode,newPwd,countryCode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(boolean isFinish) {
        // Restores the label and makes the control clickable again once the countdown ends.
        tv_get_code.setText(getResources().getString(R.string.register_get_code));
        tv_get_code.setClickable(true);
    }

    @Override
    public void progressUntilFinished(long millisUntilFinished) {
        tv_get_code.setClickable(false);
        // Shows the whole seconds left followed by the unit string. For example, 59500 ms left
        // becomes 59, because the division is integer division.
        tv_get_code.setText(millisUntilFinished / 1000L + getResources().getString(R.string.countdown_unit));
    }
}
