/*
 * Lets the user edit either their nickname or their "about me" text, picked by the "type" extra,
 * in one screen. The value comes from the first row of the local user table. The back arrow and
 * the Save text both trim the editor's text and compare it with the stored value, and send only a
 * changed field to PersonEditInfoPresenter. The presenter reports back through the
 * IPersonalDataView callbacks. On success, updateSuccess writes the value to the local table,
 * returns it to the caller and closes the screen.
 */
package com.dorvarel.ui.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.personal.PersonEditInfoPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.view.TipCustomDialog;
import com.dorvarel.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PersonalNameAbuoutActivity extends BaseActivity implements
		IPersonalDataView {

	/**
	 * 1 means nickname and 2 means about me. It defaults to 1 when the extra is missing, and it
	 * selects the title, the visible layout, the branch in both click handlers and the field that
	 * updateSuccess writes.
	 */
	private int type;

	private EditText et_text, et_aboutUs;

	private ImageView iv_cancel;

	private TextView tv_num;

	private UserUtils userInfoDB;

	/**
	 * Holds the first stored user, or stays null when loading fails. Every path that calls
	 * updataPersonInfo needs it to be non-null, which is what lets updateSuccess use it without a
	 * check.
	 */
	private UserInfo mUserInfo;

	private RelativeLayout rel_nickName, rl_about_me;

	private PersonEditInfoPresenter personalDataPresenter;

	/**
	 * Both hold the trimmed text captured at the last back or Save tap. updateSuccess writes these
	 * captured values, not whatever the editor holds by then.
	 */
	private String nickName, aboutMe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInfoData has to run first, because setTitle and initView both branch on type.
		setContentView(R.layout.activity_personal_two);
		getInfoData();
		setTitle();
		initView();

	}

	private void getInfoData() {
		type = getIntent().getIntExtra("type", 1);
	}

	/**
	 * Builds the save-or-discard prompt. The caller supplies both actions: in this class the
	 * positive one sends the update and the negative one closes the screen without saving.
	 */
	private void showSaveDialog(
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		TipCustomDialog.Builder builder = new TipCustomDialog.Builder(this);
		builder.setMessage(getResources()
				.getString(R.string.dialog_is_save));
		builder.setPositiveButton(
				getResources().getString(R.string.dialog_save),
				positiveListener);
		builder.setNegativeButton(getResources()
				.getString(R.string.dialog_no), negativeListener);
		builder.create().show();
	}

	private void setTitle() {
		if (type == 1) {
			setTitleStr(getResources().getString(R.string.my_nickName));
		} else {
			setTitleStr(getResources()
					.getString(R.string.about_me));
		}
		// The back arrow leaves at once when the text is empty, unchanged, or mUserInfo is null,
		// and asks only about a real change. For example, editing a stored nickname "Bob" to "Al"
		// opens the prompt.
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			public void onClick(View v) {
				if (type == 1) {
					nickName = et_text.getText().toString().trim();
					if (TextUtils.isEmpty(nickName)) {
						finish();
					} else if (mUserInfo != null
							&& !TextUtils.equals(nickName,
									mUserInfo.getNickname())) {
						showSaveDialog(new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Only the lower bound is enforced, on the trimmed text. Saving
								// "A" shows the length toast and keeps the screen open, since
								// finish is never reached on this path.
								if (nickName.length() < 2) {
									ToastUtils.showShort(
											PersonalNameAbuoutActivity.this,
											"昵称字数为2-16个字");
								} else {
									// The map carries just the changed field under "nickname". The
									// presenter answers through updateSuccess or error.
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("nickname", nickName);
									personalDataPresenter
											.updataPersonInfo(map);
								}
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
					} else {
						finish();
					}

				} else if (type == 2) {
					aboutMe = et_aboutUs.getText().toString().trim();
					if (TextUtils.isEmpty(aboutMe)) {
						finish();
					} else if (mUserInfo != null
							&& !TextUtils.equals(aboutMe,
									mUserInfo.getAboutMe())) {
						showSaveDialog(new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("aboutMe", aboutMe);
								personalDataPresenter.updataPersonInfo(map);
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
					} else {
						finish();
					}
				}

			}
		});
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setTextColor(getResources().getColor(R.color.color_default));
		tv_right.setText(getResources().getString(R.string.dialog_save));
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the back arrow, Save with an empty nickname shows a toast and stays on
				// the screen. An unchanged nickname simply closes it.
				if (type == 1) {
					nickName = et_text.getText().toString().trim();
					if (TextUtils.isEmpty(nickName)) {
						ToastUtils.showShort(PersonalNameAbuoutActivity.this,
								getResources().getString(R.string.personal_nick_name));
					} else if (mUserInfo != null
							&& !TextUtils.equals(nickName,
									mUserInfo.getNickname())) {
						if (nickName.length() < 2) {
							ToastUtils.showShort(PersonalNameAbuoutActivity.this,
									"昵称字数为2-16个字");
						} else {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("nickname", nickName);
							personalDataPresenter.updataPersonInfo(map);
						}
					} else {
						finish();
					}
				} else if (type == 2) {
					// There is no empty check here. If the stored text was non-empty, a cleared
					// field differs from it and is sent as an empty "aboutMe" value.
					aboutMe = et_aboutUs.getText().toString().trim();
					if (mUserInfo != null
							&& !TextUtils.equals(aboutMe,
									mUserInfo.getAboutMe())) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("aboutMe", aboutMe);
						personalDataPresenter.updataPersonInfo(map);
					} else {
						finish();
					}
				}
			}
		});

	}

	private void initView() {
		rel_nickName = (RelativeLayout) findViewById(R.id.rel_nickName);
		rl_about_me = (RelativeLayout) findViewById(R.id.rl_about_me);
		et_text = (EditText) findViewById(R.id.et_text);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				et_text.setText("");
			}
		});
		tv_num = (TextView) findViewById(R.id.tv_num);
		et_aboutUs = (EditText) findViewById(R.id.et_aboutUs);

		if (type == 1) {
			rel_nickName.setVisibility(View.VISIBLE);
			rl_about_me.setVisibility(View.GONE);
		} else {
			rl_about_me.setVisibility(View.VISIBLE);
			rel_nickName.setVisibility(View.GONE);
		}

		// get(0) throws on an empty list. The catch then leaves mUserInfo null and the editors
		// blank, and no text watcher is attached.
		userInfoDB = new UserUtils(TangoApp.getContext());
		try {
			mUserInfo = userInfoDB.getUserList().get(0);
			if (mUserInfo != null) {
				if (type == 1) {
					if (TextUtils.isEmpty(mUserInfo.getNickname())) {
						et_text.setText("");
					} else {
						et_text.setText(mUserInfo.getNickname());
					}
				} else if (type == 2) {

					if (TextUtils.isEmpty(mUserInfo.getAboutMe())) {
						et_aboutUs.setText("");
					} else {
						et_aboutUs.setText(mUserInfo.getAboutMe());
						// The counter shows the trimmed length over 200, so "hi there " shows
						// "8/200". It is set here only when the stored text is non-empty, and the
						// watcher keeps it current after that.
						tv_num.setText(et_aboutUs.getText().toString().trim().length()
								+ "/200");
					}
					et_aboutUs.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							tv_num.setText(et_aboutUs.getText().toString()
									.trim().length()
									+ "/200");
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The presenter is created after the try block, so it exists even when loading the user
		// fails. The listeners set up in setTitle use it only at click time.
		personalDataPresenter = new PersonEditInfoPresenter(this);
	}

	/**
	 * Maps the presenter's flag onto the base activity's loading indicator.
	 */
	@Override
	public void showLoadingDialong(boolean isLoad) {
		if (isLoad) {
			showLoading();
		} else {
			disLoading();
		}
	}

	/**
	 * Stores the captured value in the cached UserInfo, persists it, and returns it with RESULT_OK
	 * under "nickName" or "aboutUs".
	 */
	@Override
	public void updateSuccess() {
		Intent intent = new Intent();
		if (type == 1) {
			mUserInfo.setNickname(nickName);
			userInfoDB.updateUser(mUserInfo);
			intent.putExtra("nickName", nickName);
			setResult(RESULT_OK, intent);

		} else {
			mUserInfo.setAboutMe(aboutMe);
			userInfoDB.updateUser(mUserInfo);
			intent.putExtra("aboutUs", aboutMe);
			setResult(RESULT_OK, intent);
		}
		finish();
		ToastUtils.showShort(PersonalNameAbuoutActivity.this,
				getResources()
						.getString(R.string.forget_pwd_modify_success));
	}

	@Override
	public void toastString(String msg) {
		ToastUtils.showShort(PersonalNameAbuoutActivity.this, msg);
	}

	@Override
	public void error(String errorMsg, int errorCode) {
		ToastUtils.showShort(PersonalNameAbuoutActivity.this, errorMsg);
	}

}
