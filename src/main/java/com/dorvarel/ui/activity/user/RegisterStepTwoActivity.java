/*
 * Verification-code step that shows the mobile number passed in the intent. A 90-second countdown
 * keeps the resend link disabled, and the user can ask RegisterPresenter for an SMS code again or
 * for a voice code. The activity serves as the presenter's view, turning its callbacks into toasts
 * and the loading indicator. The next button is enabled once any code is typed, and it opens
 * RegisterStepThreeActivity with the same type extra. The countdown is cancelled in onDestroy so
 * its callbacks stop updating the views.
 */
package com.dorvarel.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.presenter.user.RegisterPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.CountDownTime;
import com.dorvarel.utils.ToastUtils;

//注册第二步输入验证码
public class RegisterStepTwoActivity extends BaseActivity implements IRegisterView,View.OnClickListener, CountDownTime.ICountDownTime {

	private TextView tv_register_ver_code,tv_register_text_2,tv_register_voice_code,tv_register_tel;
	private ProgressBar pb_register_2;
	private RegisterPresenter registerPresenter;
	private String mobileStr = "";
	private String areaCodeStr = "";
	private RelativeLayout rl_register_2;
	private EditText et_register_ver_code;
	private String type = "";
	private CountDownTime downTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step_two);
		// The intent is read first, because the title depends on type and initView shows
		// mobileStr.
		initIntent();
		initTitle();// 标题栏
		initView();
	}

	private void initIntent() {
		try{
			mobileStr = getIntent().getStringExtra("mobile");
			areaCodeStr = getIntent().getStringExtra("areaCode");
			type = getIntent().getStringExtra("type");
		}catch (Exception e){}
	}

	private void initView() {
		tv_register_tel = (TextView) findViewById(R.id.tv_register_tel);//手机号码
		tv_register_tel.setText(mobileStr);

		et_register_ver_code = (EditText) findViewById(R.id.et_register_ver_code);//验证码
		et_register_ver_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty input enables next; the length of the code is not checked here.
				if (s.length() > 0) {
					// rl_register_2 is only assigned later in initView, which works because this
					// watcher fires on later edits.
					rl_register_2.setBackgroundColor(getResources().getColor(R.color.color_default));
					rl_register_2.setEnabled(true);
				}else{
					rl_register_2.setBackgroundColor(getResources().getColor(R.color.bg_grey));
					rl_register_2.setEnabled(false);
				}
			}
		});

		tv_register_ver_code = (TextView) findViewById(R.id.tv_register_ver_code);//重新获取验证码
		tv_register_ver_code.setOnClickListener(this);
		// Stays disabled while the countdown runs and is only re-enabled by onFinish.
		tv_register_ver_code.setEnabled(false);

		// 开始验证码计时
		downTime = new CountDownTime(90000L, 1000L, this);
		downTime.start();

		tv_register_voice_code = (TextView) findViewById(R.id.tv_register_voice_code);//语音验证码
		tv_register_voice_code.setOnClickListener(this);

		rl_register_2 = (RelativeLayout) findViewById(R.id.rl_register_2);//下一步
		rl_register_2.setOnClickListener(this);
		rl_register_2.setBackgroundColor(getResources().getColor(R.color.bg_grey));
		rl_register_2.setEnabled(false);

		tv_register_text_2 = (TextView) findViewById(R.id.tv_register_text_2);//验证码提示
		pb_register_2 = (ProgressBar) findViewById(R.id.pb_register_2);//进度

		// Created last, with this activity as the presenter's view, so its callbacks land in the
		// methods below.
		registerPresenter = new RegisterPresenter(this);
	}

	private void initTitle() {
		if(TextUtils.equals("1",type)){
			setTitleStr(getString(R.string.register_input_title));
		}else if(TextUtils.equals("2",type)){
			setTitleStr(getString(R.string.forget_pwd_find_back));
		}
		showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void verCodeType(int type) {
		// The codes match the third argument given to verCode in onClick: 2 is voice and 1 is SMS.
		// Any other value shows no toast.
		if(2 == type){
			ToastUtils.showLong(this,getString(R.string.login_send_code_voice_success));
		}else if(1 == type){
			ToastUtils.showLong(this,getString(R.string.login_send_code_sms_success));
		}
	}

	@Override
	public void toast(String msg) {
		ToastUtils.showShort(this, msg);
	}

	@Override
	public Activity getActivity() {
		return this;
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_ver_code:// 重新获取验证码
			// The link is disabled and the countdown restarted before the request, so the user
			// cannot ask again until onFinish fires.
			tv_register_ver_code.setEnabled(false);
			downTime.start();
			registerPresenter.verCode(areaCodeStr,mobileStr,1);
			break;
		case R.id.tv_register_voice_code://语音验证码
			// A voice request does not restart the countdown or disable anything, so it can be
			// repeated at any time.
			registerPresenter.verCode(areaCodeStr,mobileStr,2);
			break;
		case R.id.rl_register_2: // 下一步

			Intent intent = new Intent(this, RegisterStepThreeActivity.class);
			// The type is passed on so that step three picks the matching title.
			intent.putExtra("type",type);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (downTime != null) {
			// Stops pending ticks so that onFinish and progressUntilFinished no longer touch this
			// activity's views.
			downTime.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onFinish(boolean isFinish) {
		// The link is re-enabled only when the timer reports a real finish.
		if(isFinish){
			tv_register_ver_code.setEnabled(true);
			tv_register_ver_code.setText(getString(R.string.login_again_get_code));
		}
	}

	@Override
	public void progressUntilFinished(long millisUntilFinished) {
		// Integer division floors to whole seconds, so 45900 ms left shows "45"; the number is
		// formatted in as a string.
		tv_register_ver_code.setText(String.format(
                getString(R.string.login_again_get_code_s)
						, millisUntilFinished / 1000 + "")
		);
	}
}
