/*
 * Password screen where the user types a password. The next button stays grey and disabled until
 * the field holds more than five characters. A text toggle switches the field between plain and
 * masked display. The "type" extra read at creation picks the title: "1" gives the set-password
 * title, "2" the set-new-password title, and any other value leaves the default.
 */
package com.dorvarel.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.ui.activity.BaseActivity;

//注册第三步设置密码
public class RegisterStepThreeActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_register_text_3,tv_show_hide;
	/**
	 * True means the field is currently masked, so the next tap on the toggle reveals the text.
	 */
	private boolean isShow = true;
	private ProgressBar pb_register_3;
	private EditText et_register_pwd;
	private String typeStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step_three);
		// initIntent must run before initTitle, because the title is chosen from typeStr.
		initIntent();
		initTitle();
		initView();
	}

	private void initIntent() {
		try{
			// getStringExtra returns null when no "type" extra was passed, and null matches
			// neither title branch in initTitle.
			typeStr = getIntent().getStringExtra("type");
		}catch (Exception e){}
	}

	private void initView() {

		tv_show_hide = (TextView) findViewById(R.id.tv_show_hide);//显示或隐藏密码
		tv_show_hide.setOnClickListener(this);

		final RelativeLayout rl_register_3 = (RelativeLayout) findViewById(R.id.rl_register_3);//下一步
		rl_register_3.setOnClickListener(this);
		// Starts disabled because the field starts empty; the watcher below is what re-enables it.
		rl_register_3.setEnabled(false);
		rl_register_3.setBackgroundColor(getResources().getColor(R.color.bg_grey));

		et_register_pwd = (EditText) findViewById(R.id.et_register_pwd);
		et_register_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// At least six characters are needed: "12345" keeps the button grey and disabled,
				// while "123456" enables it with the default colour.
				if (s.length() > 5) {
					rl_register_3.setEnabled(true);
					rl_register_3.setBackgroundColor(getResources().getColor(R.color.color_default));
				}else{
					rl_register_3.setEnabled(false);
					rl_register_3.setBackgroundColor(getResources().getColor(R.color.bg_grey));
				}
			}
		});
		tv_register_text_3 = (TextView) findViewById(R.id.tv_register_text_3);//验证码提示
		pb_register_3 = (ProgressBar) findViewById(R.id.pb_register_3);//进度
	}

	private void initTitle() {
		if(TextUtils.equals("1",typeStr)){
			setTitleStr(getString(R.string.register_setting_pwd));
		}else if(TextUtils.equals("2",typeStr)){
			setTitleStr(getString(R.string.register_setting_new_pwd));
		}
		showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_show_hide://显示或隐藏密码

			// The transformation method controls only how the text is drawn, so toggling never
			// changes the typed value.
			if (isShow) {
				et_register_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码字符串
				isShow = false;
				tv_show_hide.setText("隐藏");
			} else {
				et_register_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码为点
				isShow = true;
				tv_show_hide.setText("显示");
			}
			break;
		default:
			break;
		}
	}
}
