/*
 * Shows the districts of the house's city and stores the tapped one back into the house address.
 * The houseInfo extra supplies the city, and HouseSupplementSpcaPresenter.areas loads its
 * districts and calls initData. initData fills parallel name and code lists and moves the already
 * chosen district to the top. A tap writes the name and code into houseInfo, broadcasts it under
 * MAP_ACTION, and clears the activity stack before closing.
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
import com.dorvarel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源发布，选择地区
 */
public class HouseSupplementAreaActivity extends BaseActivity implements IHouseSupplementSpcaView {

	private ListView listview;
	private HouseSpcaAdapter houseSpcaAdapter;

	/**
	 * Parallel to nameList: the code at each index belongs to the name shown at that index.
	 */
	private List<String> codeList = new ArrayList<String>();
	private List<String> nameList = new ArrayList<String>();

	/**
	 * Broadcast action that carries the updated houseInfo to any receiver registered for it.
	 */
	public static final String MAP_ACTION = "map_action";

	// 界面切换需要的houseInfo
	private HouseInfo houseInfo = new HouseInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_spca);

		initIntent();
		initTitle();
		initView();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes straight into nameList and codeList, in the same order the
				// adapter was built with in initData.
				houseInfo.getHouseResourceAddr().setAreaName(nameList.get(position));
				houseInfo.getHouseResourceAddr().setArea(codeList.get(position));

				Intent intent = new Intent();
				intent.setAction(MAP_ACTION);
				intent.putExtra("houseInfo", houseInfo);
				sendBroadcast(intent);

				// The stack of selection screens is torn down together with this one once the
				// result has been broadcast.
				ActivityManagerUtils.deleteAllActivity();
				ActivityManagerUtils.destroyList();
				finish();
			}
		});

		HouseSupplementSpcaPresenter houseSpcaPresenter = new HouseSupplementSpcaPresenter(this);
		// Areas are requested only when a city is set; without one this method triggers no
		// initData call and the list stays empty.
		if (!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getCity())) {
			houseSpcaPresenter.areas(houseInfo.getHouseResourceAddr().getCity());
		}

		// The result is only logged.
		boolean isHas = houseSpcaPresenter.isHasArea("" + houseInfo.getHouseResourceAddr().getCity());
		LogUtils.i("isHas==" + isHas);
	}

	private void initTitle() {
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitleStr(getString(R.string.house_supplement_map_area));
	}

	private void initIntent() {
		houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
	}

	@Override
	public void initData(List<State> stateList, List<Province> provinceList, List<City> cityList, List<Area> areaList) {
		// The saved area's name and code are both moved to index 0, which keeps the two lists
		// aligned: names [A,B,C] with saved B become [B,A,C], and the codes follow the same move.
		if (areaList.size() > 0) {
			for (Area area : areaList) {
				nameList.add(area.getName());
				codeList.add(area.getCode() + "");
			}

			for (int i = 0; i < nameList.size(); i++) {
				// 显示默认选中
				if (!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getAreaName()) && TextUtils.equals(nameList.get(i), houseInfo.getHouseResourceAddr().getAreaName())) {
					nameList.remove(houseInfo.getHouseResourceAddr().getAreaName());
					nameList.add(0, houseInfo.getHouseResourceAddr().getAreaName());
					codeList.remove(houseInfo.getHouseResourceAddr().getArea() + "");
					codeList.add(0, houseInfo.getHouseResourceAddr().getArea() + "");
				}
			}

			houseSpcaAdapter = new HouseSpcaAdapter(nameList, 4, this);
			listview.setAdapter(houseSpcaAdapter);
		}
	}

}
