/*
 * Collects a real name and card number for ZhiMa authentication and shows the outcome. Submitting
 * checks both fields, then asks the presenter for an auth URL. The presenter answers with
 * toZhiMaAuth, which opens a web page for a result under CODE_WEB; if that page returns
 * ZhiMaResult 2, the score screen opens and this one finishes. The presenter can also call
 * bindSuccess or bindFailed. These swap the input panel for the result panel and store result 1 or
 * 2, which decides what the result button does.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.presenter.personal.PersonalZhiMaPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.activity.WebViewActivity;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

@SuppressWarnings("unused")
/**
 * 芝麻认证
 *
 */
public class PersonalZhiMaActivity extends BaseActivity implements View.OnClickListener, IPersonalZhiMaView {

	private EditText et_zhima_name;
	private EditText et_zhima_card;
	private ImageView iv_result_img;
	private LinearLayout ll_bind_result;
	private LinearLayout ll_zhima_bind;
	private TextView tv_result_tip;
	private TextView tv_result_handle;
	/**
	 * Set by bindSuccess and passed to the score screen as the "score" extra.
	 */
	private String score;
	private PersonalZhiMaPresenter mZhiMaPresenter;
	/**
	 * Starts at 0, becomes 1 after bindSuccess and 2 after bindFailed; tv_result_handle acts only
	 * on 1 or 2.
	 */
	private int result;
	/**
	 * Request code for the web auth page; onActivityResult ignores results under any other code.
	 */
	private final int CODE_WEB = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhima);
		initTitle();
		initView();
	}

	private void initView() {
		ll_bind_result = (LinearLayout) findViewById(R.id.ll_bind_result);
		ll_zhima_bind = (LinearLayout) findViewById(R.id.ll_zhima_bind);
		findViewById(R.id.tv_zhima_bind).setOnClickListener(this);
		findViewById(R.id.tv_zhima_what).setOnClickListener(this);
		et_zhima_name = (EditText) findViewById(R.id.et_zhima_name);
		et_zhima_card = (EditText) findViewById(R.id.et_zhima_card);
		iv_result_img = (ImageView) findViewById(R.id.iv_result_img);
		tv_result_tip = (TextView) findViewById(R.id.tv_result_tip);
		tv_result_handle = (TextView) findViewById(R.id.tv_result_handle);
		tv_result_handle.setOnClickListener(this);
		// Built after all views are bound, since its callbacks update them.
		mZhiMaPresenter = new PersonalZhiMaPresenter(this);
	}
	
	private void initTitle() {
		setTitleStr(getResources().getString(R.string.zhima));
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zhima_bind:
			String name = et_zhima_name.getText().toString().trim();
			String card = et_zhima_card.getText().toString().trim();
			// Name is checked before card, so one click shows at most one toast; the values are
			// trimmed, so whitespace-only input counts as empty.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.showShort(this, getResources().getString(R.string.input_real_name));
				break;
			} else if (TextUtils.isEmpty(card)){
				ToastUtils.showShort(this, getResources().getString(R.string.zhima_card_hint));
				break;
			} else {
				// Sends the trimmed name and card with the current user id; the reply arrives
				// through toZhiMaAuth, toast or the bind callbacks.
				mZhiMaPresenter.getZhiMaUrl(TangoApp.getUID(), name, card, "1");
			}
			break;
		case R.id.tv_zhima_what:
			Intent intent = new Intent(this, AboutZhiMaActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_result_handle:
			// After success the button opens the score screen with the stored score and closes
			// this one; after failure it brings back the input panel for another try.
			if (result == 1) {
				Intent intent2 = new Intent(this, PersonalZhiMaScoreActivity.class);
				intent2.putExtra("score", score);
				startActivity(intent2);
				finish();
			} else if (result == 2) {
				ll_bind_result.setVisibility(View.GONE);
				ll_zhima_bind.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a web result carrying ZhiMaResult 2 moves on; a missing extra reads as -1 and
		// leaves the screen unchanged.
		if (requestCode == CODE_WEB) {
			if (data != null) {
				int result = data.getIntExtra("ZhiMaResult",-1);
				LogUtils.i(result);
				if (result == 2) {
				    // No score extra is passed, so the score screen finds it empty and fetches the
				    // score itself.
				    Intent intent = new Intent(this, PersonalZhiMaScoreActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
	}
	
	@Override
	public void bindSuccess(String score) {
		this.score = score;
		ll_bind_result.setVisibility(View.VISIBLE);
		ll_zhima_bind.setVisibility(View.GONE);
		iv_result_img.setImageResource(R.mipmap.zhima_bind_success);
		tv_result_tip.setText(getResources().getString(R.string.zhima_bind_success));
		tv_result_tip.setTextColor(getResources().getColor(R.color.color_default));
		tv_result_handle.setText(getResources().getString(R.string.back));
		// Sets the state last, after the result panel is ready to show.
		result = 1;
	}

	@Override
	public void bindFailed() {
		ll_bind_result.setVisibility(View.VISIBLE);
		ll_zhima_bind.setVisibility(View.GONE);
		iv_result_img.setImageResource(R.mipmap.zhima_bind_failed);
		tv_result_tip.setText(getResources().getString(R.string.zhima_bind_failed));
		tv_result_tip.setTextColor(getResources().getColor(R.color.color_text));
		tv_result_handle.setText(getResources().getString(R.string.zhima_rebind));
		result = 2;
	}

	@Override
	public void showLoadDialog() {
		showLoading();
	}

	@Override
	public void disLoadDialog() {
		disLoading();
	}

	@Override
	public void toast(String msg) {
		ToastUtils.showShort(this, msg);
	}

	@Override
	public void toZhiMaAuth(String url) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("tag", WebViewActivity.TAG_ZHIMA_AUTH);
		intent.putExtra("zhimaurl", url);
		// Started for a result so the outcome comes back through onActivityResult with CODE_WEB.
		startActivityForResult(intent, CODE_WEB);
	}
}
