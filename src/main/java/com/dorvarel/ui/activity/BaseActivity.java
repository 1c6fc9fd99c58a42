/*
 * Base activity that fixes the font scale, colours the status bar and offers title-bar, dialog and
 * loading helpers to subclasses. onCreate first resets the resources configuration, then applies
 * the black status bar unless setTitleBar has already run. The title-bar helpers look up tv_title,
 * tv_left and tv_right, so the layout must contain them and setContentView must come first. One
 * loading indicator is created lazily, shared by showLoading and disLoading, and released in
 * onDestroy.
 */
package com.dorvarel.ui.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.ui.view.LoadingAnim;
import com.dorvarel.utils.UiUtils;

public class BaseActivity extends FragmentActivity {
	/**
	 * Set by setTitleBar, so a subclass that has already set its own bar colour keeps it instead
	 * of the default black.
	 */
	private boolean hasSetTitle;
	private LoadingAnim loadingAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh default Configuration replaces the current one, so the font scale returns to 1.0
		// whatever the system font size is.
		keepFontSize();
		if (!hasSetTitle) {
			setTitleBar();
		}
	}

	/**
	 * 设置标题栏中间标题的内容
	 * 
	 * @param text
	 */
	protected void setTitleStr(String text) {
		// If the current layout lacks this view, findViewById returns null and setText throws
		// NullPointerException.
		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setText(text);
	}

	/**
	 * 该方法需写在setContentView()之前
	 */
	private void keepFontSize() {
		Resources res = getResources();
		Configuration cfg = new Configuration();
		cfg.setToDefaults();
		res.updateConfiguration(cfg, res.getDisplayMetrics());
	}

	protected void showLeftWithBg(int bgResId, View.OnClickListener l) {
		TextView textView = (TextView) findViewById(R.id.tv_left);
		textView.setBackgroundResource(bgResId);
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(l);
	}

	protected void showLeftWithText(String text, View.OnClickListener l) {
		TextView textView = (TextView) findViewById(R.id.tv_left);
		textView.setText(text);
		textView.setVisibility(View.VISIBLE);
		// The fixed grey text colour and the removed background let text replace an icon set
		// earlier by showLeftWithBg.
		textView.setTextColor(Color.parseColor("#505050"));
		textView.setBackgroundDrawable(null);
		textView.setOnClickListener(l);
	}

	protected void showRightWithBg(int bgResId, View.OnClickListener l) {
		TextView textView = (TextView) findViewById(R.id.tv_right);
		textView.setBackgroundResource(bgResId);
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(l);
	}

	protected void showRightWithText(String text, int colorId,
			View.OnClickListener l) {
		TextView textView = (TextView) findViewById(R.id.tv_right);
		textView.setText(text);
		textView.setVisibility(View.VISIBLE);
		// colorId is a colour resource id, resolved here, not a packed colour value.
		textView.setTextColor(getResources().getColor(colorId));
		textView.setBackgroundDrawable(null);
		textView.setOnClickListener(l);

	}

	protected void showRightWithText(String text, View.OnClickListener l) {
		TextView textView = (TextView) findViewById(R.id.tv_right);
		textView.setText(text);
		textView.setVisibility(View.VISIBLE);
		textView.setTextColor(getResources().getColor(R.color.color_default));
		textView.setBackgroundDrawable(null);
		textView.setOnClickListener(l);

	}

	protected void showDialog(String message, String posStr, String negStr,
			DialogInterface.OnClickListener posl,
			DialogInterface.OnClickListener negl) {
		// Each call builds a new dialog, so two calls show two dialogs.
		CustomDialog.Builder dialog = new CustomDialog.Builder(this);
		dialog.setMessage(message);
		dialog.setPositiveButton(posStr, posl);
		dialog.setNegativeButton(negStr, negl);
		dialog.create().show();
	}

	protected void showDialog(int mesRes, int posRes, int negRes,
			DialogInterface.OnClickListener posl,
			DialogInterface.OnClickListener negl) {
		CustomDialog.Builder dialog = new CustomDialog.Builder(this);
		dialog.setMessage(getResources().getString(mesRes));
		dialog.setPositiveButton(getResources().getString(posRes), posl);
		dialog.setNegativeButton(getResources().getString(negRes), negl);
		dialog.create().show();
	}

	protected void showDialog(int mesRes, int posRes, int negRes,
			DialogInterface.OnClickListener posl,
			DialogInterface.OnClickListener negl, int posTextColor) {
		CustomDialog.Builder dialog = new CustomDialog.Builder(this);
		dialog.setMessage(getResources().getString(mesRes));
		dialog.setPositiveButton(getResources().getString(posRes), posl);
		dialog.setNegativeButton(getResources().getString(negRes), negl);
		dialog.setPositiveColor(posTextColor);
		dialog.create().show();
	}

	protected void showDialog(String message, int posRes,
			DialogInterface.OnClickListener posl, int posTextColor) {
		CustomDialog.Builder dialog = new CustomDialog.Builder(this);
		dialog.setMessage(message);
		dialog.setPositiveButton(getResources().getString(posRes), posl);
		dialog.setPositiveColor(posTextColor);
		dialog.create().show();
		// Only the single-button variants call deleteLine, and they do so after show.
		dialog.deleteLine();
	}

	protected void showDialog(String title, String message, int posRes,
			DialogInterface.OnClickListener posl, int posTextColor) {
		CustomDialog.Builder dialog = new CustomDialog.Builder(this);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(getResources().getString(posRes), posl);
		dialog.setPositiveColor(posTextColor);
		dialog.create().show();
		dialog.deleteLine();
	}

	public void showLoading() {
		// Created once per activity and reused; the isShowing check keeps repeated calls from
		// showing it twice.
		if (loadingAnim == null) {
			loadingAnim = new LoadingAnim(this, "数据加载中",
					R.drawable.loading_animation);
		}
		if (!loadingAnim.isShowing()) {
			loadingAnim.show();
		}
	}

	public void disLoading() {
		// Does nothing if showLoading was never called.
		if (loadingAnim != null) {
			loadingAnim.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed and the reference dropped, so it does not outlive the activity's
		// window.
		if (loadingAnim != null) {
			if (loadingAnim.isShowing()) {
				loadingAnim.dismiss();
			}

			loadingAnim = null;
		}
		UiUtils.fixInputMethodManagerLeak(this);
	}

	/**
	 * 沉浸式标题栏，默认黑色状态栏
	 */
	protected void setTitleBar() {
		// Default status-bar colour used by onCreate when no colour was set before.
		setTitleBar(R.color.black);
	}

	protected void setTitleBar(int colorId) {
		// The flag is set before the version check, so on older APIs the default is also not
		// applied again.
		hasSetTitle = true;
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			// The translucent flag is cleared and the system-bar flag added because
			// setStatusBarColor only takes effect with both.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(colorId));
			ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
			View mChildView = mContentView.getChildAt(0);
			// Before setContentView the content frame has no child, so only the status bar colour
			// changes; afterwards the first child is padded below the status bar.
			if (mChildView != null) {
				ViewCompat.setFitsSystemWindows(mChildView, true);
			}
		}
	}
}
