/*
 * Shows a listing's calendar of prices in a sticky-header grid. The HouseInfo from the "houseInfo"
 * extra goes to HouseSupplementCalendarPresenter, which returns a CalendarAdapter through
 * refreshView; tapping a cell hands its position and view to the presenter's setPrice. A status of
 * "0" disables the grid, and the back arrow asks for confirmation before closing.
 */
package com.dorvarel.ui.activity.house;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.house.HouseSupplementCalendarPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.CalendarAdapter;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.ui.view.stickygridheaders.StickyGridHeadersGridView;

/**
 * 发房源日历价格
 */

public class HouseSupplementCalendarActivity extends BaseActivity implements IHouseSupplementCalendarView {

	private HouseSupplementCalendarPresenter houseSupplementCalendarPresenter;
	private HouseInfo houseInfo;
	private PopupWindow popupWindow;
	private StickyGridHeadersGridView gv_calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housesupplementcalendar);
		// Must precede initView, which hands houseInfo to the presenter and reads its status.
		getIntentData();
		setTitle();
		initView();
	}

	private void setTitle() {
		setTitleStr(getResources().getString(R.string.housesupplement_price_title));
		showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(HouseSupplementCalendarActivity.this);
				builder.setMessage(getResources().getString(R.string.exit_confirm));
				builder.setPositiveButton(getResources().getString(R.string.register_ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

				builder.setNegativeButton(getResources().getString(R.string.register_cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		});
		showRightWithText(getResources().getString(R.string.store), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void getIntentData() {
		try {
			houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		gv_calendar = (StickyGridHeadersGridView) findViewById(R.id.gv_calendar);
		gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is set before the presenter exists, which works because taps arrive
				// only after onCreate returns.
				houseSupplementCalendarPresenter.setPrice(position, view);
			}
		});

		houseSupplementCalendarPresenter = new HouseSupplementCalendarPresenter(this, this);
		// Nothing is displayed until the presenter calls refreshView with an adapter.
		houseSupplementCalendarPresenter.initData(houseInfo);
		// 状态为"0"时日历不可点击
		if (TextUtils.equals(houseInfo.getStatus(), "0")) {
			gv_calendar.setEnabled(false);
		}
	}

	@Override
	public void refreshView(CalendarAdapter calendarAdapter) {
		// Each call replaces the whole adapter rather than updating cells.
		gv_calendar.setAdapter(calendarAdapter);
	}
}
