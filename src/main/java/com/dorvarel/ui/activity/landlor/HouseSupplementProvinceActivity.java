/*
 * Lists the provinces of the listing's country and stores the chosen one into the address of the
 * HouseInfo passed in the "houseInfo" extra. initView asks HouseSupplementSpcaPresenter for the
 * provinces of the address's national code. initData then fills two index-aligned name and code
 * lists and moves the saved province to the top. After a click, if the presenter reports cities
 * for the chosen code, the HouseInfo goes on to HouseSupplementCityActivity and this activity is
 * added to ActivityManagerUtils. Otherwise city and area are cleared, the HouseInfo is broadcast
 * with action "map_action", and ActivityManagerUtils cleanup runs before this activity finishes.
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
 * 地址 -- 省份页面
 */
public class HouseSupplementProvinceActivity extends BaseActivity implements IHouseSupplementSpcaView{
    /**
     * Province codes as strings, index-aligned with nameList, so one clicked position selects both
     * a name and a code.
     */
    private List<String> codeList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private ListView listview;
    private HouseSupplementSpcaPresenter houseSpcaPresenter;
    private HouseSpcaAdapter houseSpcaAdapter;
    /**
     * Replaced in initIntent by the "houseInfo" extra; the click handler edits its address in
     * place.
     */
    private HouseInfo houseInfo = new HouseInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_house_spca);
        // initIntent runs before initTitle and initView because both read the address from
        // houseInfo.
        initIntent();
		initTitle();
		initView();
	}

	private void initView() {
        listview = (ListView)findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size checks leave the address unchanged while the lists are still empty.
                if(codeList.size() > 0){
                    houseInfo.getHouseResourceAddr().setProvince(codeList.get(position));
                }
                if(nameList.size() > 0){
                    houseInfo.getHouseResourceAddr().setProvinceName(nameList.get(position));
                }
                LogUtils.e("p="+houseInfo.getHouseResourceAddr().getProvince());
                // The concatenation turns a null province code into the text "null" before the
                // presenter lookup.
                if(houseSpcaPresenter.isHasCity(""+houseInfo.getHouseResourceAddr().getProvince())){
                    Intent intent = new Intent(HouseSupplementProvinceActivity.this,HouseSupplementCityActivity.class);
                    intent.putExtra("houseInfo",houseInfo);
                    startActivity(intent);
                    // This activity is added to ActivityManagerUtils and not finished, so it stays
                    // open behind the city screen.
                    ActivityManagerUtils.add(HouseSupplementProvinceActivity.this);
                }else{
                    Intent intent = new Intent();
                    intent.setAction("map_action");
                    if(houseInfo.getHouseResourceAddr() != null) {
                        // A province without cities has no city or area, so values left from an
                        // earlier choice are cleared before the broadcast.
                        houseInfo.getHouseResourceAddr().setCity("");
                        houseInfo.getHouseResourceAddr().setCityName("");
                        houseInfo.getHouseResourceAddr().setArea("");
                        houseInfo.getHouseResourceAddr().setAreaName("");
                    }
                    intent.putExtra("houseInfo",houseInfo);
                    sendBroadcast(intent);
                    ActivityManagerUtils.deleteAllActivity();
                    ActivityManagerUtils.destroyList();
                    HouseSupplementProvinceActivity.this.finish();
                }
            }
        });
        houseSpcaPresenter = new HouseSupplementSpcaPresenter(this);
        // Because of the concatenation, a null national code becomes "null" and still passes this
        // check; only an empty string skips the request.
        if(!TextUtils.isEmpty(""+houseInfo.getHouseResourceAddr().getNational())){
            houseSpcaPresenter.provinces(""+houseInfo.getHouseResourceAddr().getNational());
        }
	}

	private void initTitle(){
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // When ActivityManagerUtils reports exactly two tracked activities, delete(2) is
                // called before this one finishes.
                if(ActivityManagerUtils.getObjList() != null && ActivityManagerUtils.activiySize() == 2){
                    ActivityManagerUtils.delete(2);
                }
				HouseSupplementProvinceActivity.this.finish();
			}
		});
        // National code "10001" gets the province title and every other code gets the city title.
        if(houseInfo != null && TextUtils.equals("10001",houseInfo.getHouseResourceAddr().getNational())){
            setTitleStr(getString(R.string.house_supplement_map_province));
        }else{
            setTitleStr(getString(R.string.house_supplement_map_city));
        }
	}

    /**
     * 初始化数据的地方
     */
    private void initIntent(){
        houseInfo = (HouseInfo)getIntent().getSerializableExtra("houseInfo");
    }

    @Override
    public void initData(List<State> stateList, List<Province> provinceList, List<City> cityList, List<Area> areaList) {
        // Only the province list is used; an empty list leaves the ListView without an adapter.
        if(provinceList.size() > 0){
            for(Province province:provinceList){
                nameList.add(province.getName());
                codeList.add(""+province.getCode());
            }
            // Moves the saved province name and code to index 0, keeping both lists aligned; e.g.
            // names [A, B, C] with B saved become [B, A, C].
            for(int i = 0;i< nameList.size();i++){
                if(!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getProvinceName()) && TextUtils.equals(nameList.get(i),houseInfo.getHouseResourceAddr().getProvinceName())){
                    nameList.remove(houseInfo.getHouseResourceAddr().getProvinceName());
                    nameList.add(0,houseInfo.getHouseResourceAddr().getProvinceName());
                    codeList.remove(""+houseInfo.getHouseResourceAddr().getProvince());
                    codeList.add(0,""+houseInfo.getHouseResourceAddr().getProvince());
                }
            }
            houseSpcaAdapter = new HouseSpcaAdapter(nameList,2,HouseSupplementProvinceActivity.this);
            listview.setAdapter(houseSpcaAdapter);
        }
    }
}
