/*
 * Downloads a country, province, city and area hierarchy from the server into local database
 * tables, then shows picker popups that let the user choose a country and then a province, city
 * and area. Names and codes are reported through OnGetNameCode. initData requests the full list,
 * and onSuccess replaces each table's rows with the parsed lists. showNationPv reads countries
 * from the database into a one-column picker. showRegionPv needs a country, from its argument or
 * an earlier pick, and builds three cascading columns: dealProvince, dealCity and dealArea filter
 * children by parent code into shared name lists and reset the current selection fields.
 * checkCityVersion reports its outcome through the handler, which updates the view or shows a
 * toast.
 */
package com.dorvarel.presenter.house;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.db.utils.AreaUtils;
import com.dorvarel.db.utils.CityUtils;
import com.dorvarel.db.utils.ProvinceUtils;
import com.dorvarel.db.utils.StateUtils;
import com.dorvarel.entity.Area;
import com.dorvarel.entity.City;
import com.dorvarel.entity.Province;
import com.dorvarel.entity.State;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.presenter.personal.HandlerMessage;
import com.dorvarel.ui.activity.house.IHouseSupplementAddressView;
import com.dorvarel.ui.view.PickerView;
import com.dorvarel.ui.view.PopupWindows;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.MessageUtils;
import com.dorvarel.utils.ProgressBarUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseSupplementAddressPresenter extends BasePresenter implements IHouseSupplementAddressPresenter{

    /**
     * Receives download errors and the city-version result.
     */
    private IHouseSupplementAddressView iHouseSupplementAddressView;

    private Context context;
    /**
     * Entity lists come from the download or from the database; the name lists below hold only
     * what each picker column shows and are cleared and refilled in place by dealData,
     * dealProvince, dealCity and dealArea.
     */
    private List<State> states = new ArrayList<State>();
    private List<Province> provinces = new ArrayList<Province>();
    private List<City> cities = new ArrayList<City>();
    private List<Area> areas = new ArrayList<Area>();
    private List<String> statesName = new ArrayList<String>();
    private List<String> provincesName = new ArrayList<String>();
    private List<String> citiesName = new ArrayList<String>();
    private List<String> areasName = new ArrayList<String>();
    /**
     * The popup currently open, set by each show method and dismissed by its confirm click.
     */
    private PopupWindow popupWindow;

    private StateUtils stateUtils;
    private ProvinceUtils provinceUtils;
    private CityUtils cityUtils;
    private AreaUtils areaUtils;

    /**
     * Current selection, updated by the deal methods and picker listeners and reported on confirm;
     * a code of 0 means no entity name matched.
     */
    private String stateStr = "";
    private int state_Code = 0;
    private String provinceStr = "";
    private int province_code = 0;
    private String cityStr = "";
    private int city_code = 0;
    private String type = "";
    private String city_codeStr = "";
    private String areaStr = "";
    private int area_code = 0;

    private State state;
    private Province province;
    private City city;
    private Area area;

    /**
     * Request code passed to getAllCity and handed back as action to onSuccess or onFaile.
     */
    private final int CODE_GET_ALL_CITY = 1000;

    /**
     * The database helpers are created here so the show methods can read local tables even before
     * any download in this session.
     */
    public HouseSupplementAddressPresenter(Context context, IHouseSupplementAddressView iHouseSupplementAddressView, OnGetNameCode onGetNameCode) {
        this.iHouseSupplementAddressView = iHouseSupplementAddressView;
        this.context = context;
        this.onGetNameCode = onGetNameCode;

        stateUtils = new StateUtils(context);
        provinceUtils = new ProvinceUtils(context);
        cityUtils = new CityUtils(context);
        areaUtils = new AreaUtils(context);
    }



    @Override
    public void initData() {
        TangoApis.getAllCity(CODE_GET_ALL_CITY, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        new SPUtils(context).setIsUpdataCityVersion("1");
        // All four arrays are parsed before any table is deleted, so a missing key (optJSONArray
        // returns null, and toString then throws) is caught and leaves the old tables intact.
        try {
            JSONObject jsonObject = value.optJSONObject("data");

            JSONArray nationalArr = jsonObject.optJSONArray("nation");
            states = new Gson().fromJson(nationalArr.toString(),new TypeToken<List<State>>(){}.getType());

            JSONArray provinceArr = jsonObject.optJSONArray("province");
            provinces = new Gson().fromJson(provinceArr.toString(),new TypeToken<List<Province>>(){}.getType());

            JSONArray cityArr = jsonObject.optJSONArray("city");
            cities = new Gson().fromJson(cityArr.toString(),new TypeToken<List<City>>(){}.getType());

            JSONArray areaArr = jsonObject.optJSONArray("area");
            areas = new Gson().fromJson(areaArr.toString(),new TypeToken<List<Area>>(){}.getType());

            stateUtils = new StateUtils(context);
            provinceUtils = new ProvinceUtils(context);
            cityUtils = new CityUtils(context);
            areaUtils = new AreaUtils(context);

            // Delete then insert replaces each table completely with the freshly parsed rows.
            stateUtils.delete();
            provinceUtils.delete();
            cityUtils.delete();
            areaUtils.delete();

            stateUtils.insertAll(states);
            provinceUtils.insertAll(provinces);
            cityUtils.insertAll(cities);
            areaUtils.insertAll(areas);

        } catch (Exception e) {
            LogUtils.d("exce::" + e.getMessage());
        }
        // The progress bar is dismissed whether or not parsing succeeded.
        ProgressBarUtils.dismiss();
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        LogUtils.d("fail:::" + msg);
        // The view gets the failure message with code -1.
        iHouseSupplementAddressView.error(msg, -1);
    }

    @Override
    public void showNationPv(Context context, View v) {
        try {
            // Countries and provinces are reloaded from the database each time, so the picker
            // reflects the latest download.
            states.clear();
            provinces.clear();
            states = stateUtils.getStateList();
            provinces = provinceUtils.getProvinceList();
            dealData();

            // Defaults to the first country so confirming without scrolling still reports one; an
            // empty table makes get(0) throw, which the catch below logs, and no popup is shown.
            stateStr = states.get(0).getName();
            state_Code = states.get(0).getCode();

            popupWindow = PopupWindows.showPickerView(context, v, "国家", statesName, "", new PickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    stateStr = text;
                    // No break here, so with duplicate names the last match's code wins.
                    for (int i = 0; i < states.size(); i++) {
                        if (stateStr.equals(states.get(i).getName())) {
                            state_Code = states.get(i).getCode();
                        }
                    }
                    // Recomputes the province names for the newly picked country and resets
                    // provinceStr and province_code to its first province.
                    dealProvince(states, provinces, text);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Only the country name and code are reported.
                    onGetNameCode.stateInfo(stateStr, state_Code);
                }
            });

        } catch (Exception e) {
            LogUtils.d("pop:" + e.getMessage());
        }
        ProgressBarUtils.dismiss();
    }

    @Override
    public void showRegionPv(Context context, View v, String country) {
        // A non-empty country argument overrides any earlier pick; the code is reset to 0 first so
        // an unknown name reports 0.
        if (!TextUtils.isEmpty(country)) {
            stateStr = country;
            if (states.size() <= 0) {
                states = stateUtils.getStateList();
            }
            state_Code = 0;
            for (State s : states) {
                if (country.equals(s.getName())) {
                    state_Code = s.getCode();
                    break;
                }
            }
        }

        // stateStr is empty only when no argument was given and no country was picked before, in
        // which case a toast is shown and no popup opens.
        if (StringUtils.isEmpty(stateStr)) {
            ToastUtils.showLong(context,context.getString(R.string.house_add_state_not_empty));
        } else {
            // Lower-level picks from a previous popup are discarded before the tables are
            // reloaded.
            provinceStr = "";
            cityStr = "";
            areaStr = "";
            provinces.clear();
            cities.clear();
            areas.clear();

            provinces = provinceUtils.getProvinceList();
            cities = cityUtils.getCityList();
            areas = areaUtils.getAreaList();
            LogUtils.d("name::" + stateStr);

            // Fills provincesName with provinces whose parent is the country's code, e.g. country
            // code 1 lists every province with parent 1.
            dealProvince(states, provinces, stateStr);
            PickerView.OnSelectListener pro_sel = new PickerView.OnSelectListener() {

                @Override
                public void onSelect(String text) {
                    // Changing the province cascades: the city column is rebuilt and set to its
                    // first entry, then the area column is rebuilt from that city and set to its
                    // first entry, updating codes at each step.
                    dealCity(provinces, cities, text);
                    provinceStr = text;
                    for (int i = 0; i < provinces.size(); i++) {
                        if (provinceStr.equals(provinces.get(i).getName())) {
                            province_code = provinces.get(i).getCode();
                            break;
                        }
                    }

                    // pv_02 and pv_03 are the city and area columns of the popup opened below;
                    // citiesName is never empty here because dealCity falls back to the province
                    // name, so get(0) succeeds.
                    PopupWindows.pv_02.setData(citiesName);
                    PopupWindows.pv_02.setSelected(0);
                    cityStr = citiesName.get(0);
                    dealArea(cities, areas, cityStr);
                    for (int i = 0; i < cities.size(); i++) {
                        if (cityStr.equals(cities.get(i).getName())) {
                            city_code = cities.get(i).getCode();
                            type = cities.get(i).getType();
                            city_codeStr = cities.get(i).getAreacode();
                            break;
                        }
                    }
                    PopupWindows.pv_03.setData(areasName);
                    PopupWindows.pv_03.setSelected(0);
                    // areasName likewise always has an entry because dealArea falls back to the
                    // city name.
                    areaStr = areasName.get(0);
                    for (int i = 0; i < areas.size(); i++) {
                        if (areaStr.equals(areas.get(i).getName())) {
                            area_code = areas.get(i).getCode();
                            break;
                        }
                    }
                }
            };
            // Preloads the city column for the first province before the popup opens; this needs
            // the country to have at least one province.
            dealCity(provinces, cities, provincesName.get(0));
            PickerView.OnSelectListener city_sel = new PickerView.OnSelectListener() {

                @Override
                public void onSelect(String text) {
                    // Changing the city rebuilds only the area column, resetting it to its first
                    // entry.
                    dealArea(cities, areas, text);
                    cityStr = text;
                    for (int i = 0; i < cities.size(); i++) {
                        if (cityStr.equals(cities.get(i).getName())) {
                            city_code = cities.get(i).getCode();
                            type = cities.get(i).getType();
                            city_codeStr = cities.get(i).getAreacode();
                            break;
                        }
                    }
                    PopupWindows.pv_03.setData(areasName);
                    PopupWindows.pv_03.setSelected(0);
                    areaStr = areasName.get(0);
                    for (int i = 0; i < areas.size(); i++) {
                        if (areaStr.equals(areas.get(i).getName())) {
                            area_code = areas.get(i).getCode();
                            break;
                        }
                    }
                }
            };
            // Preloads the area column for the first city.
            dealArea(cities, areas, citiesName.get(0));
            PickerView.OnSelectListener area_sel = new PickerView.OnSelectListener() {

                @Override
                public void onSelect(String text) {
                    areaStr = text;
                    // No break, so with duplicate area names the last match's code wins.
                    for (int i = 0; i < areas.size(); i++) {
                        if (areaStr.equals(areas.get(i).getName())) {
                            area_code = areas.get(i).getCode();
                        }
                    }
                }
            };

            View.OnClickListener click = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Reports all ten values of the current selection.
                    onGetNameCode.getPCV(stateStr, state_Code, provinceStr, province_code, cityStr, city_code, areaStr, area_code, type, city_codeStr);
                }
            };

            popupWindow = PopupWindows.showRegionPickerView(context, v, "国家", provincesName, citiesName, areasName, pro_sel, city_sel, area_sel, click);
        }
    }

    /**
     * Rebuilds statesName in the same order as states.
     */
    private void dealData() {
        statesName.clear();
        for (int i = 0; i < states.size(); i++) {
            statesName.add(states.get(i).getName());
        }
    }

    /**
     * Finds the country's code by name, keeping 0 when no country matches, then lists provinces
     * whose parent equals that code and selects the first as the current province.
     */
    private void dealProvince(List<State> states, List<Province> provinces, String name) {
        int code = 0;
        if (states.size() <= 0) {
            states = stateUtils.getStateList();
        }
        for (int i = 0; i < states.size(); i++) {
            if (name.equals(states.get(i).getName())) {
                code = states.get(i).getCode();
                break;
            }
        }
        provincesName.clear();
        for (int i = 0; i < provinces.size(); i++) {
            if (code == provinces.get(i).getParent()) {
                provincesName.add(provinces.get(i).getName());
            }
        }
        // With no province whose parent is the state's code, provinceStr is left empty.
        provinceStr = provincesName.isEmpty() ? "" : provincesName.get(0);
        for (Province p : provinces) {
            if (p.getName().equals(provinceStr)) {
                province_code = p.getCode();
                break;
            }
        }
    }

    /**
     * Same pattern one level down: when no city has the province as parent, the province name
     * itself becomes the only city entry, and the first entry is taken as the current city along
     * with its code, area code string and type.
     */
    private void dealCity(List<Province> provinces, List<City> cities, String name) {
        int code = 0;
        for (int i = 0; i < provinces.size(); i++) {
            if (name.equals(provinces.get(i).getName())) {
                code = provinces.get(i).getCode();
                break;
            }
        }
        citiesName.clear();
        for (int i = 0; i < cities.size(); i++) {
            if (code == cities.get(i).getParent()) {
                citiesName.add(cities.get(i).getName());
            }
        }
        if (citiesName.size() <= 0) {
            citiesName.add(name);
        }
        cityStr = citiesName.get(0);
        for (City c : cities) {
            if (c.getName().equals(cityStr)) {
                city_code = c.getCode();
                city_codeStr = c.getAreacode();
                type = c.getType();
                break;
            }
        }
    }

    /**
     * Each area is checked twice, once against the city's code and once against the current
     * province_code. For example, with city code 101 and province_code 10, areas with parent 101
     * and areas with parent 10 are both listed. When none match, the city name becomes the only
     * entry.
     */
    private void dealArea(List<City> cities, List<Area> areas, String name) {
        int code = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (name.equals(cities.get(i).getName())) {
                code = cities.get(i).getCode();
                break;
            }
        }
        areasName.clear();
        for (int i = 0; i < areas.size(); i++) {
            if (code == areas.get(i).getParent()) {
                areasName.add(areas.get(i).getName());
            }
            if (province_code == areas.get(i).getParent()) {
                areasName.add(areas.get(i).getName());
            }
        }
        if (areasName.size() <= 0) {
            areasName.add(name);
        }
        areaStr = areasName.get(0);
        for (Area a : areas) {
            if (a.getName().equals(areaStr)) {
                area_code = a.getCode();
                break;
            }
        }
    }

    /**
     * Message codes used between the version callback and the handler.
     */
    private final int CITY_VERSION_SUCCESS = 100;
    private final int CITY_VERSION_FAILED = 101;

    @Override
    public void checkCityVersion(String version) {
        // The callback forwards its outcome through the handler instead of touching the view or
        // toasts directly.
        TangoApis.getCityVersion(version, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HandlerMessage.sendMsg(handler, CITY_VERSION_FAILED, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SPUtils mSPUtils = new SPUtils(context);
                try {
                    JSONObject value = new JSONObject(response.body().string());
                    // A returnCode of "1" counts as success: the data field is stored as the city
                    // version; any other code forwards the server's returnUserMessage as a
                    // failure.
                    if (TextUtils.equals(value.getJSONObject("error").optString("returnCode"), "1")) {
                        mSPUtils.setCityVersion(value.optString("data"));
                        HandlerMessage.sendMsg(handler, CITY_VERSION_SUCCESS, value.getJSONObject("error").optString("returnCode"));
                    } else {
                        HandlerMessage.sendMsg(handler, CITY_VERSION_FAILED, value.getJSONObject("error").optString("returnUserMessage"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    HandlerMessage.sendMsg(handler, CITY_VERSION_FAILED, e.getMessage());
                }
            }
        });
    }

    /**
     * On success it tells the view to check the city version; on failure it shows a toast. Both
     * cases dismiss the progress bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CITY_VERSION_SUCCESS:
                    LogUtils.d("CityVersion===" + (String) msg.obj);
                    iHouseSupplementAddressView.checkCityVersion();
                    ProgressBarUtils.dismiss();
                    break;
                case CITY_VERSION_FAILED:
                    // The toast text depends on current connectivity, not on the message carried
                    // in msg.obj.
                    if (!MessageUtils.isNetWorkConnected(TangoApp.getContext())) {
                        ToastUtils.showShort(TangoApp.getContext(), "无法连接网络，请检查网络设置后重试");
                    } else {
                        ToastUtils.showShort(TangoApp.getContext(), "网络状态不稳定，请检查网络设置后重试");
                    }
                    ProgressBarUtils.dismiss();
                    break;
                default:
                    break;
            }

        }

    };
    /**
     * Receives the final picks; set in the constructor.
     */
    private OnGetNameCode onGetNameCode;

    /**
     * getPCV is called when the region picker is confirmed, stateInfo when the country picker is
     * confirmed.
     */
    public interface OnGetNameCode {
        void getPCV(String state_name, int state_code, String pro_name, int pro_code, String city_name, int city_code, String area_name, int area_code, String type, String city_codeStr);

        void stateInfo(String state, int state_code);
    }
}
