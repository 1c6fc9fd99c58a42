/*
 * Keeps the local country, province, city and area tables, and three house reference tables, in
 * step with the server during app start. Each public method fires one TangoApis request tagged
 * with a private action code, and onSuccess routes the answer by that code. A version check
 * records the server's maxversion in a field and tells IStartView through checkSuccess when a
 * download is due. The later download reuses that field to store the version in SPUtils, so the
 * check has to answer before the matching download. onDestroy drops the view and the database
 * helpers.
 */
package com.dorvarel.presenter;

import android.text.TextUtils;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.db.utils.AreaUtils;
import com.dorvarel.db.utils.CityUtils;
import com.dorvarel.db.utils.HouseFacilitiesUtils;
import com.dorvarel.db.utils.HouseForbiddingActUtils;
import com.dorvarel.db.utils.HouseTypeUtils;
import com.dorvarel.db.utils.ProvinceUtils;
import com.dorvarel.db.utils.StateUtils;
import com.dorvarel.entity.Area;
import com.dorvarel.entity.City;
import com.dorvarel.entity.HouseFacilities;
import com.dorvarel.entity.HouseForbiddingAct;
import com.dorvarel.entity.HouseTypeInfo;
import com.dorvarel.entity.Province;
import com.dorvarel.entity.State;
import com.dorvarel.ui.activity.IStartView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartPresenter extends BasePresenter implements IStartPresenter {

    /**
     * Action codes sent with each request and echoed back to onSuccess; they must stay distinct
     * within this presenter so each answer reaches its own case.
     */
    private final int CODE_GET_ALL_CITY = 10;
    private final int CODE_CHECK_CITY = 11;
    private final int CODE_ALL_STATIC_DATA = 12;
    private final int CODE_IS_UPDATE_STATIC_DATA = 13;
    private IStartView iStartView;
    private StateUtils stateUtils;
    private ProvinceUtils provinceUtils;
    private CityUtils cityUtils;
    private AreaUtils areaUtils;
    /**
     * Filled by the full city download and handed to the database helpers; each download replaces
     * these lists rather than adding to them.
     */
    private List<State> states = new ArrayList<>();
    private List<Province> provinces = new ArrayList<>();
    private List<City> cities = new ArrayList<>();
    private List<Area> areas = new ArrayList<>();
    /**
     * Server maxversion from the last city check, empty until one answers; the download case reads
     * it to record which version the tables now hold.
     */
    private String city_ver_code = "";
    /**
     * Same role for the house reference data: set by the update check, read when the full static
     * data arrives.
     */
    private String static_ver_code = "";


    public StartPresenter(IStartView iStartView) {
        this.iStartView = iStartView;
    }

    @Override
    public void checkVersion() {
        // The answer lands in the CODE_CHECK_CITY case, which decides whether the view should
        // start a city download.
        TangoApis.getCityVersion(CODE_CHECK_CITY, this);
    }

    @Override
    public void getData() {
        // The answer lands in the CODE_GET_ALL_CITY case, which rewrites all four region tables.
        TangoApis.getAllCity(CODE_GET_ALL_CITY, this);
    }

    @Override
    public void getAllStaticData() {
        TangoApis.getAllstaticData(CODE_ALL_STATIC_DATA, this);
    }

    @Override
    public void isUpdateStaticData() {
        TangoApis.isUpdate(CODE_IS_UPDATE_STATIC_DATA, this);
    }


    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action) {
            case CODE_GET_ALL_CITY:
                try {
                    SPUtils spCity = SPUtils.newInstance(TangoApp.getContext());
                    // optJSONArray returns null for a missing key, so an absent array throws on
                    // toString inside the try; that happens before any delete, so the local tables
                    // keep their old rows.
                    JSONObject jsonObject = value.optJSONObject("data");
                    JSONArray nationalArr = jsonObject.optJSONArray("nation");
                    states = new Gson().fromJson(nationalArr.toString(), new TypeToken<List<State>>() {
                    }.getType());
                    JSONArray provinceArr = jsonObject.optJSONArray("province");
                    provinces = new Gson().fromJson(provinceArr.toString(), new TypeToken<List<Province>>() {
                    }.getType());
                    JSONArray cityArr = jsonObject.optJSONArray("city");
                    cities = new Gson().fromJson(cityArr.toString(), new TypeToken<List<City>>() {
                    }.getType());
                    JSONArray areaArr = jsonObject.optJSONArray("area");
                    areas = new Gson().fromJson(areaArr.toString(), new TypeToken<List<Area>>() {
                    }.getType());

                    // 用新数据替换本地的国家/省/市/区数据
                    stateUtils = new StateUtils(TangoApp.getContext());
                    provinceUtils = new ProvinceUtils(TangoApp.getContext());
                    cityUtils = new CityUtils(TangoApp.getContext());
                    areaUtils = new AreaUtils(TangoApp.getContext());

                    // Parsing is finished above, so malformed JSON is rejected before any table
                    // changes; deletes run before inserts so old and new rows are never mixed.
                    stateUtils.delete();
                    provinceUtils.delete();
                    cityUtils.delete();
                    areaUtils.delete();
                    stateUtils.insertAll(states);
                    provinceUtils.insertAll(provinces);
                    cityUtils.insertAll(cities);
                    areaUtils.insertAll(areas);
                    // Saved only once the tables are replaced, and skipped when no version check
                    // answered first, so the stored version stays as it was.
                    if (!TextUtils.isEmpty(city_ver_code)) {
                        spCity.setCityVersion(city_ver_code);
                    }
                } catch (Exception e) {
                    LogUtils.d("err::" + e.getMessage());
                }

                break;
            case CODE_CHECK_CITY:
                try {
                    // maxversion is kept even when no download is triggered, so a later getData
                    // call can still record it.
                    String versionCode = value.optJSONObject("data").optString("maxversion");
                    city_ver_code = versionCode;
                    List<State> list = new StateUtils(TangoApp.getContext()).getStateList();
                    SPUtils sp = SPUtils.newInstance(TangoApp.getContext());
                    // With regions already stored, a download is signalled only when both versions
                    // are present and the stored one is numerically lower: stored "3" and server
                    // "5" gives 3 < 5 and calls checkSuccess, while equal versions or an empty
                    // stored version signal nothing. An empty or missing table signals whatever
                    // the versions are.
                    if (list != null && list.size() > 0) {
                        if (!TextUtils.isEmpty(sp.getCityVersion()) && !TextUtils.isEmpty(versionCode)) {
                            // A non-numeric version makes parseInt throw; the catch only logs it,
                            // so the view is not told.
                            if (Integer.parseInt(sp.getCityVersion()) < Integer.parseInt(versionCode)) {
                                iStartView.checkSuccess("city_code");
                            }

                        }
                    } else {
                        iStartView.checkSuccess("city_code");
                    }
                } catch (Exception e) {
                    LogUtils.i("err==" + e.getMessage());
                }

                break;
            case CODE_ALL_STATIC_DATA:
                try {
                    // Only a response code of "0" is applied; any other code leaves the tables and
                    // the stored version alone.
                    if (TextUtils.equals("0", value.optString("code"))) {
                        JSONObject object = value.optJSONObject("data");
                        LogUtils.e("staticData==" + value.toString());
                        SPUtils spData = SPUtils.newInstance(TangoApp.getContext());
                        // The version from the update check is saved before the tables below are
                        // replaced.
                        if (!TextUtils.isEmpty(static_ver_code)) {
                            spData.setStaticData(static_ver_code);
                        }
                        // Each group is replaced only when its array is non-empty, so an empty
                        // group keeps its old rows. A missing key makes optJSONArray return null
                        // and length() throw, which is caught and skips this group and every later
                        // one.
                        if (object.optJSONArray("10900").length() > 0) {
                            List<HouseFacilities> houseFacilitiesList = new Gson().fromJson(object.optString("10900"), new TypeToken<List<HouseFacilities>>() {
                            }.getType());
                            HouseFacilitiesUtils houseFacilitiesUtils = new HouseFacilitiesUtils(TangoApp.getContext());
                            houseFacilitiesUtils.deleteAll();
                            houseFacilitiesUtils.insertAll(houseFacilitiesList);
                        }
                        if (object.optJSONArray("11000").length() > 0) {
                            List<HouseForbiddingAct> houseForbiddingActList = new Gson().fromJson(object.optString("11000"), new TypeToken<List<HouseForbiddingAct>>() {
                            }.getType());
                            HouseForbiddingActUtils houseForbiddingActUtils = new HouseForbiddingActUtils(TangoApp.getContext());
                            houseForbiddingActUtils.deleteAll();
                            houseForbiddingActUtils.insertAll(houseForbiddingActList);
                        }
                        if (object.optJSONArray("11300").length() > 0) {
                            List<HouseTypeInfo> houseTypeList = new Gson().fromJson(object.optString("11300"), new TypeToken<List<HouseTypeInfo>>() {
                            }.getType());
                            HouseTypeUtils houseTypeUtils = new HouseTypeUtils(TangoApp.getContext());
                            houseTypeUtils.deleteAll();
                            houseTypeUtils.insertAll(houseTypeList);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.i("err=:" + e.getMessage());
                }

                break;
            case CODE_IS_UPDATE_STATIC_DATA:
                try {
                    // The server version is stored at once and the view is signalled on every
                    // successful answer, without comparing against the saved version.
                    if (TextUtils.equals("0", value.optString("code"))) {
                        JSONObject object = value.optJSONObject("data");
                        String version = object.optString("maxversion");
                        SPUtils spDataVer = SPUtils.newInstance(TangoApp.getContext());
                        LogUtils.e("ver_json==" + value.toString() + " obj==" + spDataVer);
                        static_ver_code = version;
                        spDataVer.setStaticData(version);
                        iStartView.checkSuccess("static_data");
                    }
                } catch (Exception e) {
                    LogUtils.i("err=" + e.getMessage());
                }

                break;
        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);

    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, a late answer that reaches checkSuccess throws; in the two cases that call
        // it the throw is caught and only logged.
        iStartView = null;
        stateUtils = null;
        provinceUtils = null;
        cityUtils = null;
        areaUtils = null;
    }

}
