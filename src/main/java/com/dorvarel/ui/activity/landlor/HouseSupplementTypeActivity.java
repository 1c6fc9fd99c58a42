/*
 * Lets a landlord pick a house type and a rent mode, either for a new house or for one being
 * edited. houseTypeStr and houseRentStr hold the selected codes: initView fills them from the
 * intent's HouseInfo, and onClickSelect changes them when the type presenter reports a pick. The
 * right title button sends an edit with only these fields when the HouseInfo has a house id.
 * Otherwise it needs both values, then adds the house under a saved address id or asks the
 * presenter to handle the address first. The back button on an existing house offers to save
 * changed values.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.HouseTypeUtils;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementEditPresenter;
import com.dorvarel.presenter.landlor.HouseSupplementTypePresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

public class HouseSupplementTypeActivity extends BaseActivity implements View.OnClickListener, IHouseSupplementTypeView, IHouseSupplementEditView {

	private HouseSupplementTypePresenter houseSupplementTypePresenter;
	private RelativeLayout rl_house_rent_type;
	private TextView tv_house_rent_select;
	private RelativeLayout rl_house_type;
	private TextView tv_house_type_select;
	/**
	 * Roomtype code; empty means no type chosen yet.
	 */
	private String houseTypeStr = "";
	/**
	 * Roommode code ("1", "2" or "3" as mapped below); empty means no mode chosen yet.
	 */
	private String houseRentStr = "";
	private String houseAddressId = "";

	private HouseInfo houseInfo = null;
	private HouseSupplementEditPresenter houseSupplementEditPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_supplement_type);
		initIntent();
		initTitle();
		initView();
	}

	private void initIntent() {
		houseAddressId = getIntent().getStringExtra("houseAddressId");
		houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
		if (houseInfo == null) {
			houseInfo = new HouseInfo();
		}
	}

	private void initView() {
		rl_house_type = (RelativeLayout) findViewById(R.id.rl_house_type);
		rl_house_type.setOnClickListener(this);
		tv_house_type_select = (TextView) findViewById(R.id.tv_house_type_select);
		rl_house_rent_type = (RelativeLayout) findViewById(R.id.rl_house_rent_type);
		rl_house_rent_type.setOnClickListener(this);
		tv_house_rent_select = (TextView) findViewById(R.id.tv_house_rent_select);
		houseSupplementTypePresenter = new HouseSupplementTypePresenter(
				HouseSupplementTypeActivity.this, this);
		houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);
		// Both roomtype and roommode must be non-empty to prefill; if only one is set, neither
		// label is filled.
		if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseResourceType().getRoomtype())
				&& !TextUtils.isEmpty(houseInfo.getHouseResourceType().getRoommode())) {
			// HouseTypeUtils turns the roomtype code into display text, which is shown below and
			// then replaced by the code again.
			houseTypeStr = new HouseTypeUtils(TangoApp.getContext()).houseType(houseInfo.getHouseResourceType().getRoomtype());
			// Roommode codes: "1" whole, "2" room, "3" bed. houseRentStr briefly holds the display
			// text here and is then set to the code, as after onClickSelect.
			if (TextUtils.equals(houseInfo.getHouseResourceType().getRoommode(), "1")) {
				houseRentStr = getString(R.string.house_main_whole);
			} else if (TextUtils.equals(houseInfo.getHouseResourceType().getRoommode(), "2")) {
				houseRentStr = getString(R.string.house_main_room);
			} else if (TextUtils.equals(houseInfo.getHouseResourceType().getRoommode(), "3")) {
				houseRentStr = getString(R.string.house_main_bed);
			}
			tv_house_rent_select.setText(houseRentStr);
			tv_house_type_select.setText(houseTypeStr);
			// Resetting both fields to the original codes makes the back-button comparison start
			// out equal, so no save prompt appears unless the user picks something.
			houseTypeStr = houseInfo.getHouseResourceType().getRoomtype();
			houseRentStr = houseInfo.getHouseResourceType().getRoommode();
		}
	}

	private void initTitle() {
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an existing house (non-empty id) can prompt to save; a new house just
				// closes.
				if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {
					if (!TextUtils.equals(houseTypeStr, houseInfo.getHouseResourceType().getRoomtype())
							|| !TextUtils.equals(houseRentStr, houseInfo.getHouseResourceType().getRoommode())) {
						showDialog(R.string.house_supplement_edit_address_message,
								R.string.house_supplement_edit_store,
								R.string.house_supplement_edit_no_store,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										startLoading();
										// A fresh HouseInfo carries just the house id and the type
										// fields, so the update sends only these values.
										HouseInfo info = new HouseInfo();
										HouseInfo.HouseResourceTypeBean houseResourceTypeBean = new HouseInfo.HouseResourceTypeBean();
										// houseRentStr normally holds a code. Known display
										// texts are mapped to "1"/"2"/"3";
										// anything else is sent as it is.
										if (TextUtils.equals(houseRentStr, getString(R.string.house_main_whole))) {
											houseResourceTypeBean.setRoommode("1");
										} else if (TextUtils.equals(houseRentStr, getString(R.string.house_main_room))) {
											houseResourceTypeBean.setRoommode("2");
										} else if (TextUtils.equals(houseRentStr, getString(R.string.house_main_bed))) {
											houseResourceTypeBean.setRoommode("3");
										} else {
											houseResourceTypeBean.setRoommode(houseRentStr);
										}
										houseResourceTypeBean.setRoomtype(houseTypeStr);
										info.setHouseResourceType(houseResourceTypeBean);
										info.setHouseId(houseInfo.getHouseId());
										showLoading();
										houseSupplementEditPresenter.updataHouseSupplement(info, false);
										dialog.dismiss();
									}
								},
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The "no store" choice drops the changes and closes.
										dialog.dismiss();
										finish();
									}
								}, R.color.color_default);
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
		});
		setTitleStr(getString(R.string.house_supplement_type_string));
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		// Label reads "finish" when editing an existing house and "next" when adding one.
		if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {
			tv_right.setText(getString(R.string.house_img_finish));
		} else {
			tv_right.setText(getString(R.string.house_add_step1_next));
		}
		tv_right.setTextColor(getResources().getColor(R.color.color_default));
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edit path sends the update even when nothing changed and without checking
				// for empty values.
				if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {
					HouseInfo info = new HouseInfo();
					HouseInfo.HouseResourceTypeBean houseResourceTypeBean = new HouseInfo.HouseResourceTypeBean();
					if (TextUtils.equals(houseRentStr, getString(R.string.house_main_whole))) {
						houseResourceTypeBean.setRoommode("1");
					} else if (TextUtils.equals(houseRentStr, getString(R.string.house_main_room))) {
						houseResourceTypeBean.setRoommode("2");
					} else if (TextUtils.equals(houseRentStr, getString(R.string.house_main_bed))) {
						houseResourceTypeBean.setRoommode("3");
					} else {
						houseResourceTypeBean.setRoommode(houseRentStr);
					}
					houseResourceTypeBean.setRoomtype(houseTypeStr);
					info.setHouseResourceType(houseResourceTypeBean);
					info.setHouseId(houseInfo.getHouseId());
					showLoading();
					houseSupplementEditPresenter.updataHouseSupplement(info, false);
				} else {
					// A new house needs both codes; otherwise a toast says that the house type and
					// rent mode may not be empty.
					if (!TextUtils.isEmpty(houseRentStr) && !TextUtils.isEmpty(houseTypeStr)) {
						// Copies the codes into houseInfo so the address() path below carries them
						// too.
						houseInfo.getHouseResourceType().setRoomtype(houseTypeStr);
						houseInfo.getHouseResourceType().setRoommode(houseRentStr);
						LogUtils.d("测试 = " + houseInfo.toString());
						// Three cases: an address that already has an id goes straight to
						// addHouse, no id with an empty nation shows a toast asking to go back and
						// reselect, and anything else, including a null address, goes to
						// address(houseInfo).
						if (houseInfo != null && houseInfo.getHouseResourceAddr() != null && !TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getId())) {
							houseSupplementTypePresenter.addHouse(houseTypeStr, houseRentStr, houseInfo.getHouseResourceAddr().getId());
						} else if (houseInfo != null && houseInfo.getHouseResourceAddr() != null && TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getNational())) {
							ToastUtils.showLong(HouseSupplementTypeActivity.this, "数据不全，请返回重新选择");
						} else {
							houseSupplementTypePresenter.address(houseInfo);
						}
					} else {
						ToastUtils.showLong(HouseSupplementTypeActivity.this,
								"房源类型或出租方式不可为空");
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_house_type:
			// Tag 1 selects house type and tag 2 rent mode; the presenter reports the pick back
			// through onClickSelect with the same tag.
			houseSupplementTypePresenter.onClick(v, 1);
			break;
		case R.id.rl_house_rent_type:
			houseSupplementTypePresenter.onClick(v, 2);
			break;
		}
	}

	@Override
	public void onClickSelect(String text, String code, int tag) {
		// Stores the code for saving and shows the text; any tag other than 1 or 2 changes
		// nothing.
		if (tag == 1) {
			houseTypeStr = code;
			tv_house_type_select.setText(text);
		} else if (tag == 2) {
			houseRentStr = code;
			tv_house_rent_select.setText(text);
		}
		LogUtils.i("text=" + text + " code=" + code + " tag=" + tag);
	}

	@Override
	public void setHouseInfoDetail(HouseInfo houseInfo) {
		// Edit-view callback: once the update result arrives, the loading dialog is closed and the
		// screen finishes.
		stopLoading();
		finish();
	}

	@Override
	public void startLoading() {
		showLoading();
	}

	@Override
	public void stopLoading() {
		disLoading();
	}

}
