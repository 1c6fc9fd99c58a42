/*
 * Loads the four levels of a location hierarchy (state, province, city, area) from the local
 * database utilities and hands each level to the view. The list methods read on a new thread, keep
 * the rows whose parent code equals the given code, and post the result to the handler. The
 * handler calls the view's initData with one list filled in and the other three null. The isHas*
 * methods run the same parent match on the calling thread and only report whether any row matches.
 */
package com.dorvarel.presenter.landlor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.AreaUtils;
import com.dorvarel.db.utils.CityUtils;
import com.dorvarel.db.utils.ProvinceUtils;
import com.dorvarel.db.utils.StateUtils;
import com.dorvarel.entity.Area;
import com.dorvarel.entity.City;
import com.dorvarel.entity.Province;
import com.dorvarel.entity.State;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.IHouseSupplementSpcaView;

import java.util.ArrayList;
import java.util.List;

/**
 * (房源发布--房源地点)
 */
public class HouseSupplementSpcaPresenter extends BasePresenter implements IHouseSupplementSpcaPresenter {

    /**
     * Message codes tell the handler which level a posted list belongs to, so each value must stay
     * distinct.
     */
    private static final int STATE_CODE = 1000;
    private static final int PROVINCE_CODE=1001;
    private static final int CITY_CODE=1002;
    private static final int AREA_CODE =1003;
    private static final int STATE_CITY_CODE=1004;
    private IHouseSupplementSpcaView iHouseSpcaView;
    /**
     * Application context from TangoApp, used only to build the database utilities, so it is not
     * tied to the view's lifetime.
     */
    private Context context;

    public HouseSupplementSpcaPresenter(IHouseSupplementSpcaView iHouseSpcaView) {
        this.iHouseSpcaView = iHouseSpcaView;
        this.context = TangoApp.getContext();
    }

    @Override
    public void initData() {
        // The state list is read off the calling thread and handed back through the handler, which
        // calls the view on the thread that created the presenter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StateUtils stateUtils = new StateUtils(context);
                // obtainMessage takes a pooled Message with its what field already set to
                // STATE_CODE.
                Message msg = handler.obtainMessage(STATE_CODE);
                msg.obj=stateUtils.getStateList();
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void provinces(final String stateCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Province> list=new ArrayList<Province>();
                ProvinceUtils provinceUtils = new ProvinceUtils(context);
                // If the province table is empty, no message is sent and the view gets no callback
                // at all. A table with rows but no match for stateCode still posts an empty list.
                if (provinceUtils.getProvinceList().size()>0){
                    for (Province province : provinceUtils.getProvinceList()) {
                        // The parent value is turned into a string by concatenation, so parent 12
                        // becomes "12" and matches stateCode "12". The concatenated string is
                        // never null, so a null stateCode never matches.
                        if (TextUtils.equals(""+province.getParent(),stateCode)){
                            list.add(province);
                        }
                    }
                    Message msg = handler.obtainMessage(PROVINCE_CODE);
                    msg.obj=list;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void cities(final String provinceCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<City> list=new ArrayList<City>();
                CityUtils cityUtils = new CityUtils(context);
                // As with provinces, an empty city table sends nothing, while a table with no
                // match for this provinceCode posts an empty list.
                if (cityUtils != null && cityUtils.getCityList().size() > 0) {
                    for (City city : cityUtils.getCityList()) {
                        if (TextUtils.equals(provinceCode,""+city.getParent())){
                            list.add(city);
                        }
                    }
                    Message msg = handler.obtainMessage(CITY_CODE);
                    msg.obj=list;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void areas(final String cityCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Area> list=new ArrayList<Area>();
                AreaUtils areaUtils = new AreaUtils(context);
                // An empty area table sends nothing, and an unmatched cityCode posts an empty
                // list.
                if (areaUtils != null && areaUtils.getAreaList().size() > 0) {
                    for (Area area : areaUtils.getAreaList()) {
                        if (TextUtils.equals(cityCode,""+area.getParent())){
                            list.add(area);
                        }
                    }
                    Message msg = handler.obtainMessage(AREA_CODE);
                    msg.obj=list;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread running this field
     * initializer, which is the constructor's thread. That thread must have a Looper or
     * construction throws, and all view callbacks below run on it.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case casts msg.obj to the list type its sender stored and fills only the
            // matching argument of initData, leaving the rest null.
            switch (msg.what){
                case STATE_CODE:
                    List<State> stateList=(List<State>)msg.obj;
                    iHouseSpcaView.initData(stateList,null,null,null);
                    break;
                case PROVINCE_CODE:
                    List<Province> provinceList=(List<Province>)msg.obj;
                    iHouseSpcaView.initData(null,provinceList,null,null);
                    break;
                case CITY_CODE:
                    List<City> cityList=(List<City>)msg.obj;
                    iHouseSpcaView.initData(null,null,cityList,null);
                    break;
                case AREA_CODE:
                    List<Area> areaList=(List<Area>)msg.obj;
                    iHouseSpcaView.initData(null,null,null,areaList);
                    break;
                // Delivers a city list in the same argument slot as CITY_CODE.
                case STATE_CITY_CODE:
                    List<City> cList=(List<City>)msg.obj;
                    iHouseSpcaView.initData(null,null,cList,null);
                    break;
            }
        }
    };

    /**
     * Runs on the caller's thread and stops at the first province whose parent matches. It returns
     * false both for an empty table and for a state with no provinces.
     */
    @Override
    public boolean isHasProvince(String stateCode) {
        ProvinceUtils provinceUtils = new ProvinceUtils(context);
        if (provinceUtils != null && provinceUtils.getProvinceList().size() > 0) {
            for (Province province : provinceUtils.getProvinceList()) {
                if (TextUtils.equals(stateCode,""+province.getParent())){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }

    /**
     * Same check one level down. It returns true as soon as any city has provinceCode as its
     * parent, and false for an empty table or no match.
     */
    @Override
    public boolean isHasCity(String provinceCode) {
        CityUtils cityUtils = new CityUtils(context);
        if (cityUtils != null && cityUtils.getCityList().size() > 0) {
            for (City city : cityUtils.getCityList()) {
                if (TextUtils.equals(provinceCode,""+city.getParent())){
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Same check for areas under cityCode, run synchronously on the caller's thread.
     */
    @Override
    public boolean isHasArea(String cityCode) {
        AreaUtils areaUtils = new AreaUtils(context);
        if (areaUtils != null && areaUtils.getAreaList().size() > 0) {
            for (Area area : areaUtils.getAreaList()) {
                if (TextUtils.equals(cityCode,""+area.getParent())){
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
