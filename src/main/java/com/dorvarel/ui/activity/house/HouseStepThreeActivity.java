/*
 * Drives one step of entering a listing: four plus/minus counters and three picker rows, with all
 * value handling delegated to HouseStepThreePresenter. The HouseInfo arrives as the "houseInfo"
 * extra and is handed to the presenter, which pushes every display string back through
 * refreshView. Tapping next sends the on-screen texts to the presenter, and doIntent forwards the
 * resulting HouseInfo to HouseStepFourActivity and closes this screen. The title back arrow and
 * the hardware back key both go through the presenter's back(), and showDialog offers a
 * confirm-to-leave prompt.
 */
package com.dorvarel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.house.HouseStepThreePresenter;
import com.dorvarel.ui.activity.BaseActivity;

/**
 * 发房源第三步
 */

public class HouseStepThreeActivity extends BaseActivity implements IHouseStepThreeView, View.OnClickListener {
	/**
	 * Listing data from the previous step; it stays null if the extra is absent or the cast
	 * throws, since getIntentData only prints the exception.
	 */
	private HouseInfo houseInfo;
	private TextView tv_type_title, tv_typecount, tv_fitpeople, tv_maxpeople, tv_minday, tv_immediate, tv_sex, tv_foreigner, tv_next;
	private ImageButton ib_typecount_subtract, ib_typecount_add, ib_fitpeople_subtract, ib_fitpeople_add, ib_maxpeople_subtract, ib_maxpeople_add, ib_minday_subtract, ib_minday_add;
	private RelativeLayout rl_immediate, rl_sex, rl_foreigner;

	/**
	 * Assigned at the end of initView; the back-arrow listener set earlier in setTitle refers to
	 * it, which works because clicks arrive only after onCreate returns.
	 */
	private HouseStepThreePresenter houseStepThreePresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housestepthree);
		// Must run before initView, which hands houseInfo to the presenter's initData.
		getIntentData();
		setTitle();
		initView();
	}

	private void getIntentData() {
		try {
			houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTitle() {
		setTitleStr(getResources().getString(R.string.house_add_step3_title));
		showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				houseStepThreePresenter.back();
			}
		});
	}

	private void initView() {
		tv_type_title = (TextView) findViewById(R.id.tv_type_title);
		tv_typecount = (TextView) findViewById(R.id.tv_typecount);
		tv_fitpeople = (TextView) findViewById(R.id.tv_fitpeople);
		tv_maxpeople = (TextView) findViewById(R.id.tv_maxpeople);
		tv_minday = (TextView) findViewById(R.id.tv_minday);

		ib_typecount_subtract = (ImageButton) findViewById(R.id.ib_typecount_subtract);
		ib_typecount_add = (ImageButton) findViewById(R.id.ib_typecount_add);
		ib_fitpeople_subtract = (ImageButton) findViewById(R.id.ib_fitpeople_subtract);
		ib_fitpeople_add = (ImageButton) findViewById(R.id.ib_fitpeople_add);
		ib_maxpeople_subtract = (ImageButton) findViewById(R.id.ib_maxpeople_subtract);
		ib_maxpeople_add = (ImageButton) findViewById(R.id.ib_maxpeople_add);
		ib_minday_subtract = (ImageButton) findViewById(R.id.ib_minday_subtract);
		ib_minday_add = (ImageButton) findViewById(R.id.ib_minday_add);

		ib_typecount_subtract.setOnClickListener(this);
		ib_typecount_add.setOnClickListener(this);
		ib_fitpeople_subtract.setOnClickListener(this);
		ib_fitpeople_add.setOnClickListener(this);
		ib_maxpeople_subtract.setOnClickListener(this);
		ib_maxpeople_add.setOnClickListener(this);
		ib_minday_subtract.setOnClickListener(this);
		ib_minday_add.setOnClickListener(this);

		rl_immediate = (RelativeLayout) findViewById(R.id.rl_immediate);
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		rl_foreigner = (RelativeLayout) findViewById(R.id.rl_foreigner);
		rl_immediate.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_foreigner.setOnClickListener(this);

		tv_immediate = (TextView) findViewById(R.id.tv_immediate);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_foreigner = (TextView) findViewById(R.id.tv_foreigner);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);

		// Created after every view field is assigned, because the presenter gets this activity as
		// its view and refreshView writes into those fields.
		houseStepThreePresenter = new HouseStepThreePresenter(this, getResources());
		houseStepThreePresenter.initData(houseInfo);
	}

	@Override
	public void onClick(View v) {
		// The activity keeps no counts of its own: each counter button only passes a field code
		// and an add or subtract code, and new values come back through refreshView.
		switch (v.getId()) {
		case R.id.rl_immediate:
			houseStepThreePresenter.showPickerView(this, v, houseStepThreePresenter.LS_IMMEDIATE);
			break;
		case R.id.rl_sex:
			houseStepThreePresenter.showPickerView(this, v, houseStepThreePresenter.LS_SEX);
			break;
		case R.id.rl_foreigner:
			houseStepThreePresenter.showPickerView(this, v, houseStepThreePresenter.LS_FOREIGNER);
			break;
		case R.id.tv_next:
			// Sends the texts exactly as displayed, so the presenter receives strings, not
			// numbers, for all seven values.
			houseStepThreePresenter.next(houseInfo, tv_typecount.getText().toString(), //下一步房源信息完善界面
					tv_fitpeople.getText().toString(), tv_maxpeople.getText().toString(), tv_minday.getText().toString(),
					tv_immediate.getText().toString(), tv_sex.getText().toString(), tv_foreigner.getText().toString());
			break;
		case R.id.ib_typecount_subtract:
			houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_TYPE, houseStepThreePresenter.CODE_SUBTRACT);
			break;
		case R.id.ib_typecount_add:
			houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_TYPE, houseStepThreePresenter.CODE_ADD);
			break;
		case R.id.ib_fitpeople_subtract:
			houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_FITPEOPLE,
					houseStepThreePresenter.CODE_SUBTRACT);
			break;
		case R.id.ib_fitpeople_add:
			houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_FITPEOPLE, houseStepThreePresenter.CODE_ADD);
			break;
		case R.id.ib_maxpeople_subtract:
			houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_MAXPEOPLE,
					houseStepThreePresenter.CODE_SUBTRACT);
			break;
		case R.id.ib_maxpeople_add:
			houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_MAXPEOPLE, houseStepThreePresenter.CODE_ADD);
			break;
		case R.id.ib_minday_subtract:
			houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_MINDAY, houseStepThreePresenter.CODE_SUBTRACT);
			break;
		case R.id.ib_minday_add:
			houseStepThreePresenter.calculate(houseStepThreePresenter.CODE_MINDAY, houseStepThreePresenter.CODE_ADD);
			break;
		}
	}

	@Override
	public void doIntent(HouseInfo houseInfo) {
		// Uses the same "houseInfo" key that getIntentData reads; finish() removes this step, so
		// going back from step four does not return here.
		Intent intent = new Intent(this, HouseStepFourActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("houseInfo", houseInfo);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	@Override
	public void showDialog() {
		// The positive button dismisses and closes the screen without passing anything on; the
		// negative button only dismisses.
		showDialog(R.string.house_add_step_prompt, R.string.register_ok, R.string.register_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void refreshView(String typeName, String count, String fitPeople,
			String maxPeople, String minDay, String isImm, String sex, String isForeigner) {
		// Every call overwrites all eight texts, so the caller must supply each value, not just
		// the one that changed.
		tv_type_title.setText(typeName);
		tv_typecount.setText(count);
		tv_fitpeople.setText(fitPeople);
		tv_maxpeople.setText(maxPeople);
		tv_minday.setText(minDay);
		tv_immediate.setText(isImm);
		tv_sex.setText(sex);
		tv_foreigner.setText(isForeigner);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check makes a held back key call back() once rather than on each
		// auto-repeat.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            houseStepThreePresenter.back();
        }
		// Returns false for every key without calling super.onKeyDown, so the base class's key
		// handling is not run from here.
		return false;
	}
}
