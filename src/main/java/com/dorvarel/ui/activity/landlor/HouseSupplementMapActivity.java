/*
 * Lets the user place a house's address on a Google map and save it. onCreate reads the house from
 * the intent and sets up the title bar, the map and the fields. The map presenter then reports
 * region, coordinates and biotope back through refreshData, and the drag state through
 * isMapScrolled; all of it is merged into the shared houseInfo. Pressing next validates the
 * fields, copies only the address into a fresh HouseInfo and saves it through the map presenter.
 * The returned id is then linked to the house by the edit presenter, whose reply closes the
 * screen.
 */
package com.dorvarel.ui.activity.landlor;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementEditPresenter;
import com.dorvarel.presenter.landlor.HouseSupplementMapPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

public class HouseSupplementMapActivity extends BaseActivity implements IHouseSupplementMapView, View.OnClickListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,IHouseSupplementEditView {

    /**
     * Drives location, geocoding and the address save. It is built in initView, so it stays null
     * until then.
     */
    private HouseSupplementMapPresenter houseMapPresenter;
    /**
     * Links the saved address id to the house after houseMapPresenter reports success.
     */
    private HouseSupplementEditPresenter houseSupplementEditPresenter;
    /**
     * Request code for the location permission asked for in onActivityResult.
     */
    private int REQUEST_CODE = 10;

    /**
     * Set in onMapReady and cleared in onDestroy; null until the map has loaded.
     */
    private GoogleMap mMap;
    /**
     * Auto-managed through enableAutoManage, so its connection follows this activity's lifecycle.
     */
    private GoogleApiClient mGoogleApiClient;

    private TextView tv_spca;
    private EditText et_detail_address;
    private EditText et_doornum;
    private ImageView img_location;
    /**
     * Marker icon, decoded once in initView and handed to the map presenter together with the
     * location image view.
     */
    private Bitmap bmp;

    private int tag = 0;//地图滑动状态，为1时不可提交
    /**
     * Working copy of the house. It is replaced by the intent's houseInfo when present, then
     * updated field by field by refreshData.
     */
    private HouseInfo houseInfo = new HouseInfo();
    /**
     * Passed to the map presenter as is. If the intent lacks the extra it ends up null, because
     * getStringExtra overwrites this default.
     */
    private String address_tag="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_map);
        // initIntent runs first so that initView gives the presenter the intent's house and
        // address tag rather than the defaults.
        initIntent();
        initTitle();
        initMap();
        initView();
    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With all three address fields empty there is nothing to lose, so the screen
                // closes at once; otherwise a dialog asks before discarding.
                if (TextUtils.isEmpty(tv_spca.getText().toString()) && TextUtils.isEmpty(et_detail_address.getText().toString()) && TextUtils.isEmpty(et_doornum.getText().toString())) {
                    finish();
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(HouseSupplementMapActivity.this);
                    builder.setMessage(getResources().getString(R.string.house_add_step_prompt));
                    builder.setPositiveButton(getResources().getString(R.string.register_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.register_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
        setTitleStr(getString(R.string.house_supplement_map_title));
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setText(getString(R.string.house_supplement_map_next));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure is shown: region, street
                // address, door number, and finally the map must not be mid-drag (tag 1).
                if (TextUtils.isEmpty(tv_spca.getText().toString())) {
                    ToastUtils.showLong(HouseSupplementMapActivity.this, getString(R.string.house_supplement_map_spca));
                } else if (TextUtils.isEmpty(et_detail_address.getText().toString())) {
                    ToastUtils.showLong(HouseSupplementMapActivity.this, getString(R.string.house_supplement_map_detail_address));
                }else if (TextUtils.isEmpty(et_doornum.getText().toString())) {
                    ToastUtils.showLong(HouseSupplementMapActivity.this, getString(R.string.house_supplement_map_doornum));
                } else if (tag == 1) {
                    ToastUtils.showLongAtScreenCenter(HouseSupplementMapActivity.this, getString(R.string.house_supplement_map_drag_location));
                } else {
                    // The door number is written into houseInfo first, so the copy below picks it
                    // up through getDoornum.
                    houseInfo.getHouseResourceAddr().setDoornum(et_doornum.getText().toString());
                    // Only the house id and the address fields go into a fresh HouseInfo, so the
                    // request carries no other house data.
                    HouseInfo updateInfo=new HouseInfo();
                    updateInfo.setHouseId(houseInfo.getHouseId());
                    updateInfo.getHouseResourceAddr().setNational(houseInfo.getHouseResourceAddr().getNational());
                    updateInfo.getHouseResourceAddr().setProvince(houseInfo.getHouseResourceAddr().getProvince());
                    updateInfo.getHouseResourceAddr().setCity(houseInfo.getHouseResourceAddr().getCity());
                    if (!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getArea())) {
                        updateInfo.getHouseResourceAddr().setArea(houseInfo.getHouseResourceAddr().getArea());
                        // With an area, the summary joins all four names; for example national
                        // "A", province "B", city "C" and area "D" give "ABCD".
                        updateInfo.getHouseResourceAddr().setVagueAddr(houseInfo.getHouseResourceAddr().getNationalName()+houseInfo.getHouseResourceAddr().getProvinceName()+houseInfo.getHouseResourceAddr().getCityName()+houseInfo.getHouseResourceAddr().getAreaName());
                    } else {
                        // Without an area the area is sent as "" and the summary holds national and
                        // province names, plus the city name when one was chosen, e.g. "ABC".
                        updateInfo.getHouseResourceAddr().setArea("");
                        updateInfo.getHouseResourceAddr().setVagueAddr(houseInfo.getHouseResourceAddr().getNationalName()+houseInfo.getHouseResourceAddr().getProvinceName()+(TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getCityName()) ? "" : houseInfo.getHouseResourceAddr().getCityName()));
                    }
                    updateInfo.getHouseResourceAddr().setLatitude(houseInfo.getHouseResourceAddr().getLatitude());
                    updateInfo.getHouseResourceAddr().setLongitude(houseInfo.getHouseResourceAddr().getLongitude());
                    updateInfo.getHouseResourceAddr().setBiotope(houseInfo.getHouseResourceAddr().getBiotope());
                    updateInfo.getHouseResourceAddr().setDoornum(houseInfo.getHouseResourceAddr().getDoornum());
                    // The saved address id comes back in onSuccess.
                    houseMapPresenter.addAddress(updateInfo);
                }
            }
        });
    }

    private void initMap() {
        // The map fragment comes from the layout; getMapAsync later calls onMapReady with the map.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // enableAutoManage with client id 0 ties the connection to this activity and sends
        // failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addApi(LocationServices.API)
                .build();

        mapFragment.getMapAsync(this);
    }

    private void initView() {
        LinearLayout ll_address = (LinearLayout) findViewById(R.id.ll_address);
        // Returning true consumes every touch on the address panel, so none reach the views behind
        // it.
        ll_address.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        RelativeLayout rl_spca = (RelativeLayout) findViewById(R.id.rl_spca);
        rl_spca.setOnClickListener(this);
        tv_spca = (TextView) findViewById(R.id.tv_spca);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        et_doornum = (EditText) findViewById(R.id.et_doornum);
        img_location = (ImageView) findViewById(R.id.img_location);
        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_location);
        // Built after initIntent so it receives the intent's address_tag. initData gets the same
        // houseInfo object that refreshData later updates.
        houseMapPresenter = new HouseSupplementMapPresenter(this, this,address_tag);
        houseMapPresenter.initData(houseInfo, bmp, img_location, et_detail_address);
        houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);
    }

    private void initIntent() {
        if (getIntent() != null) {
            // Without the extra, the empty HouseInfo from the field initializer is kept.
            if (null != getIntent().getSerializableExtra("houseInfo")) {
                houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
            }
            address_tag=getIntent().getStringExtra("address_tag");
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_spca:
                // Opens the region picker with the current house.
                Intent intent = new Intent(this, HouseSupplementStatesActivity.class);
                intent.putExtra("houseInfo", houseInfo);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Gestures stay on while the toolbar, zoom buttons and my-location button are hidden; the
        // compass is shown.
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(true);
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        // Location is requested only once the map exists, since the presenter receives the map in
        // this call.
        houseMapPresenter.requestLocation(mMap);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the presenter, including the one for REQUEST_CODE asked for in
        // onActivityResult.
        houseMapPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回后重新定位，无定位权限时先申请
        if (AndPermission.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            houseMapPresenter.requestLocation();
        } else {
            // Asks for fine location with REQUEST_CODE; the answer arrives in
            // onRequestPermissionsResult.
            AndPermission.with(this).requestCode(REQUEST_CODE).permission(Manifest.permission.ACCESS_FINE_LOCATION).send();
        }
    }

    @Override
    public void refreshData(HouseInfo info, int tag) {
        // tag chooses what is merged from info: 1 the region codes and names, 2 the coordinates, 3
        // the biotope. Other tags, or a null info, change nothing.
        if (tag == 1 && null != info) {
            LogUtils.i("area==" + info.getHouseResourceAddr().getArea() + "==" + info.getHouseResourceAddr().getAreaName());
            houseInfo.getHouseResourceAddr().setNational(info.getHouseResourceAddr().getNational());
            houseInfo.getHouseResourceAddr().setNationalName(info.getHouseResourceAddr().getNationalName());
            houseInfo.getHouseResourceAddr().setProvince(info.getHouseResourceAddr().getProvince());
            houseInfo.getHouseResourceAddr().setProvinceName(info.getHouseResourceAddr().getProvinceName());
            houseInfo.getHouseResourceAddr().setCity(info.getHouseResourceAddr().getCity());
            houseInfo.getHouseResourceAddr().setCityName(info.getHouseResourceAddr().getCityName());
            houseInfo.getHouseResourceAddr().setArea(info.getHouseResourceAddr().getArea());
            houseInfo.getHouseResourceAddr().setAreaName(info.getHouseResourceAddr().getAreaName());
            // A summary that comes with info is shown as given; otherwise one is built from the
            // names, leaving out missing levels.
            if (!TextUtils.isEmpty(info.getHouseResourceAddr().getVagueAddr())) {
                tv_spca.setText(info.getHouseResourceAddr().getVagueAddr());
            } else {
                // With no city only national plus province are shown, e.g. "A"+"B" gives "AB".
                // With a city but no area, the city name is appended as well.
                if (TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getCityName())) {
                    tv_spca.setText(houseInfo.getHouseResourceAddr().getNationalName() + houseInfo.getHouseResourceAddr().getProvinceName());
                } else if (TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getAreaName())) {
                    tv_spca.setText(houseInfo.getHouseResourceAddr().getNationalName() + houseInfo.getHouseResourceAddr().getProvinceName() + houseInfo.getHouseResourceAddr().getCityName());
                } else {
                    tv_spca.setText(houseInfo.getHouseResourceAddr().getNationalName() + houseInfo.getHouseResourceAddr().getProvinceName() + houseInfo.getHouseResourceAddr().getCityName() + houseInfo.getHouseResourceAddr().getAreaName());
                }
            }
        }
        if (tag == 2 && null != info) {
            houseInfo.getHouseResourceAddr().setLatitude(info.getHouseResourceAddr().getLatitude());
            houseInfo.getHouseResourceAddr().setLongitude(info.getHouseResourceAddr().getLongitude());
        }
        if (tag == 3 && null != info) {
            houseInfo.getHouseResourceAddr().setBiotope(info.getHouseResourceAddr().getBiotope());
        }
    }

    @Override
    public void isMapScrolled(int isScrolledTag) {
        // Any value other than 1 lets the next button submit.
        this.tag = isScrolledTag;
    }

    @Override
    public void getLatLon(String address) {
        // Geocoding of the typed address is handed to the map presenter.
        houseMapPresenter.getLatLon(address);
    }

    @Override
    public void onSuccess(String id) {
        // Links the house to the saved address id; setHouseInfoDetail then closes the screen.
        HouseInfo updateInfo = new HouseInfo();
        updateInfo.getHouseResourceAddr().setId(id);
        updateInfo.setHouseId(houseInfo.getHouseId());
        houseSupplementEditPresenter.updataHouseSupplement(updateInfo, false);
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        // The reply's contents are not used; its arrival just closes the screen.
        finish();
    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map may never have loaded, so it is cleared only when set.
        if (null != mMap) {
            mMap.clear();
            mMap = null;
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
        // houseMapPresenter is created in onCreate, so it exists here.
        houseMapPresenter.unRegisterReceiver();
    }
}
