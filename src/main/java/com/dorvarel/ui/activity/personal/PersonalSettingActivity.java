/*
 * Builds the settings screen. From here the user can clear the app cache, open the password,
 * feedback and about screens, search an app market for this app, or log out. Logout is confirmed
 * in a dialog and sent to PersonalLogoutPresenter with the stored token. The presenter's onSuccess
 * callback then clears the saved session, the push alias and the local user rows before opening
 * the login screen.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.presenter.personal.PersonalLogoutPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.user.LoginActivity;
import com.dorvarel.ui.fargment.IPersonalLogoutView;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.DataCleanManager;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.Set;

public class PersonalSettingActivity extends BaseActivity implements
		View.OnClickListener, IPersonalLogoutView {

	/**
	 * Refers to this activity and is used for intents and the cache helpers.
	 */
	private Context context;

	private TextView tv_clear;

	/**
	 * Holds the formatted size text shown in tv_clear. "0KB" counts as nothing to clear, and it is
	 * assigned after a clear so that the next tap shows the no-cache toast.
	 */
	private String cacheSize;

	private PersonalLogoutPresenter personalLogoutPresenter;

	private CustomDialog.Builder dialog;
	
	private UserUtils mUserUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = this;
		setTitle();
		// setView has to come before setData, because setData writes into tv_clear, which setView
		// looks up.
		setView();
		setData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the presenter and nulls the field so that this activity no longer refers to it
		// once destroyed.
		if (personalLogoutPresenter != null) {
			personalLogoutPresenter.onDestroy();
			personalLogoutPresenter = null;
		}
	}

	private void setData() {
		try {
			cacheSize = DataCleanManager.getTotalCacheSize(context);
			tv_clear.setText(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setView() {
		mUserUtils = new UserUtils(this);
		findViewById(R.id.re_setting_clear).setOnClickListener(this);
		findViewById(R.id.rl_updata_psd).setOnClickListener(this);
		findViewById(R.id.rl_feedback).setOnClickListener(this);
		findViewById(R.id.rl_to_score).setOnClickListener(this);
		findViewById(R.id.rl_about_me).setOnClickListener(this);
		findViewById(R.id.tv_exit).setOnClickListener(this);

		tv_clear = (TextView) findViewById(R.id.tv_clear);

		personalLogoutPresenter = new PersonalLogoutPresenter(this);
	}

	private void setTitle() {
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitleStr(getResources()
				.getString(R.string.finance_setting));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_setting_clear:
			if (cacheSize.equals("0KB")) {
				ToastUtils.showShort(this,
						getResources().getString(R.string.no_cache));
			} else {
				showDialog(R.string.is_clear, R.string.personal_affirm,
						R.string.personal_close,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Clears the cache, then resets the stored size and the label
								// together without measuring again.
								DataCleanManager.clearAllCache(context);
								cacheSize = "0KB";
								tv_clear.setText("0KB");
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
			break;
		case R.id.rl_updata_psd:
			Intent intent1 = new Intent(context,
					PersonalModifyPwdActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_feedback:
			Intent intent2 = new Intent(context,
					PersonalFeedbackActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_to_score:
			// Opens a market search for the app name. When no app handles the market URI,
			// startActivity throws, and the catch shows the to_score_tip toast instead.
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://search?q="
						+ getResources().getString(R.string.app_name)));
				startActivity(i);
			} catch (Exception e) {
				ToastUtils.showShort(PersonalSettingActivity.this,
						R.string.to_score_tip);
				e.printStackTrace();
			}
			break;
		case R.id.rl_about_me:
			Intent intent4 = new Intent(context,
					PersonalAboutUsActivity.class);
			startActivity(intent4);
			break;
		case R.id.tv_exit:
			exitDialog();

			break;

		default:
			break;
		}
	}

	/**
	 * Rebuilds the dialog on each tap. Confirming shows loading before calling logout with the
	 * saved token, and the result arrives in onSuccess.
	 */
	private void exitDialog() {
		dialog = new CustomDialog.Builder(this);
		dialog.setMessage(getResources()
				.getString(R.string.exit_confirm));
		dialog.setPositiveButton(
				getResources().getString(R.string.register_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						SPUtils spUtils = SPUtils.newInstance(TangoApp.getContext());
						showLoading();
						personalLogoutPresenter.logout(spUtils.getToken());
						dialog.dismiss();
					}
				});
		dialog.setNegativeButton(getResources().getString(
				R.string.register_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}
	
	public static final int CLEAR_CODE = 1000;

	/**
	 * Hides loading whatever the outcome. Only when isSuccess is true does it blank the UID and
	 * token, reset the push alias by passing null with an empty callback, delete local user rows
	 * if any exist, open login, finish, and call ActivityUtils.delete().
	 */
	@Override
	public void onSuccess(boolean isSuccess) {
		disLoading();
		if (isSuccess) {
			SPUtils spUtils = SPUtils.newInstance(TangoApp.getContext());
			spUtils.setUID("");
			spUtils.setToken("");
			JPushInterface.setAlias(this, null, new TagAliasCallback() {

				@Override
				public void gotResult(int code, String alias, Set<String> tags) {

				}
			});
			if(mUserUtils.getUserList() != null && mUserUtils.getUserList().size() > 0){
				mUserUtils.delete();
			}
			
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			ActivityUtils.delete();
			
		}
	}

	/**
	 * Logout failures get no handling here; the other outcomes arrive through onSuccess.
	 */
	@Override
	public void error(String errorMsg, int errorCode) {
	}
}
