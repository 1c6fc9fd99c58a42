/*
 * Presenter for the house supplement info screen: each clickable row opens a picker, size popup or
 * bed list screen, seeded from the HouseInfo stored in the row's tag. Picker listeners only
 * overwrite the matching str_* field while the wheel moves. The confirm button copies those
 * strings into the one shared info object and calls refreshData with a code telling the view which
 * row changed: 1 type, 2 people, 3 max people, 4 same-type count, 5 size. The option lists are
 * static and filled once by the first constructor call, so every presenter instance shares them.
 */
package com.dorvarel.presenter.landlor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.HouseSupplementBedListActivity;
import com.dorvarel.ui.activity.landlor.IHouseSupplementInfoView;
import com.dorvarel.ui.view.HouseSizePopupWindow;
import com.dorvarel.ui.view.PickerView;
import com.dorvarel.ui.view.PopupWindows;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源补全信息Presenter实现
 */
public class HouseSupplementInfoPresenter extends BasePresenter implements IHouseSupplementInfoPresenter, HouseSizePopupWindow.OnSizeClick {

	private IHouseSupplementInfoView iHouseSupplementInfoView;
	private Context context;
	/**
	 * Every confirm writes into this object and passes it to refreshData; the constructor links
	 * houseInfoBean and roomTypeBean into it, so info.getHouseInfo().getRoomType() is non-null
	 * inside the listeners.
	 */
	private HouseInfo info = new HouseInfo();
	private HouseInfo.HouseInfoBean houseInfoBean = new HouseInfo.HouseInfoBean();
	private HouseInfo.HouseInfoBean.RoomTypeBean roomTypeBean = new HouseInfo.HouseInfoBean.RoomTypeBean();
	private Activity activity;
	private TextView tv_house_type;
	private TextView tv_house_people;
	private TextView tv_house_max_people;
	private TextView tv_house_bed_type;
	private TextView tv_house_type_num;

	/**
	 * Request code for the bed list screen; the result is not handled here because
	 * onActivityResult below is empty.
	 */
	public static final int REQUEST_CODE = 10;

	/**
	 * Each entry is a count followed by its unit label, for example "1室" to "50室". The picker
	 * shows these strings and hands the chosen one back unchanged.
	 */
	public static List<String> ls_shi = new ArrayList<>();
	public static List<String> ls_ting = new ArrayList<>();
	public static List<String> ls_chu = new ArrayList<>();
	public static List<String> ls_wei = new ArrayList<>();
	public static List<String> ls_yang = new ArrayList<>();
	public static List<String> ls_house_num = new ArrayList<>();
	public static List<String> ls_people = new ArrayList<>();
	public static List<String> ls_max_people = new ArrayList<>();
	/**
	 * These hold the current picker selection as the full label, such as "2室", and are written
	 * into info as is, so the stored values keep their unit suffix.
	 */
	private String str_shi = "1室";
	private String str_ting = "0厅";
	private String str_wei = "0卫";
	private String str_chu = "0厨";
	private String str_yang = "0阳台";
	private String str_people = "0";
	private String str_max_people = "0";
	private String str_houseNum = "0";
	private PopupWindow popupWindow;
	private HouseSizePopupWindow houseSizePopupWindow;

	/**
	 * Codes passed to refreshData; the max people, same-type count and size paths pass the
	 * literals 3, 4 and 5 instead.
	 */
	private static final int HOUSE_TYPE = 1;
	private static final int HOUSE_PEOPLE = 2;

	public HouseSupplementInfoPresenter(IHouseSupplementInfoView iHouseSupplementInfoView, Activity activity) {
		this.iHouseSupplementInfoView = iHouseSupplementInfoView;
		context = TangoApp.getContext();
		houseInfoBean.setRoomType(roomTypeBean);
		info.setHouseInfo(houseInfoBean);
		this.activity = activity;
		// The option lists are static, so only the first screen fills them; later ones reuse them.
		if (!ls_shi.isEmpty()) {
			return;
		}

		//初始化室的选项
		for (int i = 1; i < 51; i++) {
			ls_shi.add(i + "室");
		}

		//初始化厅的选项
		for (int i = 0; i < 51; i++) {
			ls_ting.add(i + "厅");
		}

		//初始化厨的选项
		for (int i = 0; i < 51; i++) {
			ls_chu.add(i + "厨");
		}

		//初始化卫的选项
		for (int i = 0; i < 51; i++) {
			ls_wei.add(i + "卫");
		}

		//初始化阳台选项
		for (int i = 0; i < 51; i++) {
			ls_yang.add(i + "阳台");
		}

		//初始化同类型的房源数
		for (int i = 1; i < 51; i++) {
			ls_house_num.add(i + "套");
		}

		//初始化住的人数
		for (int i = 1; i < 11; i++) {
			ls_people.add(i + "人");
		}

		//初始化最多住的人数
		for (int i = 1; i < 101; i++) {
			ls_max_people.add(i + "人");
		}

	}

	/**
	 * Only keeps the row TextViews; nothing in this presenter reads them.
	 */
	@Override
	public void initData(TextView tvHouseType, TextView tvPeople, TextView tvMaxPeople, TextView tvBed, TextView tvHouseNum) {
		tv_house_type = tvHouseType;
		tv_house_people = tvPeople;
		tv_house_max_people = tvMaxPeople;
		tv_house_bed_type = tvBed;
		tv_house_type_num = tvHouseNum;

	}

	@Override
	public void onClick(View view) {
		// Each row's tag is cast to HouseInfo and holds the values saved so far; a missing tag
		// leaves the defaults or the previous selection in place.
		switch (view.getId()) {
			case R.id.rl_house_type://户型
				HouseInfo houseInf = (HouseInfo) view.getTag();
				// The model stores bare numbers, so the unit is added to match the picker labels.
				// For example, roomnum "3" becomes "3室". An empty field keeps the value from the
				// last time the picker was opened.
				if (houseInf != null && houseInf.getHouseInfo() != null && houseInf.getHouseInfo().getRoomType() != null) {
					HouseInfo.HouseInfoBean.RoomTypeBean roomTypeBean = houseInf.getHouseInfo().getRoomType();
					LogUtils.i("roomnNum=" + roomTypeBean.getRoomnum());
					if (!TextUtils.isEmpty(roomTypeBean.getRoomnum())) {
						str_shi = roomTypeBean.getRoomnum() + "室";
					}
					if (!TextUtils.isEmpty(roomTypeBean.getOfficenum())) {
						str_ting = roomTypeBean.getOfficenum() + "厅";
					}
					if (!TextUtils.isEmpty(roomTypeBean.getKitchenum())) {
						str_chu = roomTypeBean.getKitchenum() + "厨";
					}
					if (!TextUtils.isEmpty(roomTypeBean.getBathnum())) {
						str_wei = roomTypeBean.getBathnum() + "卫";
					}
					if (!TextUtils.isEmpty(roomTypeBean.getBalconynum())) {
						str_yang = roomTypeBean.getBalconynum() + "阳台";
					}
				}

				// These five listeners only change the str_* fields; info is untouched until the
				// confirm click.
				PickerView.OnSelectListener onsel_shi = new PickerView.OnSelectListener() {

					@Override
					public void onSelect(String text) {
						str_shi = text;
					}
				};
				PickerView.OnSelectListener onsel_ting = new PickerView.OnSelectListener() {

					@Override
					public void onSelect(String text) {
						str_ting = text;
					}
				};
				PickerView.OnSelectListener onsel_wei = new PickerView.OnSelectListener() {

					@Override
					public void onSelect(String text) {
						str_wei = text;
					}
				};
				PickerView.OnSelectListener onsel_chu = new PickerView.OnSelectListener() {

					@Override
					public void onSelect(String text) {
						str_chu = text;
					}
				};

				PickerView.OnSelectListener onsel_yang = new PickerView.OnSelectListener() {

					@Override
					public void onSelect(String text) {
						str_yang = text;
					}
				};

				// The popup is always dismissed first. If the room count is "0室", a toast is shown
				// and info is left unchanged; otherwise all five values are copied and the view is
				// refreshed with HOUSE_TYPE.
				View.OnClickListener clickListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						if (TextUtils.equals("0室", str_shi)) {
							ToastUtils.showShort(context, activity.getString(R.string.house_info_housetype_prompt));
						} else {
							info.getHouseInfo().getRoomType().setRoomnum(str_shi);
							info.getHouseInfo().getRoomType().setOfficenum(str_ting);
							info.getHouseInfo().getRoomType().setBathnum(str_wei);
							info.getHouseInfo().getRoomType().setKitchenum(str_chu);
							info.getHouseInfo().getRoomType().setBalconynum(str_yang);
							iHouseSupplementInfoView.refreshData(info, HOUSE_TYPE);
						}
					}
				};
				// The option lists are handed over before showing. The returned window is kept so
				// the confirm listener can dismiss it.
				PopupWindows.setList(ls_shi, ls_ting, ls_chu, ls_wei, ls_yang);
				popupWindow = PopupWindows.showHouseTypePickerView(activity, view, "", null, str_shi, str_ting, str_wei, str_chu, str_yang, onsel_shi, onsel_ting, onsel_wei, onsel_chu, onsel_yang, clickListener);
				break;
			case R.id.et_house_size:
				// The size is "" when the tag or its roomsize is missing. The popup reports the
				// entered text back through onSelect on this presenter.
				HouseInfo houseInfo = (HouseInfo) view.getTag();
				String size = "";
				if (houseInfo != null) {
					if (houseInfo.getHouseInfo() != null && houseInfo.getHouseInfo().getRoomsize() != null) {
						size = houseInfo.getHouseInfo().getRoomsize();
					} else {
						size = "";
					}
				}
				houseSizePopupWindow = new HouseSizePopupWindow(view, activity, this, size);
				break;
			case R.id.rl_house_people://房源人数
				HouseInfo houseInfoPeople = (HouseInfo) view.getTag();
				// Unlike the house type, this resets to the first option "1人" on every open, then
				// takes the tag's guestNum if present; for example "4" gives "4人".
				str_people = ls_people.get(0);
				if (houseInfoPeople != null && houseInfoPeople.getHouseInfo() != null && !TextUtils.isEmpty(houseInfoPeople.getHouseInfo().getGuestNum())) {
					str_people = houseInfoPeople.getHouseInfo().getGuestNum() + "人";
				}
				LogUtils.i("strpeople==" + (houseInfoPeople != null && houseInfoPeople.getHouseInfo() != null ? houseInfoPeople.getHouseInfo().getGuestNum() : null) + "  ===" + str_people);
				PickerView.OnSelectListener onsel_people = new PickerView.OnSelectListener() {

					@Override
					public void onSelect(String text) {
						str_people = text;
					}
				};
				View.OnClickListener click_people = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						// The stored guest number keeps the "人" suffix, for example "4人".
						info.getHouseInfo().setGuestNum(str_people);
						iHouseSupplementInfoView.refreshData(info, HOUSE_PEOPLE);
					}
				};
				popupWindow = PopupWindows.showPickerView(activity, view, "", ls_people, str_people, onsel_people, click_people);
				break;
			case R.id.rl_house_max_people://最多住的人数
				HouseInfo houseInfoMaxPeople = (HouseInfo) view.getTag();
				// Defaults to "1人", or to the tag's maxguestNum plus "人".
				str_max_people = ls_max_people.get(0);
				if (houseInfoMaxPeople != null && houseInfoMaxPeople.getHouseInfo() != null && !TextUtils.isEmpty(houseInfoMaxPeople.getHouseInfo().getMaxguestNum())) {
					str_max_people = houseInfoMaxPeople.getHouseInfo().getMaxguestNum() + "人";
				}
				PickerView.OnSelectListener onsel_max_people = new PickerView.OnSelectListener() {

					@Override
					public void onSelect(String text) {
						LogUtils.e("====" + text);
						str_max_people = text;
					}
				};
				View.OnClickListener click_max_people = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						info.getHouseInfo().setMaxguestNum(str_max_people);
						iHouseSupplementInfoView.refreshData(info, 3);
					}
				};
				popupWindow = PopupWindows.showPickerView(activity, view, "", ls_max_people, str_max_people, onsel_max_people, click_max_people);
				break;
			case R.id.rl_house_bed_type://床的类型
				// The row's tag is passed on as the "houseInfo" extra, and the calling activity
				// receives the result under REQUEST_CODE.
				Intent intent = new Intent(activity, HouseSupplementBedListActivity.class);
				HouseInfo houseInfo1 = (HouseInfo) view.getTag();
				intent.putExtra("houseInfo", houseInfo1);
				activity.startActivityForResult(intent, REQUEST_CODE);
				break;
			case R.id.rl_house_type_num://同类型的房源数
				HouseInfo houseInfoSameType = (HouseInfo) view.getTag();
				// Defaults to "1套", or to the tag's sameTypeNum plus "套".
				str_houseNum = ls_house_num.get(0);
				if (houseInfoSameType != null && houseInfoSameType.getHouseInfo() != null && !TextUtils.isEmpty(houseInfoSameType.getHouseInfo().getSameTypeNum())) {
					str_houseNum = houseInfoSameType.getHouseInfo().getSameTypeNum() + "套";
				}
				PickerView.OnSelectListener onsel_houseNum = new PickerView.OnSelectListener() {

					@Override
					public void onSelect(String text) {
						str_houseNum = text;
					}
				};
				View.OnClickListener click_houseNum = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						info.getHouseInfo().setSameTypeNum(str_houseNum);
						iHouseSupplementInfoView.refreshData(info, 4);
					}
				};
				popupWindow = PopupWindows.showPickerView(activity, view, "", ls_house_num, str_houseNum, onsel_houseNum, click_houseNum);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onSelect(int index, String text, int tag) {
		switch (index) {
			case 1:
				LogUtils.e("size=" + text);
				info.getHouseInfo().setRoomsize(text);
				iHouseSupplementInfoView.refreshData(info, 5);
				break;
		}

	}
}
