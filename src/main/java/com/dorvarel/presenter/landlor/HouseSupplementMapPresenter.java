/*
 * Backs a map screen where a house address is chosen, keeping one draft HouseInfo (houseModel)
 * that several inputs fill in and pushing each change to the view through refreshData. Map camera
 * moves, device location fixes and geocoding replies update the coordinates (code 2), region
 * choices arrive as a broadcast and are merged and geocoded (code 1), and a street field that
 * loses focus stores its text and geocodes it (code 3). Geocoding runs a blocking HTTP GET on a
 * new thread and posts the raw JSON to the handler, which parses it and recenters the map.
 * requestLocation(GoogleMap) must run before initData or any geocode reply, since they all use
 * mMap, and unRegisterReceiver undoes the receiver registration done in initData. Saving goes
 * through TangoApis, and the result comes back in onSuccess, keyed by action id.
 */
package com.dorvarel.presenter.landlor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.Apis;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.HouseSupplementAddressListActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementTypeActivity;
import com.dorvarel.ui.activity.landlor.IHouseSupplementMapView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;
import com.dorvarel.utils.UiUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The latitude and longitude fields hold the last coordinate this class pushed or saw, and
 * onCameraIdle compares against them to skip idle events whose center did not change.
 */
public class HouseSupplementMapPresenter extends BasePresenter implements IHouseSupplementMapPresenter {

    private Activity activity;
    private IHouseSupplementMapView iHouseMapView;
    private MapReceive mapReceive;

    /**
     * Stays null until requestLocation(GoogleMap) stores it; initData, the geocode handler and the
     * location paths all call animateCamera on it.
     */
    private GoogleMap mMap;
    /**
     * Written by location fixes, geocode replies and camera idle. When the camera settles on
     * exactly these values, onCameraIdle pushes nothing.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private Location mLocation;

    private Bitmap bmp;
    /**
     * Size of the pin bitmap, set in initData and used for pin placement and the popup offsets.
     */
    private int img_w = 0, img_h = 0;
    /**
     * Screen position of the pin, captured by handler message 1 about 1200 ms after initData.
     */
    private int img_x = 0, img_y = 0;
    private ImageView img_location;
    private Context context;
    private PopupWindow popupWindow;
    private TextView tv_address;
    /**
     * Counts map events. It is 0 until onMapLoaded sets it to 1, and after that each camera idle
     * at a new center increments it and passes it to isMapScrolled.
     */
    private int tag = 0;

    /**
     * The draft address sent to the view. Code throughout calls getHouseResourceAddr() on it
     * without a null check, so that accessor must return an object.
     */
    private HouseInfo houseModel = new HouseInfo();
    /**
     * Compared in onSuccess against the add and update tags of HouseSupplementAddressListActivity
     * to decide what follows a successful add.
     */
    private String address_tag = "";
    /**
     * Intent action MapReceive is registered for; senders attach the selection as a Serializable
     * extra named "houseInfo".
     */
    public static final String MAP_ACTION = "map_action";
    /**
     * ADD_HOUSE_ADDRESS and EDIT_HOUSE_ADDRESS are passed to TangoApis and returned as the action
     * in onSuccess; GET_LATLON is a handler message code, not a network action.
     */
    private static final int ADD_HOUSE_ADDRESS = 1000;
    private static final int EDIT_HOUSE_ADDRESS = 1001;
    private static final int GET_LATLON = 1003;

    /**
     * context is the application context from TangoApp, used for the receiver, the location
     * service and strings. activity is used for permissions, starting screens and finish().
     */
    public HouseSupplementMapPresenter(IHouseSupplementMapView iHouseMapView, Activity activity, String address_tag) {
        this.iHouseMapView = iHouseMapView;
        this.activity = activity;
        this.context = TangoApp.getContext();
        this.address_tag = address_tag;
    }

    /**
     * Restores the draft from houseInfo, places the pin image at the map's center, hooks the
     * street field, schedules the pin position read and registers the region receiver. bitmap must
     * be non-null.
     */
    @Override
    public void initData(HouseInfo houseInfo, Bitmap bitmap, View view, EditText streetET) {
        bmp = bitmap;
        img_location = (ImageView) view;
        img_h = bmp.getHeight();
        img_w = bmp.getWidth();
        // Only the house id and address bean are copied. With a null houseInfo the draft stays
        // empty and the camera is not moved.
        if (houseInfo != null) {
            houseModel.setHouseId(houseInfo.getHouseId());
            if (houseInfo.getHouseResourceAddr() != null) {
                HouseInfo.HouseResourceAddrBean houseResourceAddrBean = houseInfo
                        .getHouseResourceAddr();
                houseModel.setHouseResourceAddr(houseResourceAddrBean);
                if (!TextUtils.isEmpty(houseModel.getHouseResourceAddr().getLatitude()) && !TextUtils
                        .isEmpty(houseModel.getHouseResourceAddr().getLongitude())) {
                    // Coordinates are stored as strings. Non-numeric text makes parseDouble throw,
                    // and mMap must already be set here.
                    LatLng latLng = new LatLng(Double.parseDouble(houseModel.getHouseResourceAddr().getLatitude()), Double
                            .parseDouble(houseModel.getHouseResourceAddr().getLongitude()));
                    mMap.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(latLng, 14));
                }
            }
        }

        // Reads the platform's status bar height resource so the pin offset accounts for it.
        int notice_h = Resources.getSystem().getDimensionPixelSize(
                Resources.getSystem().getIdentifier("status_bar_height",
                        "dimen", "android"));
        int w = UiUtils.getScreenWidth(activity);
        int h = UiUtils.getScreenHeight(activity);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        // Example with h=1920, img_h=100, notice_h=72: (1920-100)/2 - 100 - 36 = 774, so the
        // bitmap's bottom edge lands at 874 px, just above the middle of the area below the status
        // bar.
        params.topMargin = Integer.valueOf((h - 100) / 2 - img_h - notice_h / 2);
        // Example with w=1080, img_w=60: 540 - 30 = 510, which centers the pin horizontally.
        params.leftMargin = Integer.valueOf(w / 2 - img_w / 2);

        // The explicit size replaces the FILL_PARENT values given to the constructor, so the view
        // is exactly the bitmap's size.
        params.height = bmp.getHeight();
        params.width = bmp.getWidth();
        img_location.setLayoutParams(params);
        // On losing focus, geocoding starts in the background while the text is stored as the
        // biotope at once. The view gets code 3 now and code 2 later, if the geocode succeeds.
        streetET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getLatLon(streetET.getText().toString());

                    houseModel.getHouseResourceAddr().setBiotope(streetET.getText().toString());
                    iHouseMapView.refreshData(houseModel, 3);
                }
            }
        });

        // Delayed so that the layout pass applying the new params has run before
        // getLocationOnScreen is read; a read made here would see the old position.
        Message message = new Message();
        message.what = 1;
        handler.sendMessageDelayed(message, 1200);

        // Pairs with unRegisterReceiver. Each call to initData registers a new receiver and
        // replaces the reference kept in mapReceive.
        mapReceive = new MapReceive();
        IntentFilter intentFilter = new IntentFilter(MAP_ACTION);
        context.registerReceiver(mapReceive, intentFilter);
    }

    /**
     * Shows the address popup anchored to the pin. Example with img_w=60, img_h=100: offsets are
     * x=-110, y=-200. The gravity overload of showAsDropDown needs API 19, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initPop() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_pop, null);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        popupWindow.showAsDropDown(img_location, -img_w - 50, -img_h * 2, Gravity.TOP);
    }

    /**
     * Runs on the looper of the thread that built the presenter. Message 1 records the pin
     * position, and GET_LATLON carries the raw response body posted by sendGet.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int[] location = new int[2];
                img_location.getLocationOnScreen(location);
                img_x = location[0];
                img_y = location[1];
            } else if (msg.what == GET_LATLON) {
                LogUtils.e("reslut==" + msg.obj);
                if (msg.what == GET_LATLON && !TextUtils.isEmpty((String) msg.obj)) {
                    try {
                        // Expects a top-level status of "OK" and reads
                        // results[0].geometry.location. Any other status, an empty results array
                        // or empty lat/lng leave the map and draft untouched, and malformed JSON
                        // is only logged.
                        JSONObject value = new JSONObject((String) msg.obj);
                        if ("OK".equals(value.optString("status"))) {
                            JSONArray jsonArray = value.optJSONArray("results");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                JSONObject obj = jsonArray.optJSONObject(0)
                                        .optJSONObject("geometry")
                                        .optJSONObject("location");
                                // optString returns the number's text, which is kept as-is in the
                                // draft and parsed to a double for the camera.
                                String lat = obj.optString("lat");
                                String lng = obj.optString("lng");
                                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                                    LogUtils.i("latlon==" + lat + "==" + lng);
                                    // The fields are updated before the camera moves, so the idle
                                    // event after the animation can compare against the new target
                                    // rather than the old one.
                                    latitude = Double.parseDouble(lat);
                                    longitude = Double.parseDouble(lng);
                                    LogUtils.i("latlon00==" + latitude + "==" + longitude);
                                    LatLng latlon = new LatLng(latitude, longitude);
                                    mMap.animateCamera(CameraUpdateFactory
                                            .newLatLngZoom(latlon, 14));
                                    // Unlike the camera-idle and location paths, this path writes
                                    // the coordinates into houseModel itself before pushing it
                                    // with code 2.
                                    houseModel.getHouseResourceAddr().setLatitude(lat);
                                    houseModel.getHouseResourceAddr().setLongitude(lng);
                                    iHouseMapView.refreshData(houseModel, 2);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Routes permission results. A grant with REQUEST_CODE starts location, and a denial only
     * leads somewhere when it is permanent, in which case a dialog offering app settings appears;
     * a plain denial does nothing.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == REQUEST_CODE) {
                requestLocation();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                AndPermission.defaultSettingDialog(activity, REQUEST_CODE)
                        .setTitle(context.getString(R.string.house_supplement_map_location_fail))
                        .setMessage(context.getString(R.string.house_supplement_map_location_fail_content))
                        .setPositiveButton(context.getString(R.string.house_supplement_map_setting))
                        .setNegativeButton(context.getString(R.string.house_supplement_map_location_cancel), null)
                        .show();
            }
        }
    };

    /**
     * Stores the map, installs its callbacks, then starts location. If neither provider is enabled
     * it opens the system location settings, and if the permission is missing it asks for it with
     * REQUEST_CODE.
     */
    public void requestLocation(GoogleMap map) {
        mMap = map;
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // First map load moves tag from 0 to 1, which enables scroll reporting in
                // onCameraIdle.
                tag++;
                iHouseMapView.isMapScrolled(tag);
            }
        });
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Exact double comparison: any difference in either coordinate counts as a move.
                if (latitude != mMap.getCameraPosition().target.latitude || longitude != mMap.getCameraPosition().target.longitude) {
                    latitude = mMap.getCameraPosition().target.latitude;
                    longitude = mMap.getCameraPosition().target.longitude;
                    // A fresh HouseInfo carrying only the coordinates is pushed, so houseModel's
                    // stored latitude and longitude are not changed by dragging the map.
                    HouseInfo houseInfo = new HouseInfo();
                    houseInfo.getHouseResourceAddr().setLatitude(latitude + "");
                    houseInfo.getHouseResourceAddr().setLongitude(longitude + "");
                    iHouseMapView.refreshData(houseInfo, 2);
                    // Before the map has loaded, tag is 0 and moves are not reported as scrolls.
                    // After load, for example, the first move raises tag from 1 to 2.
                    if (tag >= 1) {
                        tag++;
                        iHouseMapView.isMapScrolled(tag);
                    }
                }
            }
        });
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
            }
        });

        if (isOPen(context)) {
            if (AndPermission.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestLocation();
            } else {
                AndPermission.with(activity)
                        .requestCode(REQUEST_CODE)
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .send();
            }
        } else {
            // Reached when isOPen finds neither the GPS nor the network provider enabled.
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Hands the system result to AndPermission, which calls permissionListener's onSucceed or
     * onFailed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }


    /**
     * Each non-null fix updates the coordinate fields, pushes them with code 2 and recenters at
     * zoom 14. Fixes keep arriving until unRegisterReceiver calls removeUpdates.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                mLocation = location;
                latitude = mLocation.getLatitude();
                longitude = mLocation.getLongitude();
                HouseInfo houseInfo = new HouseInfo();
                houseInfo.getHouseResourceAddr().setLatitude(latitude + "");
                houseInfo.getHouseResourceAddr().setLongitude(longitude + "");
                iHouseMapView.refreshData(houseInfo, 2);
                LatLng latlon = new LatLng(latitude, longitude);
                mMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(latlon, 14));
            }
        }
    };

    /**
     * Shared by the permission request, the settings dialog and the settings-screen launch.
     */
    private static final int REQUEST_CODE = 1002;

    /**
     * Checks the permission again because it can also be reached from permissionListener. Without
     * the permission it does nothing.
     */
    public void requestLocation() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // GPS updates are requested at most every 6000 ms or 1 m of movement. The network
            // provider is added only when GPS has no cached fix, and both providers feed the same
            // listener.
            String provider = LocationManager.GPS_PROVIDER;
            // 使用gps定位信息
            locationManager.requestLocationUpdates(provider, 6000, 1,
                    locationListener);
            mLocation = locationManager.getLastKnownLocation(provider);
            if (mLocation == null) {
                provider = LocationManager.NETWORK_PROVIDER;
                locationManager.requestLocationUpdates(provider, 6000, 1,
                        locationListener);
                mLocation = locationManager.getLastKnownLocation(provider);
            }
            // A cached fix recenters the map immediately. If neither provider has one, the map
            // waits for the first onLocationChanged.
            if (mLocation != null) {
                latitude = mLocation.getLatitude();
                longitude = mLocation.getLongitude();
                HouseInfo houseInfo = new HouseInfo();
                houseInfo.getHouseResourceAddr().setLatitude(latitude + "");
                houseInfo.getHouseResourceAddr().setLongitude(longitude + "");
                iHouseMapView.refreshData(houseInfo, 2);
                LatLng latlon = new LatLng(latitude, longitude);
                mMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(latlon, 14));
            }
        }
    }

    /**
     * 判断GPS是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的林木）密集的地方定位）
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // True when at least one of the two providers is enabled.
        if (gps || network) {
            return true;
        }

        return false;
    }

    /**
     * Reverse-geocodes to the first address line. Geocoder.getFromLocation blocks until the lookup
     * finishes. Any exception, including one from an empty or null result list, returns the
     * localized failure string instead.
     */
    public String getAddress(Context context, double latitude, double longitude) {
        Geocoder gc = new Geocoder(context, Locale.getDefault());
        List<Address> locationList = null;
        String address = "";
        try {
            locationList = gc.getFromLocation(latitude, longitude, 1);
            Address ad = locationList.get(0);
            address = ad.getAddressLine(0);
        } catch (Exception e) {
            e.printStackTrace();
            address = context.getResources().getString(R.string.house_add_step2_location_failed);
        }
        return address;
    }

    /**
     * Requires a prior initData, since unregisterReceiver throws IllegalArgumentException for a
     * receiver that was never registered. It also stops the location updates started in
     * requestLocation().
     */
    @Override
    public void unRegisterReceiver() {
        context.unregisterReceiver(mapReceive);
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    /**
     * 添加房源地址
     */
    @Override
    public void addAddress(HouseInfo houseInfo) {
        iHouseMapView.startLoading();
        TangoApis.addHouseAddress(ADD_HOUSE_ADDRESS, this, houseInfo);
    }

    /**
     * 修改房源地址
     */
    @Override
    public void editAddress(HouseInfo houseInfo) {
        iHouseMapView.startLoading();
        TangoApis.addHouseAddress(EDIT_HOUSE_ADDRESS, this, houseInfo);
    }

    /**
     * Each call starts its own thread. Replies are handled in arrival order, so with overlapping
     * calls the last reply to arrive sets the camera and draft.
     */
    @Override
    public void getLatLon(final String addre) {
        LogUtils.i("address110022==" + addre);
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendGet(Apis.fromAddress2LatLon(addre));
            }
        }).start();
    }

    @Override
    public void onSuccess(int action, JSONObject obj) {
        super.onSuccess(action, obj);
        LogUtils.i("obj==" + obj.toString());
        iHouseMapView.stopLoading();
        if (TextUtils.equals("0", obj.optString("code"))) {
            if (action == ADD_HOUSE_ADDRESS) {
                LogUtils.i("id==" + houseModel.getHouseId());
                if (TextUtils.equals(address_tag, HouseSupplementAddressListActivity.ADD_ADDRESS_TAG)) {
                    ToastUtils.showLong(context, "添加成功");
                    Intent intent = new Intent(activity, HouseSupplementTypeActivity.class);
                    intent.putExtra("houseAddressId", obj.optString("data"));
                    activity.startActivity(intent);
                } else if (TextUtils.equals(address_tag, HouseSupplementAddressListActivity.UPDATE_ADDRESS_TAG)) {

                }
            }
            if (action == EDIT_HOUSE_ADDRESS) {
                ToastUtils.showLong(context, "修改成功");
            }

            activity.finish();
        }
    }


    /**
     * Hands failures to BasePresenter's handling.
     */
    @Override
    public void onFaile(int action, String error) {
        super.onFaile(action, error);
    }

    /**
     * Hands connection failures to BasePresenter's handling.
     */
    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
    }

    /**
     * 向指定URL发送GET方法的请求
     *
     * @param url 发送请求的URL
     * @return URL 所代表远程资源的响应结果
     */
    public String sendGet(String url) {
        LogUtils.e("url===" + url);
        String result = "";
        BufferedReader in = null;
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection connection = realUrl.openConnection();
            if (connection != null) {
                // 设置通用的请求属性
                connection.setRequestProperty("accept", "*/*");
                connection.setRequestProperty("connection", "Keep-Alive");
                connection.setRequestProperty("user-agent",
                        "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
                // 建立实际的连接
                connection.connect();
                // 定义 BufferedReader输入流来读取URL的响应
                in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    result += line;
                }
                // obtainMessage(2) is then overwritten, so the message reaches the handler with
                // what equal to GET_LATLON.
                Message message = handler.obtainMessage(2);
                message.what = GET_LATLON;
                message.obj = result;
                handler.sendMessage(message);
            } else {
                // The network-unavailable string is only returned; it is not posted to the
                // handler.
                result = context.getString(R.string.net_not);
            }
        } catch (Exception e) {
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
        }
        // 使用finally块来关闭输入流
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Receives a region selection. It clears the draft's region fields, copies the new levels,
     * geocodes a text built from their names, and pushes the draft with code 1.
     */
    private class MapReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ((HouseInfo) intent.getSerializableExtra("houseInfo") != null) {
                    HouseInfo houseInfo = (HouseInfo) intent
                            .getSerializableExtra("houseInfo");
                    if (houseInfo != null && houseInfo.getHouseResourceAddr() != null) {
                        HouseInfo.HouseResourceAddrBean houseResourceAddrBean = houseInfo.getHouseResourceAddr();
                        // Cleared first so that levels missing from the new selection, such as an
                        // empty area, do not keep values from an earlier one.
                        houseModel.getHouseResourceAddr().setNationalName("");
                        houseModel.getHouseResourceAddr().setNational("");
                        houseModel.getHouseResourceAddr().setProvinceName("");
                        houseModel.getHouseResourceAddr().setProvince("");
                        houseModel.getHouseResourceAddr().setCityName("");
                        houseModel.getHouseResourceAddr().setCity("");
                        houseModel.getHouseResourceAddr().setAreaName("");
                        houseModel.getHouseResourceAddr().setArea("");
                        houseModel.getHouseResourceAddr().setVagueAddr("");
                        LogUtils.i("code===" + houseResourceAddrBean.getNational());
                        // For national code "10001" the query simply joins the names without
                        // removing repeats, and vagueAddr is left empty.
                        if (TextUtils.equals("10001",
                                houseResourceAddrBean.getNational())) {
                            if (!TextUtils.isEmpty(houseResourceAddrBean
                                    .getAreaName())) {
                                getLatLon(houseResourceAddrBean
                                        .getNationalName()
                                        + houseResourceAddrBean.getProvinceName()
                                        + houseResourceAddrBean.getCityName()
                                        + houseResourceAddrBean.getAreaName());

                                houseModel.getHouseResourceAddr().setAreaName(houseResourceAddrBean.getAreaName());
                                houseModel.getHouseResourceAddr().setArea(houseResourceAddrBean.getArea());
                            } else {
                                getLatLon(houseResourceAddrBean
                                        .getNationalName()
                                        + houseResourceAddrBean.getProvinceName()
                                        + houseResourceAddrBean.getCityName());
                            }
                            houseModel.getHouseResourceAddr().setNationalName(houseResourceAddrBean.getNationalName());
                            houseModel.getHouseResourceAddr().setNational(houseResourceAddrBean.getNational());
                            houseModel.getHouseResourceAddr().setProvinceName(houseResourceAddrBean.getProvinceName());
                            houseModel.getHouseResourceAddr().setProvince(houseResourceAddrBean.getProvince());
                            houseModel.getHouseResourceAddr().setCityName(houseResourceAddrBean.getCityName());
                            houseModel.getHouseResourceAddr().setCity(houseResourceAddrBean.getCity());

                            iHouseMapView.refreshData(houseModel, 1);
                        } else {
                            LogUtils.i("area11==" + houseResourceAddrBean.getArea() + "==" + houseResourceAddrBean.getAreaName());
                            // Build the address, skipping a level whose name repeats the one above it
                            String addressStr = "";
                            // Example: national "A", province "A", city "B", area "B". National
                            // equals province and province differs from city, but city equals
                            // area, so the result is "AB".
                            if (!TextUtils.isEmpty(houseResourceAddrBean.getAreaName())) {
                                if (TextUtils.equals(houseResourceAddrBean.getNationalName(), houseResourceAddrBean.getProvinceName())) {
                                    if (TextUtils.equals(houseResourceAddrBean.getProvinceName(), houseResourceAddrBean.getCityName())) {
                                        if (TextUtils.equals(houseResourceAddrBean.getCityName(), houseResourceAddrBean.getAreaName())) {
                                            addressStr = houseResourceAddrBean.getNationalName();
                                        } else {
                                            addressStr = houseResourceAddrBean.getNationalName() + houseResourceAddrBean.getAreaName();
                                        }
                                    } else {
                                        if (TextUtils.equals(houseResourceAddrBean.getCityName(), houseResourceAddrBean.getAreaName())) {
                                            addressStr = houseResourceAddrBean.getNationalName() + houseResourceAddrBean.getCityName();
                                        } else {
                                            addressStr = houseResourceAddrBean.getNationalName() + houseResourceAddrBean.getCityName() + houseResourceAddrBean.getAreaName();
                                        }
                                    }
                                } else {
                                    if (TextUtils.equals(houseResourceAddrBean.getProvinceName(), houseResourceAddrBean.getCityName())) {
                                        if (TextUtils.equals(houseResourceAddrBean.getCityName(), houseResourceAddrBean.getAreaName())) {
                                            addressStr = houseResourceAddrBean.getNationalName() + houseResourceAddrBean.getProvinceName();
                                        } else {
                                            addressStr = houseResourceAddrBean.getNationalName() + houseResourceAddrBean.getProvinceName() + houseResourceAddrBean.getAreaName();
                                        }
                                    } else {
                                        if (TextUtils.equals(houseResourceAddrBean.getCityName(), houseResourceAddrBean.getAreaName())) {
                                            addressStr = houseResourceAddrBean.getNationalName() + houseResourceAddrBean.getProvinceName() + houseResourceAddrBean.getCityName();
                                        } else {
                                            addressStr = houseResourceAddrBean.getNationalName() + houseResourceAddrBean.getProvinceName() + houseResourceAddrBean.getCityName() + houseResourceAddrBean.getAreaName();
                                        }
                                    }
                                }
                                getLatLon(addressStr);

                                // The area is copied only in this branch; with an empty area name,
                                // area and area name stay cleared.
                                houseModel.getHouseResourceAddr().setAreaName(houseResourceAddrBean.getAreaName());
                                houseModel.getHouseResourceAddr().setArea(houseResourceAddrBean.getArea());
                            } else {
                                // The area name is empty here, so city equals area only when the
                                // city is also empty. Example: "X", "Y", "Z", "" gives "XYZ".
                                if (TextUtils.equals(houseResourceAddrBean.getNationalName(), houseResourceAddrBean.getProvinceName())) {
                                    if (TextUtils.equals(houseResourceAddrBean.getProvinceName(), houseResourceAddrBean.getCityName())) {
                                        if (TextUtils.equals(houseResourceAddrBean.getCityName(), houseResourceAddrBean.getAreaName())) {
                                            addressStr = houseResourceAddrBean.getNationalName();
                                        } else {
                                            addressStr = houseResourceAddrBean.getNationalName() + houseResourceAddrBean.getAreaName();
                                        }
                                    } else {
                                        if (TextUtils.equals(houseResourceAddrBean.getCityName(), houseResourceAddrBean.getAreaName())) {
                                            addressStr = houseResourceAddrBean.getNationalName() + houseResourceAddrBean.getCityName();
                                        } else {
                                            addressStr = houseResourceAddrBean.getNationalName() + houseResourceAddrBean.getCityName() + houseResourceAddrBean.getAreaName();
                                        }
                                    }
                                } else {
                                    if (TextUtils.equals(houseResourceAddrBean.getProvinceName(), houseResourceAddrBean.getCityName())) {
                                        if (TextUtils.equals(houseResourceAddrBean.getCityName(), houseResourceAddrBean.getAreaName())) {
                                            addressStr = houseResourceAddrBean.getNationalName() + houseResourceAddrBean.getProvinceName();
                                        } else {
                                            addressStr = houseResourceAddrBean.getNationalName() + houseResourceAddrBean.getProvinceName() + houseResourceAddrBean.getAreaName();
                                        }
                                    } else {
                                        if (TextUtils.equals(houseResourceAddrBean.getCityName(), houseResourceAddrBean.getAreaName())) {
                                            addressStr = houseResourceAddrBean.getNationalName() + houseResourceAddrBean.getProvinceName() + houseResourceAddrBean.getCityName();
                                        } else {
                                            addressStr = houseResourceAddrBean.getNationalName() + houseResourceAddrBean.getProvinceName() + houseResourceAddrBean.getCityName() + houseResourceAddrBean.getAreaName();
                                        }
                                    }
                                }
                                getLatLon(addressStr);
                            }
                            houseModel.getHouseResourceAddr().setNationalName(houseResourceAddrBean.getNationalName());
                            houseModel.getHouseResourceAddr().setNational(houseResourceAddrBean.getNational());
                            houseModel.getHouseResourceAddr().setProvinceName(houseResourceAddrBean.getProvinceName());
                            houseModel.getHouseResourceAddr().setProvince(houseResourceAddrBean.getProvince());
                            houseModel.getHouseResourceAddr().setCityName(houseResourceAddrBean.getCityName());
                            houseModel.getHouseResourceAddr().setCity(houseResourceAddrBean.getCity());
                            // The deduplicated text sent to geocoding is also kept as vagueAddr.
                            houseModel.getHouseResourceAddr().setVagueAddr(addressStr);
                            iHouseMapView.refreshData(houseModel, 1);
                        }
                    }
                }
            } else {
                // A null intent pushes a null model with code 1, so the view must accept null
                // there.
                iHouseMapView.refreshData(null, 1);
            }
        }
    }
}
