/*
 * Loads the bundled city.json asset with Gson and lists its top-level entries, each of which holds
 * a nested list of sub-entries. When both a current "location" and "cityname" are passed in, every
 * sub-entry whose code matches is checked and its parent entry is marked as chosen. Tapping a
 * top-level entry opens PersonalAreaActivity with that entry's sub-list, under request code
 * CODE_AREA. Any data that comes back is passed up unchanged as this screen's result, and
 * isfinish=1 closes this screen as well.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solidfire.gson.Gson;
import com.dorvarel.R;
import com.dorvarel.entity.Address;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.PersonalCityAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class PersonalCityActivity extends BaseActivity {
    private ListView lv_citys;
    private PersonalCityAdapter adapter;
    private List<Address.DataBean> cityList;
    /**
     * CODE_AREA is the request code that identifies the area picker's result in onActivityResult.
     */
    private final int CODE_AREA = 10000;
    /**
     * areaList is only a working reference while marking; after initData it holds the last entry's
     * sub-list, or null.
     */
    List<Address.DataBean.CityListBean> areaList;
    private String currentCode;
    private String currentCityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_city);
        initData();
        initTitle();
        initView();
    }

    private void initData() {
        currentCode = getIntent().getStringExtra("location");
        currentCityName = getIntent().getStringExtra("cityname");
        String json = getData("city.json");
        Gson gson = new Gson();
        Address address = gson.fromJson(json, Address.class);
        cityList = address.getData();
        // Marking happens only when both extras are non-empty; the name itself is never compared,
        // only the code.
        if (!TextUtils.isEmpty(currentCode) && !TextUtils.isEmpty(currentCityName)) {
            for (Address.DataBean dataBean : cityList) {
                areaList = dataBean.getCityList();
                if (areaList != null) {
                    for (Address.DataBean.CityListBean cityListBean : areaList) {
                        // Both codes are compared as text, since getCode() is turned into a
                        // string. The loops do not stop early, so every matching sub-entry and its
                        // parent are marked.
                        if (TextUtils.equals(cityListBean.getCode()+"",currentCode)) {
                            dataBean.setChoose(true);
                            cityListBean.setCheck(true);
                        }
                    }
                }
            }
        }
    }

    private void initView() {
        lv_citys = (ListView) findViewById(R.id.lv_citys);
        // Without data no adapter is set, so the list stays empty.
        if (cityList != null && cityList.size() > 0) {
            adapter = new PersonalCityAdapter(this, cityList);
            lv_citys.setAdapter(adapter);
        }
        lv_citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PersonalCityActivity.this, PersonalAreaActivity.class);
                if (cityList!=null && cityList.size() > 0) {
                    List<Address.DataBean.CityListBean> mList = cityList.get(position).getCityList();
                    // An empty or absent sub-list adds no extra, so PersonalAreaActivity receives
                    // no "areaList" and builds no adapter.
                    if (mList != null && mList.size() > 0) {
                        // The cast selects the Serializable overload of putExtra; the runtime list
                        // must really be Serializable for the cast to succeed.
                        intent.putExtra("areaList", (Serializable) mList);
                    }
                }
                startActivityForResult(intent,CODE_AREA);
            }
        });
    }

    private void initTitle() {
        setTitleStr(getResources().getString(R.string.city));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Reads a whole asset into a string. On an IOException the builder is cleared, so the caller
     * gets an empty string instead of partial text.
     */
    public String getData(String jsonName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        InputStream is = null;
        try {
            //获取assets资源管理器
            AssetManager assetManager = getAssets();
            //通过管理器打开文件并读取
            is = assetManager.open(jsonName);
            int size = is.available();
            byte[] buffer = new byte[size];

            while (is.read(buffer, 0, buffer.length) != -1) {
                // The bytes are decoded with the platform default charset.
                stringBuilder.append(new String(buffer, 0, buffer.length));

            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.setLength(0);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as the area screen closing from its back button, is ignored. Any
        // other result is forwarded with RESULT_OK whatever the child's result code; without
        // isfinish=1 this screen stays open for another pick.
        if (requestCode == CODE_AREA&& data != null) {
            setResult(RESULT_OK,data);
            if (data.getIntExtra("isfinish",0) == 1) {
                finish();
            }

        }
    }
}
