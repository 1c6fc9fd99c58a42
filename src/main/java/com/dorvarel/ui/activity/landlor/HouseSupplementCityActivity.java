/*
 * Lets the user pick a city for a house address that is being edited. The HouseInfo from the
 * intent carries the province; the presenter loads that province's cities and hands them to
 * initData, which fills parallel name and code lists and shows the names. Tapping a row writes the
 * city name and code into the same HouseInfo. If the presenter reports areas for that city, the
 * HouseInfo goes on to HouseSupplementAreaActivity; otherwise the area is cleared and the
 * HouseInfo is broadcast. initIntent must run before initTitle and initView, because both read
 * houseInfo.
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

public class HouseSupplementCityActivity extends BaseActivity implements IHouseSupplementSpcaView {

    private ListView listview;//城市列表

    private HouseSupplementSpcaPresenter houseSpcaPresenter;

    private HouseSpcaAdapter houseSpcaAdapter;//适配器

    /**
     * Parallel to nameList: index i in both lists is the same city, and the adapter shows
     * nameList, so a row position indexes both.
     */
    private List<String> codeList = new ArrayList<>();

    private List<String> nameList = new ArrayList<>();

    /**
     * initIntent replaces this default with the intent extra, which is null when the extra is
     * absent.
     */
    private HouseInfo houseInfo = new HouseInfo();//房源信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_spca);

        initIntent();

        initTitle();

        initView();
    }

    private void initView(){
        listview = (ListView) findViewById(R.id.listview);
        // 列表中城市的点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (codeList.size() > 0) {
                    houseInfo.getHouseResourceAddr().setCityName(nameList.get(position));
                    houseInfo.getHouseResourceAddr().setCity(codeList.get(position));
                }

                // The city was stored above, so the area screen receives a HouseInfo that already
                // carries it.
                if (houseSpcaPresenter.isHasArea(codeList.get(position))) {// 是否有区域
                    Intent i = new Intent(HouseSupplementCityActivity.this, HouseSupplementAreaActivity.class);
                    i.putExtra("houseInfo", houseInfo);
                    startActivity(i);
                    // This screen is added to ActivityManagerUtils instead of being finished, so
                    // it stays beneath the area screen.
                    ActivityManagerUtils.add(HouseSupplementCityActivity.this);
                } else {
                    // Any receiver registered for "map_action" gets the HouseInfo; the area fields
                    // are blanked so that an earlier area is not left paired with the new city.
                    Intent intent = new Intent();
                    intent.setAction("map_action");
                    houseInfo.getHouseResourceAddr().setArea("");
                    houseInfo.getHouseResourceAddr().setAreaName("");
                    intent.putExtra("houseInfo", houseInfo);
                    sendBroadcast(intent); //发送广播
                    ActivityManagerUtils.deleteAllActivity();
                    ActivityManagerUtils.destroyList();
                    finish();
                }
            }
        });

        // Created after the click listener is set; the listener only uses it once a row is tapped.
        houseSpcaPresenter = new HouseSupplementSpcaPresenter(this);

        // The province is concatenated with "" to pass it as a string; the city list comes back
        // through initData.
        if(!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getProvince() + "")) {
            houseSpcaPresenter.cities(houseInfo.getHouseResourceAddr().getProvince() + "");
        }
        LogUtils.i("isHas==" + houseSpcaPresenter.isHasArea(houseInfo.getHouseResourceAddr().getCity()));

    }

    private void initIntent(){
        houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
    }

    private void initTitle(){
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ActivityManagerUtils tracks exactly three entries, delete(3) runs before
                // this screen closes.
                if(ActivityManagerUtils.getObjList() != null && ActivityManagerUtils.activiySize() == 3){
                    ActivityManagerUtils.delete(3);
                }
                finish();
            }
        });

        // A national field equal to the literal "10001" selects the city title; anything else, or
        // a null houseInfo, gets the area title.
        if(houseInfo != null && TextUtils.equals("10001", houseInfo.getHouseResourceAddr().getNational())){
            setTitleStr(getString(R.string.house_supplement_map_city));
        }else{
            setTitleStr(getString(R.string.house_supplement_map_area));
        }
    }

    @Override
    public void initData(List<State> stateList, List<Province> provinceList, List<City> cityList, List<Area> areaList) {
        LogUtils.i("c-list=" + cityList.toString());
        // With an empty list no adapter is set and the loading indicator stays, because disLoading
        // is only reached inside this branch.
        if (cityList.size() > 0) {
            for(City city : cityList){
                nameList.add(city.getName());
                // Codes become strings so they can be compared with the stored city code later.
                codeList.add(city.getCode() + "");
            }

            // 把选中的城市排到列表首位
            if(TextUtils.equals("10001", houseInfo.getHouseResourceAddr().getNational())) {
                // Moves the previously chosen city to the top: names [A, B, C] with a stored name
                // C become [C, A, B], and the stored code is moved to index 0 of codeList in the
                // same way.
                for (int i = 0; i < nameList.size(); i++) {
                    if (!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getCityName())) {
                        if (TextUtils.equals(nameList.get(i), houseInfo.getHouseResourceAddr().getCityName())) {
                            nameList.remove(houseInfo.getHouseResourceAddr().getCityName());
                            nameList.add(0, houseInfo.getHouseResourceAddr().getCityName());

                            codeList.remove(houseInfo.getHouseResourceAddr().getCity() + "");
                            codeList.add(0, houseInfo.getHouseResourceAddr().getCity() + "");
                        }
                    }
                }
            }

            houseSpcaAdapter = new HouseSpcaAdapter(nameList, 3, this);
            listview.setAdapter(houseSpcaAdapter);
            LogUtils.i("c-list-code=" + codeList);

            disLoading();
        }
    }
}
