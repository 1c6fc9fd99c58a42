/*
 * Edits a listing's address as country, region (province, city and area), street and door number,
 * starting from the HouseInfo passed as the "houseInfo" extra and prefilling each field from it.
 * Country and region come from pickers shown by HouseSupplementAddressPresenter, which reports
 * choices back through stateInfo and getPCV; these write into houseInfo and clear fields that no
 * longer fit. Before the country picker opens, a stored flag of "0" makes the screen run a city
 * version check under a progress bar, and the presenter's checkCityVersion callback then calls
 * initData. The store button validates the four fields and returns houseInfo to the caller as a
 * RESULT_OK result.
 */
package com.dorvarel.ui.activity.house;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.house.HouseSupplementAddressPresenter;
import com.dorvarel.presenter.house.HouseSupplementUpdataPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.ProgressBarUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

/**
 * 房源补充地址
 */

public class HouseSupplementAddressActivity extends BaseActivity implements IHouseSupplementAddressView, View.OnClickListener, HouseSupplementAddressPresenter.OnGetNameCode {
	private TextView tv_housesupplementaddress, tv_housesupplementaddress_country, tv_housesupplementaddress_region;
	private RelativeLayout re_housesupplementaddress_country, re_housesupplementaddress_region;
	private EditText et_housesupplementaddress_street, et_housesupplementaddress_number;
	private int REQUEST_CODE = 100;

	private HouseSupplementAddressPresenter houseSupplementAddressPresenter;
	/**
	 * Refreshed from the views on every isEmpty call, so they only hold the texts from the latest
	 * store attempt.
	 */
	private String countryStr = "", regionStr = "", streetStr = "", numberStr = "";
	/**
	 * Replaced in getIntentData by the object passed under the "houseInfo" extra; every later step
	 * reads and writes that object.
	 */
	private HouseInfo houseInfo = new HouseInfo();
	private View view;
	private HouseSupplementUpdataPresenter mUpdataPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housesupplementaddress);

		// getIntentData must come first, since setTitle parses houseInfo's status and initView
		// prefills from it.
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
		setTitleStr(getResources().getString(R.string.housesupplementaddress));
		showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving by the back arrow calls finish() without setResult, so the caller gets
				// Activity's default RESULT_CANCELED and none of the edits.
				CustomDialog.Builder builder = new CustomDialog.Builder(HouseSupplementAddressActivity.this);
				builder.setMessage(getResources().getString(R.string.house_add_step_prompt));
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
		// The status must be a numeric string or parseInt throws. Only -1, 1, 2, 3 and 4 get a
		// store button; for example status "0" or "5" falls to default and shows none.
		switch (Integer.parseInt(houseInfo.getStatus())) {
		case -1:
		case 1:
		case 2:
		case 3:
		case 4:
			showRightWithText(getResources().getString(R.string.store), new View.OnClickListener() { //返回上一个页面
				@Override
				public void onClick(View v) {
					// Returns only when all four fields are filled; isEmpty has then copied street
					// and number into houseInfo, while country and region were written earlier by
					// the picker callbacks.
					if (isEmpty()) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("houseInfo", houseInfo);
						intent.putExtras(bundle);
						// RESULT_OK with the updated object under the same "houseInfo" key, for
						// the caller's onActivityResult.
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			});
			break;
		default:
			break;
		}
	}

	private void initView() {
		tv_housesupplementaddress = (TextView) findViewById(R.id.tv_housesupplementaddress);
		// Each field is prefilled only when houseInfo holds a non-empty value, otherwise the
		// layout's own text stays.
		if (!StringUtils.isEmpty(houseInfo.getVagueAddr())) {
			tv_housesupplementaddress.setText(houseInfo.getVagueAddr());
		}
		RelativeLayout re_housesupplementaddress = (RelativeLayout) findViewById(R.id.re_housesupplementaddress);
		re_housesupplementaddress.setOnClickListener(HouseSupplementAddressActivity.this);
		re_housesupplementaddress_country = (RelativeLayout) findViewById(R.id.re_housesupplementaddress_country);
		re_housesupplementaddress_region = (RelativeLayout) findViewById(R.id.re_housesupplementaddress_region);
		re_housesupplementaddress_country.setOnClickListener(this);
		re_housesupplementaddress_region.setOnClickListener(this);

		tv_housesupplementaddress_country = (TextView) findViewById(R.id.tv_housesupplementaddress_country);
		if (!StringUtils.isEmpty(houseInfo.getNationalName())) {
			tv_housesupplementaddress_country.setText(houseInfo.getNationalName());
		}
		tv_housesupplementaddress_region = (TextView) findViewById(R.id.tv_housesupplementaddress_region);
		// Shown only when province, city and area are all non-empty, joined with no separator:
		// province "A", city "B", area "C" gives "ABC", the same form getPCV builds for its
		// comparison.
		if ((!StringUtils.isEmpty(houseInfo.getProvinceName()) && !StringUtils.isEmpty(houseInfo.getCityName())) && !StringUtils.isEmpty(houseInfo.getAreaName())) {
			tv_housesupplementaddress_region.setText(houseInfo.getProvinceName() + houseInfo.getCityName() + houseInfo.getAreaName());
		}

		et_housesupplementaddress_number = (EditText) findViewById(R.id.et_housesupplementaddress_number);
		if (!StringUtils.isEmpty(houseInfo.getDoornum())) {
			et_housesupplementaddress_number.setText(houseInfo.getDoornum());
		}
		et_housesupplementaddress_street = (EditText) findViewById(R.id.et_housesupplementaddress_street);
		if (!StringUtils.isEmpty(houseInfo.getAddress())) {
			et_housesupplementaddress_street.setText(houseInfo.getAddress());
		}
		// This activity is passed for all three constructor parameters, serving as context, view
		// and the OnGetNameCode listener.
		houseSupplementAddressPresenter = new HouseSupplementAddressPresenter(this, this, this);
		// 状态为"0"时地址不可编辑
		if (TextUtils.equals(houseInfo.getStatus(), "0")) {
			re_housesupplementaddress_country.setEnabled(false);
			re_housesupplementaddress_region.setEnabled(false);
			et_housesupplementaddress_street.setEnabled(false);
			et_housesupplementaddress_number.setEnabled(false);
		}
		// With the flag at "0" the check starts at once; error() dismisses the progress bar on
		// failure and the checkCityVersion callback continues with initData.
		if ("0".equals(new SPUtils(this).getIsUpdataCityVersion())) {
			ProgressBarUtils.show(this);
			houseSupplementAddressPresenter.checkCityVersion(new SPUtils(this).getCityVersion());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {// 选择国家
		case R.id.re_housesupplementaddress_country:
			// While the flag is still "0", tapping country repeats the version check instead of
			// opening the picker, so the picker opens only once the flag holds another value.
			if ("0".equals(new SPUtils(HouseSupplementAddressActivity.this).getIsUpdataCityVersion())) {
				ProgressBarUtils.show(this);
				houseSupplementAddressPresenter.checkCityVersion(new SPUtils(this).getCityVersion());
			} else {
				houseSupplementAddressPresenter.showNationPv(this, v);
			}
			break;
		case R.id.re_housesupplementaddress_region:// 地区
			// Passes houseInfo's national name, which stateInfo and getPCV keep current, as the
			// country the regions are chosen for.
			houseSupplementAddressPresenter.showRegionPv(this, v, houseInfo.getNationalName());
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the base class; no request code is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns true only when country, region, street and number are all non-empty. Fields are
	 * checked in that order and only the first empty one is toasted; on success street and number
	 * are copied into houseInfo.
	 */
	private boolean isEmpty() {
		boolean isEmpty = false;
		countryStr = tv_housesupplementaddress_country.getText().toString();
		regionStr = tv_housesupplementaddress_region.getText().toString();
		streetStr = et_housesupplementaddress_street.getText().toString();
		numberStr = et_housesupplementaddress_number.getText().toString();

		if (StringUtils.isEmpty(countryStr)) {
			ToastUtils.showLong(this, getString(R.string.house_input_country));
		} else if (StringUtils.isEmpty(regionStr)) {
			ToastUtils.showLong(this, getString(R.string.house_input_region));
		} else if (StringUtils.isEmpty(streetStr)) {
			ToastUtils.showLong(this, getString(R.string.house_input_street));
		} else if (StringUtils.isEmpty(numberStr)) {
			ToastUtils.showLong(this, getString(R.string.house_input_number));
		} else {
			houseInfo.setAddress(streetStr);
			houseInfo.setDoornum(numberStr);
			isEmpty = true;
		}
		return isEmpty;
	}

	@Override
	public void stateInfo(String stateStr, int state_Code) {
		// Picking a different country from the one displayed clears region, street and number,
		// while picking the same one changes nothing. Only the texts are cleared; houseInfo's
		// province, city and area values stay until getPCV writes new ones.
		String states = tv_housesupplementaddress_country.getText().toString();
		if (!TextUtils.isEmpty(states)) {
			if (!states.equals(stateStr)) {
				tv_housesupplementaddress_country.setText(stateStr);
				houseInfo.setNationalName(stateStr);
				tv_housesupplementaddress_region.setText("");
				et_housesupplementaddress_street.setText("");
				et_housesupplementaddress_number.setText("");
			}
		} else {
			tv_housesupplementaddress_country.setText(stateStr);
			houseInfo.setNationalName(stateStr);
		}
	}

	@Override
	public void getPCV(String stateStr, int state_Code, String provinceStr, int province_code, String cityStr, int city_code, String areaStr, int area_code, String type, String city_codeStr) {
		// All names and codes are written into houseInfo unconditionally, before the displayed
		// region is compared.
		houseInfo.setNationalName(stateStr);
		houseInfo.setNational(state_Code);
		houseInfo.setProvinceName(provinceStr);
		houseInfo.setProvince(province_code);
		houseInfo.setCityName(cityStr);
		houseInfo.setCity(city_code);
		houseInfo.setAreaName(areaStr);
		houseInfo.setArea(area_code);
		houseInfo.setType(type);
		houseInfo.setCity_code(city_codeStr);
		// If the joined region differs from the displayed text, street and number are cleared as
		// belonging to the old region; an identical region keeps them.
		String address1 = provinceStr + cityStr + areaStr;
		String addressStr = tv_housesupplementaddress_region.getText().toString();
		if (!TextUtils.isEmpty(addressStr)) {
			if (!address1.equals(addressStr)) {
				tv_housesupplementaddress_region.setText(address1);
				et_housesupplementaddress_street.setText("");
				et_housesupplementaddress_number.setText("");
			}
		} else {
			tv_housesupplementaddress_region.setText(address1);
		}
	}

	@Override
	public void error(String errorMsg, int errorCode) {
		// Also dismisses the progress bar shown before a city version check.
		ToastUtils.showShort(this, errorMsg);
		ProgressBarUtils.dismiss();
	}

	@Override
	public void checkCityVersion() {
		// Runs when the presenter reports the city version check, moving on to the presenter's
		// initData.
		houseSupplementAddressPresenter.initData();
	}

}
