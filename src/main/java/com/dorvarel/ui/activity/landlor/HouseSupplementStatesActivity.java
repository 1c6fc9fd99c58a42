/*
 * Shows a list of nations for a house address and records the chosen one on the HouseInfo passed
 * in the intent. The presenter built in initView answers through initData, which fills parallel
 * name and code lists and moves an already chosen nation to the top. Tapping a row writes that
 * nation's code and name into the address. If the presenter reports provinces for it, the province
 * screen opens with the updated HouseInfo. Otherwise province, city and area are cleared, the
 * HouseInfo is broadcast with action "map_action", and the screen closes.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvarel.R;
import com.dorvarel.entity.Area;
import com.dorvarel.entity.City;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.entity.Province;
import com.dorvarel.entity.State;
import com.dorvarel.presenter.landlor.HouseSupplementSpcaPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.HouseSpcaAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseSupplementStatesActivity extends BaseActivity implements
		IHouseSupplementSpcaView {

	private ListView listview;
	/**
	 * Parallel to nameList: index i in both lists describes the same State, and a list row
	 * position indexes both.
	 */
	private List<String> codeList = new ArrayList<String>();
	private List<String> nameList = new ArrayList<String>();
	private HouseSpcaAdapter houseSpcaAdapter;
	private HouseSupplementSpcaPresenter houseSpcaPresenter;
	private HouseInfo houseInfo = new HouseInfo();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_spca);
		initIntent();
		initTitle();
		initView();
	}

	private void initIntent() {
		// A missing extra falls back to an empty HouseInfo, so later calls on houseInfo do not hit
		// null.
		houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
		if (houseInfo == null) {
			houseInfo = new HouseInfo();
		}
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter only shows nameList, so the code for the tapped row is looked up by
				// the same position in codeList.
				houseInfo.getHouseResourceAddr().setNational(codeList.get(position));
				houseInfo.getHouseResourceAddr().setNationalName(nameList.get(position));
				if (houseSpcaPresenter.isHasProvince(codeList.get(position))) {
					Intent intent = new Intent(
							HouseSupplementStatesActivity.this,
							HouseSupplementProvinceActivity.class);
					intent.putExtra("houseInfo", houseInfo);
					startActivity(intent);
					// Adds this activity to ActivityManagerUtils' list while it stays behind the
					// province screen; the back handler checks that list's size.
					ActivityManagerUtils.add(HouseSupplementStatesActivity.this);
				} else {
					Intent intent = new Intent();
					intent.setAction("map_action");
					// Clears province, city and area so a nation without provinces does not keep
					// lower-level values from an earlier choice.
					if (houseInfo.getHouseResourceAddr() != null) {
						houseInfo.getHouseResourceAddr().setArea("");
						houseInfo.getHouseResourceAddr().setAreaName("");
						houseInfo.getHouseResourceAddr().setCity("");
						houseInfo.getHouseResourceAddr().setCityName("");
						houseInfo.getHouseResourceAddr().setProvince("");
						houseInfo.getHouseResourceAddr().setProvinceName("");
					}
					intent.putExtra("houseInfo", houseInfo);
					sendBroadcast(intent);
					finish();
				}
			}
		});
		// Created after listview is assigned, because initData may call back into this view, and
		// that callback sets the adapter on listview.
		houseSpcaPresenter = new HouseSupplementSpcaPresenter(this);
		houseSpcaPresenter.initData();
	}

	private void initTitle() {
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ActivityManagerUtils.getObjList() != null && ActivityManagerUtils.activiySize() == 1) {
					ActivityManagerUtils.delete(1);
				}
				finish();
			}
		});
		setTitleStr(getString(R.string.house_supplement_map_national));
	}

	@Override
	public void initData(List<State> stateList, List<Province> provinceList,
			List<City> cityList, List<Area> areaList) {
		// An empty stateList leaves the list without an adapter.
		if (stateList.size() > 0) {
			nameList = new ArrayList<String>();
			for (int i = 0; i < stateList.size(); i++) {
				nameList.add(stateList.get(i).getName());
				// Codes are stored as strings (code + "") so they can be matched against national
				// + "" below.
				codeList.add(stateList.get(i).getCode() + "");
			}
			// Example: names [A, B, C] with saved nationalName "C" and national "3" become [C, A,
			// B], and "3" moves to the front of codeList, keeping both lists aligned.
			for (int i = 0; i < nameList.size(); i++) {
				if (!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getNationalName()) &&
						TextUtils.equals(nameList.get(i), houseInfo.getHouseResourceAddr().getNationalName())) {
					nameList.remove(houseInfo.getHouseResourceAddr().getNationalName());
					nameList.add(0, houseInfo.getHouseResourceAddr().getNationalName());
					codeList.remove(houseInfo.getHouseResourceAddr().getNational() + "");
					codeList.add(0, houseInfo.getHouseResourceAddr().getNational() + "");
				}
			}
			houseSpcaAdapter = new HouseSpcaAdapter(nameList, 1,
					HouseSupplementStatesActivity.this);
			listview.setAdapter(houseSpcaAdapter);
		}
	}
}
