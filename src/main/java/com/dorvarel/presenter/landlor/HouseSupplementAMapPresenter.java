/*
 * Drives a house-address screen that pairs an AMap 2D map with address input fields. The device
 * fix, each finished camera move and each typed or broadcast address become latitude and longitude
 * strings on the shared houseInfo, which is pushed to the view through refreshData. The expected
 * order is setIsGoogle, then initData, which sets up the map unless isGoogle is set, adds the
 * address focus listener and registers a MAP_ACTION receiver. Forward geocoding leads to reverse
 * geocoding and camera moves, addAddress or editAddress save and report back in onSuccess, and
 * onDestroy releases everything.
 */
package com.dorvarel.presenter.landlor;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorvarel.R;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.IHouseSupplementAMapView;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Also serves as the GeocodeSearch listener, so forward and reverse geocoding replies both come
 * back to this instance through onGeocodeSearched and onRegeocodeSearched.
 */
public class HouseSupplementAMapPresenter extends BasePresenter implements IHouseSupplementAMapPresenter,GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Action codes passed to TangoApis and echoed back in onSuccess; that echo is how an add
     * response is told apart from an edit response.
     */
    private static final int ADD_HOUSE_ADDRESS = 1000;
    private static final int EDIT_HOUSE_ADDRESS = 1001;
    /**
     * Broadcast action MapReceive listens for; the sender puts a serialized HouseInfo under the
     * "houseInfo" extra.
     */
    public static final String MAP_ACTION= "map_action";
    /**
     * One request code shared by the permission request, the always-denied settings dialog and the
     * location-settings activity; onSucceed only starts location when the code matches.
     */
    private static final int REQUEST_CODE = 1002;
    private IHouseSupplementAMapView iHouseSupplementAMapView;
    /**
     * Created once by initLocation and destroyed in onDestroy; it is started either by
     * startLocation or by the map's LocationSource.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private AMap aMap;
    private MapView mapView;
    private GeocodeSearch geocoderSearch;
    /**
     * Centre of the map after the last finished camera move, kept as doubles and written to
     * houseInfo as strings.
     */
    private double lat, lon;
    private TextView tv_spca;
    private EditText et_address,et_doornum;
    private Bitmap bitmap;
    private MapReceive mapReceive;
    /**
     * Chooses the geocoding path in getLatlon and whether initData sets up the AMap map;
     * MapReceive may change it at runtime.
     */
    private boolean isGoogle;
    /**
     * Country name from the last broadcast, passed with each forward-geocode request; it stays
     * empty until a broadcast supplies one.
     */
    private String countryStr="";
    /**
     * Callback handed over by the map when it activates the LocationSource; each good fix is
     * forwarded to it so the my-location dot moves, and it is cleared on deactivate.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    /**
     * Must be called before initData to matter there, because initData reads the flag once to
     * decide on map setup.
     */
    public void setIsGoogle(boolean isGoogle){
        this.isGoogle=isGoogle;
    }

    /**
     * Only keeps the view and the MapView; no map or location work starts until initData.
     */
    public HouseSupplementAMapPresenter(IHouseSupplementAMapView iView,MapView mapView) {
        this.iHouseSupplementAMapView=iView;
        this.mapView=mapView;
    }
    /**
     * Swaps the MapView, but aMap is not reset, so initData keeps using a map it has already
     * fetched.
     */
    public void setMapView(MapView mapView){
        this.mapView=mapView;
    }
    /**
     * Starts as an empty HouseInfo so the listeners always have an object to write into; initData
     * replaces it only with a non-null argument.
     */
    private HouseInfo houseInfo=new HouseInfo();
    /**
     * Stores the house and the three input views, then sets up the map only when isGoogle is
     * false; aMap is fetched from the MapView once and reused on later calls, and setUpMap runs in
     * both cases.
     */
    @Override
    public void initData(HouseInfo info,final TextView spca,final EditText address,final EditText doornum) {
        if(info!=null){
            this.houseInfo=info;
        }
        this.tv_spca = spca;
        this.et_address=address;
        this.et_doornum=doornum;
        if (!isGoogle) {
            if (aMap == null) {
                aMap = mapView.getMap();
                setUpMap();
            } else {
                setUpMap();
            }
        }
        // When the address field loses focus the typed address is forward-geocoded; a non-empty
        // region text is put in front with no separator, e.g. region "AB" and address "12 X" send
        // the query "AB12 X".
        address.setOnFocusChangeListener(new View.OnFocusChangeListener() {//焦点监听
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {//失去焦点时请求经纬度

                            if(TextUtils.isEmpty(spca.getText().toString())){
                                getLatlon(et_address.getText().toString(), countryStr);

                            }else {
                                getLatlon(spca.getText().toString() + address.getText().toString(), countryStr);

                            }


                        }
                    }
                });
        // Registered on the view's activity here and unregistered in onDestroy, which needs the
        // view reference still set at that point.
        mapReceive=new MapReceive();
        IntentFilter myFilter = new IntentFilter(MAP_ACTION);
        // From Android 13 the receiver is registered as not exported, so only broadcasts from
        // within this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            iHouseSupplementAMapView.getActivity().registerReceiver(mapReceive, myFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            iHouseSupplementAMapView.getActivity().registerReceiver(mapReceive, myFilter);
        }
    }

    /**
     * Requires aMap to be non-null. Prepares the location client and a single GeocodeSearch,
     * configures the map, then decides how to obtain the first fix.
     */
    private void setUpMap() {
        initLocation();
        if (geocoderSearch == null) {
            geocoderSearch = new GeocodeSearch(iHouseSupplementAMapView.getActivity());
            geocoderSearch.setOnGeocodeSearchListener(this);

        }

        // With my-location on and the custom LocationSource set below, the map itself calls
        // activate and deactivate, which start and stop the location client.
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setZoomGesturesEnabled(true);
        aMap.setOnCameraChangeListener(cameraChangeListener);
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                locationChangedListener = onLocationChangedListener;
                locationClient.startLocation();
            }

            @Override
            public void deactivate() {
                locationChangedListener = null;
                locationClient.stopLocation();
            }
        });
        // Each time a finger lifts off the map the view is told the map was dragged; all other
        // touch actions are ignored.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        iHouseSupplementAMapView.dragMap();
                        break;
                    default:
                        break;
                }
            }
        });
        // Three outcomes: services on with permission start a fix at once; services on without
        // permission request it, and the answer comes back through onRequestPermissionsResult;
        // services off show a dialog that can open the system location settings under
        // REQUEST_CODE.
        if (isOPen(iHouseSupplementAMapView.getActivity())) {
            if (AndPermission.hasPermission(iHouseSupplementAMapView.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                LogUtils.i("===22====" + AndPermission.hasPermission(iHouseSupplementAMapView.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION));
                startLocation();

            } else {
                LogUtils.i("===33====" + AndPermission.hasPermission(iHouseSupplementAMapView.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION));

                AndPermission.with(iHouseSupplementAMapView.getActivity())
                        .requestCode(REQUEST_CODE)
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .send();
            }
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(iHouseSupplementAMapView.getActivity());
            builder.setMessage("需要打开定位服务，帮您定位");
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    iHouseSupplementAMapView.getActivity().startActivityForResult(settingsIntent, REQUEST_CODE);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(
                    "不设置",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }

    }
    /**
     * Handles fixes from the location client. Only error code 0 counts as success: the camera
     * jumps to the fix at zoom 15, the fix goes to the map's callback and into houseInfo, and the
     * client is stopped, so each start yields one used fix. Failures are only logged and the
     * client keeps running.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (loc != null && loc.getErrorCode() == 0) {
                LatLng latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
                // Moving the camera also ends in onCameraChangeFinish, which overwrites the
                // coordinates with the camera centre and reverse-geocodes it.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
                if (locationChangedListener != null) {
                    locationChangedListener.onLocationChanged(loc);
                }
                // Coordinates are stored as decimal strings, and refreshData gets mode 2, the mode
                // every coordinate update in this class uses; the region broadcast uses mode 1.
                if(houseInfo!=null){
                    houseInfo.getHouseResourceAddr().setLatitude(loc.getLatitude()+"");
                    houseInfo.getHouseResourceAddr().setLongitude(loc.getLongitude()+"");
                    iHouseSupplementAMapView.refreshData(houseInfo,2);
                }
                locationClient.stopLocation();
                Log.i("tango", "lat=" + loc.getLatitude() + " lon=" + loc.getLongitude());
            } else {
                Log.i("tango", "===定位失败=" + (loc != null ? String.valueOf(loc.getErrorCode()) : "null"));
            }
        }
    };
    /**
     * Only the end of a camera move is handled; intermediate positions are ignored.
     */
    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // The centre left by any camera move is stored in lat and lon, becomes the house's
            // coordinates and is reverse-geocoded.
            LatLng latLng = cameraPosition.target;
            lat=latLng.latitude;
            lon=latLng.longitude;
            if(houseInfo!=null){
                houseInfo.getHouseResourceAddr().setLatitude(lat+"");
                houseInfo.getHouseResourceAddr().setLongitude(lon+"");
                iHouseSupplementAMapView.refreshData(houseInfo,2);
            }
            LogUtils.d("坐标 === " + latLng.toString());
            iHouseSupplementAMapView.markAnimation();
            LatLonPoint lp = new LatLonPoint(lat, lon);
            getAddress(lp);
        }
    };

    /**
     * With isGoogle set, the lookup and the country are handed to the view. Otherwise an AMap
     * query is sent with an empty city and the country is not used, and nothing happens until
     * setUpMap has created geocoderSearch. AMap replies arrive asynchronously in
     * onGeocodeSearched.
     */
    @Override
    public void getLatlon(final String strName, String country) {
        if (isGoogle) {
            LogUtils.e("Google_search-address=" + strName);
            iHouseSupplementAMapView.getLatLon(strName, country);
        } else {
            LogUtils.e("gaode_search-address=" + strName);
            if (geocoderSearch != null) {
                GeocodeQuery query = new GeocodeQuery(strName, "");
                geocoderSearch.getFromLocationNameAsyn(query);
            }
        }
    }

    /**
     * The reply goes to onRegeocodeSearched. Needs geocoderSearch, which only setUpMap creates.
     */
    @Override
    public void getAddress(LatLonPoint latLonPoint) {//坐标转地址
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    //手机是否打开位置开关
    public boolean isOPen(Context context) {
        // True when either the GPS or the network provider is enabled; permission is checked
        // separately in setUpMap.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        //gps定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //网络定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * Has to be fed from the activity's permission callback; AndPermission matches the request and
     * reports the outcome to permissionListener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }

    /**
     * Only a grant under REQUEST_CODE starts location. A denial shows the settings dialog only
     * when the permission is marked always denied; other denials do nothing.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == REQUEST_CODE) {
                startLocation();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(iHouseSupplementAMapView.getActivity(), deniedPermissions)) {
                AndPermission.defaultSettingDialog(iHouseSupplementAMapView.getActivity(), REQUEST_CODE)
                        .setTitle(iHouseSupplementAMapView.getActivity().getString(R.string.house_supplement_map_location_fail))
                        .setMessage(iHouseSupplementAMapView.getActivity().getString(R.string.house_supplement_map_location_fail_content))
                        .setPositiveButton(iHouseSupplementAMapView.getActivity().getString(R.string.house_supplement_map_setting))
                        .setNegativeButton(iHouseSupplementAMapView.getActivity().getString(R.string.house_supplement_map_location_cancel), null)
                        .show();
            }
        }
    };


    @Override
    public void unRegisterReceiver() {

    }
    /**
     * Copies the region of a broadcast HouseInfo into this presenter's houseInfo. A national code
     * other than "10001" sets isGoogle and shifts each level down one slot: the sent province
     * becomes the stored city, the sent city the stored area, and the stored province is cleared.
     * Code "10001" clears isGoogle and copies province, city and area as they are, each only when
     * its name is non-empty.
     */
    private class MapReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                HouseInfo houseInfo= (HouseInfo) intent.getSerializableExtra("houseInfo");
                // A broadcast without an address is ignored; one with an empty national name still
                // goes on below with an empty list, which yields an empty address string.
                if(houseInfo!=null&&houseInfo.getHouseResourceAddr()!=null){
                    HouseInfo.HouseResourceAddrBean addrBean=houseInfo.getHouseResourceAddr();
                    List<String> addList=new ArrayList<>();
                    // The country name is remembered for later geocoding in either branch.
                    if(!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getNationalName())) {
                        countryStr = houseInfo.getHouseResourceAddr().getNationalName();
                        if(!TextUtils.equals("10001",addrBean.getNational())){
                            isGoogle=true;
                            addList.add(houseInfo.getHouseResourceAddr().getNationalName());
                            HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setNational(addrBean.getNational());
                            HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setNationalName(addrBean.getNationalName());
                            HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setProvince("");
                            HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setProvinceName("");
                            // The province code is tested here, but its name is what goes into the
                            // address list.
                            if(!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getProvince())){
                                addList.add(houseInfo.getHouseResourceAddr().getProvinceName());
                                HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setCity(addrBean.getProvince());
                                HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setCityName(addrBean.getProvinceName());
                            }else {
                                HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setCity("");
                                HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setCityName("");
                            }
                            if(!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getCity())){
                                addList.add(houseInfo.getHouseResourceAddr().getCityName());
                                HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setArea(addrBean.getCity());
                                HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setAreaName(addrBean.getCityName());
                            }else {
                                HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setArea("");
                                HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setAreaName("");
                            }

                        }else {
                            isGoogle=false;
                            addList.add(houseInfo.getHouseResourceAddr().getNationalName());
                            HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setNational(addrBean.getNational());
                            HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setNationalName(addrBean.getNationalName());
                            if(!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getProvinceName())){
                                addList.add(houseInfo.getHouseResourceAddr().getProvinceName());
                                HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setProvince(addrBean.getProvince());
                                HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setProvinceName(addrBean.getProvinceName());
                            }
                            if(!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getCityName())){
                                addList.add(houseInfo.getHouseResourceAddr().getCityName());
                                HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setCity(addrBean.getCity());
                                HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setCityName(addrBean.getCityName());
                            }
                            if(!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getAreaName())){
                                addList.add(houseInfo.getHouseResourceAddr().getAreaName());
                                HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setArea(addrBean.getArea());
                                HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setAreaName(addrBean.getAreaName());
                            }
                        }
                    }
                    // The collected names are joined without separators after dropping repeats,
                    // e.g. country "P", province "Q" and city "Q" give "PQ"; the result becomes
                    // the vague address, is shown through refreshData mode 1 and is then
                    // forward-geocoded.
                    String addressStr= removeDuplicateWithOrder(addList);
                    HouseSupplementAMapPresenter.this.houseInfo.getHouseResourceAddr().setVagueAddr(addressStr);
                    iHouseSupplementAMapView.refreshData(HouseSupplementAMapPresenter.this.houseInfo,1);
                    LogUtils.e("n="+addrBean.getNationalName()+"p="+addrBean.getProvinceName()+"c="+addrBean.getCityName()+"a="+addrBean.getAreaName()+" list="+addList+" v="+addressStr);
                    getLatlon(addressStr, countryStr);

                }
            }
        }
    }
    /**
     * Uses only the first match, and an empty or missing list returns before rCode is read. Only
     * rCode 1000 is acted on: the point is reverse-geocoded, overlays are cleared, the camera
     * animates there at zoom 17, the marker is shown and animated, and the coordinates go into
     * houseInfo.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null
                || geocodeResult.getGeocodeAddressList().isEmpty()) {
            return;
        }
        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
        LatLonPoint latLonPoint = address.getLatLonPoint();
        if (1000 == rCode) {
            getAddress(latLonPoint);
            LatLng latLng = new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude());
            aMap.clear();
            // When the animation finishes, onCameraChangeFinish fires too and reverse-geocodes the
            // camera centre once more.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));// 将地图移动到查询到的位置

            iHouseSupplementAMapView.isShowMark(true);

            iHouseSupplementAMapView.markAnimation();
            Log.e("jz","latlon="+latLonPoint.getLatitude()+"="+latLonPoint.getLongitude());
            if(houseInfo!=null){
                houseInfo.getHouseResourceAddr().setLatitude(latLng.latitude+"");
                houseInfo.getHouseResourceAddr().setLongitude(latLng.longitude+"");
                iHouseSupplementAMapView.refreshData(houseInfo,2);
            }
        }
    }
    /**
     * Joins province, city, district and street, skipping empty parts, e.g. only province "R" and
     * street "S" give "RS"; the string is only logged. Any exception while reading the parts is
     * caught and logged, so it does not leave this callback.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        RegeocodeAddress regeocodeAddress = result != null ? result.getRegeocodeAddress() : null;
        String street;
        if (1000 == rCode && regeocodeAddress != null) {

            try {
                String province = regeocodeAddress.getProvince();
                String city = regeocodeAddress.getCity();
                String area = regeocodeAddress.getDistrict();

                street = regeocodeAddress.getStreetNumber().getStreet();

                String address="";
                if (!TextUtils.isEmpty(province)) {

                    address += province;
                }
                if (!TextUtils.isEmpty(city)) {
                    address += city;
                }
                if (!TextUtils.isEmpty(area)) {
                    address += area;
                }
                if (!TextUtils.isEmpty(street)) {
                    address += street;
                }
                LogUtils.e("address==" + address);
            } catch (Exception e) {
                LogUtils.i("err=="+e.getMessage());
            }
        }
    }
    /**
     * Keeps the first occurrence of each element in order, using a HashSet of values already seen,
     * rewrites the caller's list in place and concatenates it without separators; e.g. [X, Y, X]
     * becomes [X, Y] and "XY". An empty list gives the empty string.
     */
    private String removeDuplicateWithOrder(List<String> list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        String addString="";
        for (String s : list) {
            addString += s;
        }
        return addString;
    }
    /**
     * Needs locationClient from initLocation and locationOption from getDefaultOption, both
     * prepared by setUpMap; the option is applied again before each start.
     */
    public void startLocation() {
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Creates the client once, on the application context, and applies the default option and the
     * listener again on every call.
     */
    private void initLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(iHouseSupplementAMapView.getActivity().getApplicationContext());
        }
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位回调监听
        locationClient.setLocationListener(locationListener);

    }

    /**
     * Reuses one option object. Continuous mode with a 2000 ms interval is set here, yet
     * locationListener stops the client after its first good fix, so each start gives one used
     * fix.
     */
    private AMapLocationClientOption getDefaultOption() {
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
        }
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式为高精度
        locationOption.setGpsFirst(false);//可选，设置是否gps优先
        locationOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        locationOption.setInterval(2000);//可选，设置定位间隔
        locationOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        locationOption.setOnceLocation(false);//可选，设置是否单次定位
        locationOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        return locationOption;
    }
    /**
     * super.onDestroy runs first, then the client, geocoder, bitmap, map and MapView are released.
     * The receiver is unregistered through the view's activity, so this has to come before the
     * view reference is cleared at the end.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (locationOption != null) {
            locationOption = null;
        }
        if (geocoderSearch != null) {
            geocoderSearch = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (aMap != null) {
            aMap.clear();
            aMap.removecache();
            aMap.stopAnimation();
            aMap = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (mapView != null) {
            mapView = null;
        }
        if (mapReceive != null) {
            iHouseSupplementAMapView.getActivity().unregisterReceiver(mapReceive);
            mapReceive = null;
        }
        if(iHouseSupplementAMapView!=null){
            iHouseSupplementAMapView=null;
        }

    }

    /**
     * Shows loading and saves through TangoApis.addHouseAddress; editAddress makes the same call,
     * and only the action code, which onSuccess uses to tell them apart, differs.
     */
    @Override
    public void addAddress(HouseInfo info) {
        iHouseSupplementAMapView.startLoading();
        TangoApis.addHouseAddress(ADD_HOUSE_ADDRESS,this,info);
    }

    @Override
    public void editAddress(HouseInfo info) {
        iHouseSupplementAMapView.startLoading();
        TangoApis.addHouseAddress(EDIT_HOUSE_ADDRESS,this,info);
    }

    /**
     * Base handling runs first. Only the edit response shows a toast and passes the reply's "data"
     * string to the view; an add response gets nothing more in this method.
     */
    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action,value);
        if(action==EDIT_HOUSE_ADDRESS){
            ToastUtils.showLong(iHouseSupplementAMapView.getActivity(),"修改成功");
            iHouseSupplementAMapView.onSuccess(value.optString("data"));
        }
    }
}
