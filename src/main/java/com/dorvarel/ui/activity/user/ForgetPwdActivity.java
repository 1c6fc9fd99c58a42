/*
 * Password reset screen. The country code defaults to +86 and can be replaced through
 * RegisterCountryCodeActivity. The user enters a phone number, requests an SMS code (type 1) or a
 * voice code (type 2), then submits phone, code and new password. The presenter confirms a sent
 * code through verCodeType. For SMS this starts a 60-second countdown: progressUntilFinished
 * updates the button text, onFinish re-enables the button, and onDestroy cancels the countdown.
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
import com.dorvarel.presenter.user.ForgetPwdPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.CountDownTime;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

/**
 * 忘记密码界面
 *
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, CountDownTime.ICountDownTime, IForgetPwdView {

	/** 国家代码请求码 */
	private static final int REQUEST_CODE = 1000;
	/**
	 * Close button; finishes the screen.
	 */
	private TextView forget_pwd_close;
	/** 获取验证码 */
	private TextView tv_forget_pwd_ver_code;
	/** 获取语音验证码 */
	private TextView tv_forget_pwd_voice_code;
	/** 手机号码 */
	private EditText et_forget_pwd_tel;
	/** 验证码 */
	private EditText et_forget_pwd_ver_code;
	/** 输入密码 */
	private EditText et_pwd_forget_pwd;
	/** 国家地区代码,默认86 */
	private TextView tv_forget_pwd_country_code;
	/** 提交 */
	private RelativeLayout rl_forget_pwd_submit;
	
	/**
	 * Replaced whole by onActivityResult; its code passes through StringUtils.subCountryCode
	 * before every presenter call.
	 */
	private CountryCodeInfo countryCodeInfo = null;
	private ForgetPwdPresenter forgetPwdPresenter;
	/** 短信验证码倒计时 */
	private CountDownTime countDownTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		initView();
	}

	private void initView() {
		forget_pwd_close = (TextView) findViewById(R.id.forget_pwd_close);
		forget_pwd_close.setOnClickListener(this);
		tv_forget_pwd_country_code = (TextView) findViewById(R.id.tv_forget_pwd_country_code);
		tv_forget_pwd_country_code.setOnClickListener(this);
		et_forget_pwd_tel = (EditText) findViewById(R.id.et_forget_pwd_tel);
		et_forget_pwd_ver_code = (EditText) findViewById(R.id.et_forget_pwd_ver_code);
		tv_forget_pwd_ver_code = (TextView) findViewById(R.id.tv_forget_pwd_ver_code);
		tv_forget_pwd_ver_code.setOnClickListener(this);
		et_pwd_forget_pwd = (EditText) findViewById(R.id.et_pwd_forget_pwd);
		tv_forget_pwd_voice_code = (TextView) findViewById(R.id.tv_forget_pwd_voice_code);
		tv_forget_pwd_voice_code.setOnClickListener(this);
		rl_forget_pwd_submit = (RelativeLayout) findViewById(R.id.rl_forget_pwd_submit);
		rl_forget_pwd_submit.setOnClickListener(this);
		
		// Default China +86, so codes can be requested without opening the picker.
		countryCodeInfo = new CountryCodeInfo();
		countryCodeInfo.setName("中国");
		countryCodeInfo.setCode("+86");
		
		
		forgetPwdPresenter = new ForgetPwdPresenter(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelled and cleared before super so the countdown stops calling back into this
		// screen's views.
		if (countDownTime != null) {
			countDownTime.cancel();
			countDownTime = null;
		}
		super.onDestroy();
	}

	@Override
	public void onFinish(boolean isFinish) {
		// The button is re-enabled only when isFinish is true.
		if (isFinish) {
			tv_forget_pwd_ver_code.setEnabled(true);
			tv_forget_pwd_ver_code.setText(getString(R.string.login_again_get_code));
		}

	}

	@Override
	public void progressUntilFinished(long millisUntilFinished) {
		// Integer division turns milliseconds into whole seconds: 59,500 ms shows as "59".
		tv_forget_pwd_ver_code.setText(String.format(getString(R.string.login_again_get_code_s),
				String.valueOf(millisUntilFinished / 1000)));
	}

	
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_pwd_close:
			finish();
			break;
		case R.id.tv_forget_pwd_country_code:
			Intent intent = new Intent(ForgetPwdActivity.this, RegisterCountryCodeActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.tv_forget_pwd_ver_code:
			// Only emptiness is checked, without trimming, so a space-only number is sent as
			// typed.
			if (TextUtils.isEmpty(et_forget_pwd_tel.getText().toString())) {
				ToastUtils.showLong(this, getString(R.string.login_input_tel));
				return;
			}
			// Type 1 asks for an SMS code; verCodeType(1) later starts the countdown.
			forgetPwdPresenter.verCode(StringUtils.subCountryCode(countryCodeInfo.getCode()), et_forget_pwd_tel.getText().toString(),1);
			break;
		case R.id.tv_forget_pwd_voice_code:
			if (TextUtils.isEmpty(et_forget_pwd_tel.getText().toString())) {
				ToastUtils.showLong(this, getString(R.string.login_input_tel));
				return;
			}
			forgetPwdPresenter.verCode(StringUtils.subCountryCode(countryCodeInfo.getCode()), et_forget_pwd_tel.getText().toString(),2);
			break;
		case R.id.rl_forget_pwd_submit:
			// Fields are checked in order phone, code, password; the first empty one shows a toast
			// and stops the submit.
			if (TextUtils.isEmpty(et_forget_pwd_tel.getText().toString())) {
				ToastUtils.showLong(this, getString(R.string.login_input_tel));
				return;
			}
			if (TextUtils.isEmpty(et_forget_pwd_ver_code.getText().toString())) {
				ToastUtils.showLong(this, getString(R.string.verify_null));
				return;
			}
			if (TextUtils.isEmpty(et_pwd_forget_pwd.getText().toString())) {
				ToastUtils.showLong(this, getString(R.string.password_null));
				return;
			}	
			forgetPwdPresenter.updatePwd(StringUtils.subCountryCode(countryCodeInfo.getCode()), 
					et_forget_pwd_tel.getText().toString(), et_forget_pwd_ver_code.getText().toString(), et_pwd_forget_pwd.getText().toString());
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the picker's request code with data; if the extra is missing, the previous
		// code is kept.
		if (requestCode == REQUEST_CODE && data != null) {
			if (data.getSerializableExtra(RegisterCountryCodeActivity.COUNTRY_CODE) != null) {
				countryCodeInfo = (CountryCodeInfo) data
						.getSerializableExtra(RegisterCountryCodeActivity.COUNTRY_CODE);
				tv_forget_pwd_country_code.setText(countryCodeInfo.getCode());
			}

		}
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
	public Activity getActivity() {
		return this;
	}

	@Override
	public void verCodeType(int type) {
		if (1 == type) {
			ToastUtils.showLong(this, this.getString(R.string.login_send_code_sms_success));
			// 60,000 ms in 1,000 ms ticks; the SMS button stays disabled until onFinish, so a new
			// countdown cannot start meanwhile.
			countDownTime = new CountDownTime(60000, 1000, this);
			countDownTime.start();
			tv_forget_pwd_ver_code.setEnabled(false);
		} else if (2 == type) {
			ToastUtils.showLong(this, this.getString(R.string.login_send_code_voice_success));
		}
	}
}
