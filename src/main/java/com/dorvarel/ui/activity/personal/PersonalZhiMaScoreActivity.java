/*
 * Shows a ZhiMa score on a dial view. The score comes from the "score" extra; if it is missing or
 * empty, the presenter fetches it for the current user and returns it through refreshScore. The
 * refresh button repeats that request. The presenter is created on first need and reused, so
 * initView and refresh share one instance.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.presenter.personal.PersonalZhiMaPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.view.DialView;
import com.dorvarel.utils.ToastUtils;

@SuppressWarnings("unused")
/**
 * 芝麻分值
 *
 */
public class PersonalZhiMaScoreActivity extends BaseActivity implements View.OnClickListener, IZhiMaScoreView {

	private DialView mDialView;
	private TextView tv_back;
	private String score;
	private PersonalZhiMaPresenter mZhiMaPresenter;
	private ImageView iv_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhima_score);
		initData();
		initView();
		setTitleBar(R.color.color_1578FA);
	}

	private void initData() {
		// Null when the caller passes no extra, as when the authentication screen opens this one
		// after the web result.
		score = getIntent().getStringExtra("score");
	}

	private void initView() {
		
		findViewById(R.id.tv_to_zhimai).setOnClickListener(this);
		findViewById(R.id.tv_refresh_score).setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		mDialView = (DialView) findViewById(R.id.dialview);
		// TextUtils.isEmpty treats null and "" alike, so both cases trigger a fetch.
		if (TextUtils.isEmpty(score)) {
			if (mZhiMaPresenter == null) {
				mZhiMaPresenter = new PersonalZhiMaPresenter(this);
			}
			mZhiMaPresenter.getZhiMaScore(TangoApp.getUID());
		} else {
			// A non-numeric score such as "abc" throws NumberFormatException, which is caught,
			// leaving the dial as it was.
			try {
				int dial_score = Integer.parseInt(score);
				mDialView.setScore(dial_score);
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_refresh_score:
			if (mZhiMaPresenter == null) {
				mZhiMaPresenter = new PersonalZhiMaPresenter(this);
			}
			mZhiMaPresenter.getZhiMaScore(TangoApp.getUID());
			break;
		case R.id.tv_to_zhimai:
			startActivity(new Intent(this, AboutZhiMaActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshScore(String score) {
		this.score = score;
		try {
			int dial_score = Integer.parseInt(score);
			mDialView.setScore(dial_score);
			// Forces the dial to redraw with the new value.
			mDialView.invalidate();
		} catch (Exception e) {
			e.getStackTrace();
			// A score that fails to parse is reported to the user as a network error asking for a
			// refresh.
			ToastUtils.showShort(this, "网络连接错误，请刷新");
		}
	
	}

	@Override
	public void showLoadingDialog() {
		showLoading();
	}

	@Override
	public void disLoadingDialog() {
		disLoading();
	}

	@Override
	public void toast(String msg) {
		ToastUtils.showShort(this, msg);
	}
}
