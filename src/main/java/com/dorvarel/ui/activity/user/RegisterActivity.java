/*
 * Registration screen that collects phone number, verification code, password and invite code, and
 * hands them to RegisterPresenter. The presenter answers through the IRegisterView callbacks
 * (verCodeType, startLoading/stopLoading, toast). The country code defaults to China +86 and is
 * replaced by the CountryCodeInfo returned from RegisterCountryCodeActivity. After a successful
 * SMS send, a CountDownTime ticks the send button through progressUntilFinished and re-enables it
 * in onFinish. onDestroy cancels that timer and releases the presenter.
 */
package com.dorvarel.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.CountryCodeInfo;
import com.dorvarel.presenter.user.RegisterPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.WebViewActivity;
import com.dorvarel.ui.activity.personal.ActivityUtils;
import com.dorvarel.utils.CountDownTime;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, IRegisterView, CountDownTime.ICountDownTime {
    private EditText et_register_tel, et_reg_ver_code, et_pwd_reg; // 手机号，验证码，密码
    private TextView reg_close, tv_reg_ver_code, tv_reg_voice_code, et_reg_invite_code; //关闭按钮，发短信，
    private TextView tv_register_country_code, tv_reg_protocol; // 国家代码，用户协议
    /**
     * Request code for the country picker; onActivityResult only applies a result that carries
     * this code.
     */
    private static final int REQUEST_CODE = 1000;
    private RegisterPresenter registerPresenter;
    /**
     * Country sent with every verCode and register call; it holds +86 until the picker returns
     * another one.
     */
    private CountryCodeInfo countryCodeInfo = null;
    /**
     * Filled from the "type" intent extra; the catch leaves it as "" if reading the intent throws.
     */
    private String typeStr = "";
    private RelativeLayout rl_register;
    private CountDownTime countDownTime;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initIntent();
        initView();
    }

    /**
     * @Description 初始化带过来的数据
     */
    private void initIntent() {
        try {
            typeStr = getIntent().getStringExtra("type");
        } catch (Exception e) {

        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_register_country_code = (TextView) findViewById(R.id.tv_register_country_code);
        tv_register_country_code.setOnClickListener(this);
        et_register_tel = (EditText) findViewById(R.id.et_register_tel);
        et_reg_ver_code = (EditText) findViewById(R.id.et_reg_ver_code);
        et_pwd_reg = (EditText) findViewById(R.id.et_pwd_reg);
        reg_close = (TextView) findViewById(R.id.reg_close);
        reg_close.setOnClickListener(this);
        tv_reg_ver_code = (TextView) findViewById(R.id.tv_reg_ver_code);
        tv_reg_ver_code.setOnClickListener(this);
        tv_reg_voice_code = (TextView) findViewById(R.id.tv_reg_voice_code);
        tv_reg_voice_code.setOnClickListener(this);
        et_reg_invite_code = (TextView) findViewById(R.id.et_reg_invite_code);
        rl_register = (RelativeLayout) findViewById(R.id.rl_register);
        rl_register.setOnClickListener(this);
        tv_reg_protocol = (TextView) findViewById(R.id.tv_reg_protocol);
        tv_reg_protocol.setOnClickListener(this);
        // Default country, so sending a code works before the user ever opens the picker.
        countryCodeInfo = new CountryCodeInfo();
        countryCodeInfo.setName("中国");
        countryCodeInfo.setCode("+86");
        // The presenter receives this activity as its IRegisterView, so every result comes back
        // through the overridden view methods below.
        registerPresenter = new RegisterPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_close:
                finish();
                break;
            case R.id.tv_register_country_code:
                Intent intent = new Intent(RegisterActivity.this, RegisterCountryCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_reg_ver_code://验证码
                // A code can be requested without a password; only the phone number is required.
                if (TextUtils.isEmpty(et_register_tel.getText().toString())) {
                    ToastUtils.showLong(RegisterActivity.this, getString(R.string.login_input_tel));
                    return;
                }
                // The last argument picks the delivery channel: 1 is SMS, which verCodeType
                // answers by starting the countdown.
                registerPresenter.verCode(StringUtils.subCountryCode(countryCodeInfo.getCode()), et_register_tel.getText().toString(), 1);
                break;
            case R.id.tv_reg_voice_code://语音验证码
                if (TextUtils.isEmpty(et_register_tel.getText().toString())) {
                    ToastUtils.showLong(RegisterActivity.this, getString(R.string.login_input_tel));
                    return;
                }
                // Channel 2 is a voice call; verCodeType shows only a toast for it and starts no
                // countdown.
                registerPresenter.verCode(StringUtils.subCountryCode(countryCodeInfo.getCode()), et_register_tel.getText().toString(), 2);
                break;
            case R.id.rl_register:
                // Fields are checked in order phone, code, password, and the first empty one stops
                // with its own toast.
                if (TextUtils.isEmpty(et_register_tel.getText().toString())) {
                    ToastUtils.showLong(RegisterActivity.this, getString(R.string.login_input_tel));
                    return;
                }
                if (TextUtils.isEmpty(et_reg_ver_code.getText().toString())) {
                    ToastUtils.showLong(RegisterActivity.this, getString(R.string.verify_null));
                    return;
                }
                if (TextUtils.isEmpty(et_pwd_reg.getText().toString())) {
                    ToastUtils.showLong(RegisterActivity.this, getString(R.string.password_null));
                    return;
                }
                // The invite code is optional and is passed as-is, even when empty.
                registerPresenter.register(StringUtils.subCountryCode(countryCodeInfo.getCode()), et_register_tel.getText().toString(), et_reg_ver_code.getText().toString(), et_pwd_reg.getText().toString(), et_reg_invite_code.getText().toString());
                break;
            case R.id.tv_reg_protocol://服务协议
                // Reuses the intent variable declared in the country-code case, since all cases of
                // a switch share one scope.
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("tag", WebViewActivity.TAG_REGISTER);
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned Intent replaces the selected country; the shown text becomes the code string,
        // such as "+86".
        if (REQUEST_CODE == requestCode && null != data) {
            countryCodeInfo = (CountryCodeInfo) data.getSerializableExtra(RegisterCountryCodeActivity.COUNTRY_CODE);
            tv_register_country_code.setText(countryCodeInfo.getCode());
        }
    }

    @Override
    public void verCodeType(int type) {
        // For SMS, starts a 60 000 ms countdown that ticks every 1 000 ms and disables the button
        // until onFinish.
        if (1 == type) {
            ToastUtils.showLong(RegisterActivity.this, getString(R.string.login_send_code_sms_success));
            countDownTime = new CountDownTime(60 * 1000, 1000, RegisterActivity.this);
            countDownTime.start();
            tv_reg_ver_code.setEnabled(false);
        } else if (2 == type) {
            ToastUtils.showLong(RegisterActivity.this, getString(R.string.login_send_code_voice_success));
        }
    }

    @Override
    public Activity getActivity() {
        return RegisterActivity.this;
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
    public void toast(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void onFinish(boolean isFinish) {
        if (isFinish) {
            tv_reg_ver_code.setEnabled(true);
            tv_reg_ver_code.setText(getString(R.string.login_again_get_code));
        }
    }

    @Override
    public void progressUntilFinished(long millisUntilFinished) {
        // Shows whole seconds left, e.g. 42 500 ms remaining gives 42500 / 1000 = 42.
        tv_reg_ver_code.setText(String.format(getString(R.string.login_again_get_code_s), (millisUntilFinished / 1000) + ""));
    }

    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.delActivity();
        // Cancelling stops further ticks from updating the button text of a destroyed activity.
        if (null != countDownTime) {
            countDownTime.cancel();
            countDownTime = null;
        }
        // Lets the presenter release its work, then drops the reference so no callback reaches
        // this view through it.
        if (null != registerPresenter) {
            registerPresenter.onDestroy();
            registerPresenter = null;
        }
    }
}
