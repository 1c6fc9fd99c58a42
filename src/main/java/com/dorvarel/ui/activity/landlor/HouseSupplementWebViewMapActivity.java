/*
 * Collects a house's address on one screen: a region chosen on another screen, a typed street and
 * door number, and a map position. Based on a stored country code, it shows either the AMap
 * MapView with a centred pin image, or a WebView running an HTML map page. The presenter's
 * refreshData callbacks, the dragMap callback and the page's MapH5 bridge all write into the
 * shared houseInfo and isDrag state. Pressing next checks that state. It then either saves the
 * address for an existing house, where onSuccess and setHouseInfoDetail finish the chain, or
 * passes the address on to HouseSupplementTypeActivity.
 */
package com.dorvarel.ui.activity.landlor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.landlor.HouseSupplementAMapPresenter;
import com.dorvarel.presenter.landlor.HouseSupplementEditPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.ToastUtils;
import com.dorvarel.utils.UiUtils;
import com.yanzhenjie.permission.AndPermission;

/**
 * Acts as the view for two presenters: the map one, which locates, reports coordinates and saves
 * the address, and the edit one, which links the saved address to the house.
 */
public class HouseSupplementWebViewMapActivity extends BaseActivity implements IHouseSupplementAMapView, View.OnClickListener, IHouseSupplementEditView {
    /**
     * Address of the HTML map page. It is read from the "tango.map.url" system property, with a
     * built-in default, and is loaded at start and on every retry.
     */
    public static String MAP_URL = System.getProperty("tango.map.url", "https://web.housemap.example/web_app/templates/html/map_google.html");
    // H5
    private WebView webview_map;
    /**
     * Bridge object the page calls into. Java code also uses it to push an address into the page.
     */
    private MapH5 mapH5;
    private RelativeLayout rl_map;

    // AMap
    private MapView mapView;
    /**
     * Created in initView before chooseMapType runs, because chooseMapType calls it straight away.
     */
    private HouseSupplementAMapPresenter houseSupplementAMapPresenter;

    // 国家、省份、城市、区
    private TextView tv_spca;
    // 详细地址
    private EditText et_detail_address;
    private EditText et_doornum;
    // 房源信息
    private HouseInfo houseInfo = new HouseInfo();

    /**
     * Used only after the map presenter reports a saved address id, in onSuccess.
     */
    private HouseSupplementEditPresenter houseSupplementEditPresenter;
    /**
     * Pin drawn over the native map. Its margins are set in initView so it sits near the screen
     * centre.
     */
    private ImageView iv_map_mark;
    /**
     * Retry panel shown when the web map's main page cannot resolve its host. Tapping it reloads
     * the page.
     */
    private RelativeLayout rl_map_empty;

    /**
     * Set once the user has moved either map. Next refuses to continue until it is true, and
     * nothing shown here resets it.
     */
    private boolean isDrag = false;
    /**
     * When true, onPageFinished sends the saved address to the page. Only the retry tap sets it,
     * and each chooseMapType call clears it.
     */
    private boolean isLoadAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_web_view_map);
        // Must run before initView, because initView hands houseInfo to the map presenter.
        initIntent();
        initTitle();
        initView(savedInstanceState);
    }

    private void initIntent() {
        try {
            // With no extra, or if the cast throws, houseInfo stays the empty instance made at
            // field initialisation.
            if (getIntent() != null && getIntent().getSerializableExtra("houseInfo") != null) {
                houseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
            }
        } catch (Exception e) {
        }
    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves at once only when region, street and door number are all blank. Otherwise
                // it asks for confirmation so typed data is not lost silently.
                if (TextUtils.isEmpty(tv_spca.getText().toString())
                        && TextUtils.isEmpty(et_detail_address.getText().toString())
                        && TextUtils.isEmpty(et_doornum.getText().toString())) {
                    finish();
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(HouseSupplementWebViewMapActivity.this);
                    builder.setMessage(getResources().getString(R.string.house_add_step_prompt));
                    builder.setPositiveButton(getResources().getString(R.string.register_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });

                    builder.setNegativeButton(getResources().getString(R.string.register_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            }
        });

        setTitleStr(getString(R.string.house_position));
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setText(getString(R.string.house_supplement_map_next));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and only the first missing item is reported: region, then
                // street, then door number, then coordinates.
                if (TextUtils.isEmpty(tv_spca.getText().toString())) {
                    ToastUtils.showLong(HouseSupplementWebViewMapActivity.this, getString(R.string.house_input_region));
                } else if (TextUtils.isEmpty(et_detail_address.getText().toString())) {
                    ToastUtils.showLong(HouseSupplementWebViewMapActivity.this, getString(R.string.house_input_street));
                } else if (TextUtils.isEmpty(et_doornum.getText().toString())) {
                    ToastUtils.showLong(HouseSupplementWebViewMapActivity.this, getString(R.string.house_input_number));
                } else if (!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getLongitude()) && !TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getLatitude())) {
                    // Having coordinates is not enough; the user must also have moved the map.
                    // Without that, a centred prompt asks them to drag.
                    if (!isDrag) {
                        ToastUtils.showLongAtScreenCenter(HouseSupplementWebViewMapActivity.this, getString(R.string.house_supplement_map_drag_location));
                    } else {
                        houseInfo.getHouseResourceAddr().setBiotope(et_detail_address.getText().toString());
                        houseInfo.getHouseResourceAddr().setDoornum(et_doornum.getText().toString());
                        //组装要提交的地址数据
                        HouseInfo updateInfo = new HouseInfo();
                        updateInfo.setHouseId(houseInfo.getHouseId());
                        updateInfo.getHouseResourceAddr().setNational(houseInfo.getHouseResourceAddr().getNational());
                        // Area, city and province are copied only when non-empty; otherwise
                        // updateInfo keeps whatever its own constructor gives.
                        if (!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getArea())) {
                            updateInfo.getHouseResourceAddr().setArea(houseInfo.getHouseResourceAddr().getArea());
                        }
                        if (!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getCity())) {
                            updateInfo.getHouseResourceAddr().setCity(houseInfo.getHouseResourceAddr().getCity());
                        }
                        if (!TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getProvince())) {
                            updateInfo.getHouseResourceAddr().setProvince(houseInfo.getHouseResourceAddr().getProvince());
                        }
                        updateInfo.getHouseResourceAddr().setVagueAddr(houseInfo.getHouseResourceAddr().getVagueAddr());
                        updateInfo.getHouseResourceAddr().setLatitude(houseInfo.getHouseResourceAddr().getLatitude());
                        updateInfo.getHouseResourceAddr().setLongitude(houseInfo.getHouseResourceAddr().getLongitude());
                        updateInfo.getHouseResourceAddr().setBiotope(houseInfo.getHouseResourceAddr().getBiotope());
                        updateInfo.getHouseResourceAddr().setDoornum(houseInfo.getHouseResourceAddr().getDoornum());
                        // A house that already has an id is updated in place, and the result comes
                        // back through onSuccess. A new listing carries the address forward to the
                        // type screen instead.
                        if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseId())) {
                            houseSupplementAMapPresenter.editAddress(updateInfo);
                        } else {
                            //跳转到房源类型页面
                            Intent intent = new Intent(HouseSupplementWebViewMapActivity.this, HouseSupplementTypeActivity.class);
                            intent.putExtra("houseInfo", updateInfo);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    ToastUtils.showLong(HouseSupplementWebViewMapActivity.this, getString(R.string.house_map_location_failure));
                }
            }
        });
    }

    private boolean isSwitvhMap = false;

    private void initView(Bundle savedInstanceState) {
        rl_map = (RelativeLayout) findViewById(R.id.rl_map);
        RelativeLayout rl_spca = (RelativeLayout) findViewById(R.id.rl_spca);
        rl_spca.setOnClickListener(this);
        LinearLayout ll_address = (LinearLayout) findViewById(R.id.ll_address);
        // Returning true consumes every touch the address panel receives, so its own default touch
        // handling never runs.
        ll_address.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tv_spca = (TextView) findViewById(R.id.tv_spca);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        et_doornum = (EditText) findViewById(R.id.et_doornum);

        iv_map_mark = (ImageView) findViewById(R.id.iv_map_mark);

        mapView = (MapView) findViewById(R.id.map);
        // The AMap MapView needs its lifecycle forwarded, starting with onCreate and the saved
        // state, before it can draw.
        mapView.onCreate(savedInstanceState);
        // Must come before chooseMapType, which changes webview_map's visibility. It also starts
        // the page loading straight away.
        initWebView();
        rl_map_empty = (RelativeLayout) findViewById(R.id.rl_map_empty);
        rl_map_empty.setOnClickListener(this);

        houseSupplementAMapPresenter = new HouseSupplementAMapPresenter(this, mapView);
        SPUtils sp = SPUtils.newInstance(TangoApp.getContext());
        String initCountry = sp.getCheckCountry();
        // Picks the first map from the country saved in preferences. refreshData may switch it
        // later when a region is chosen.
        chooseMapType(initCountry);
        houseSupplementAMapPresenter.initData(houseInfo, tv_spca, et_detail_address, et_doornum);

        houseSupplementEditPresenter = new HouseSupplementEditPresenter(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_map_mark.getLayoutParams();
        // Horizontal centring: half the screen width minus half the 27dp pin. For example, with a
        // 1080px width and dip2px(27) = 81, this gives 540 - 40 = 500 using integer division.
        int left = UiUtils.getScreenWidth(this) / 2 - UiUtils.dip2px(27) / 2;
        // With a 1920px height, dip2px(50) = 150 and dip2px(32) = 96, this gives (1920 - 150) / 2
        // + 96 / 13 = 885 + 7 = 892.
        int top = (UiUtils.getScreenHeight(this) - UiUtils.dip2px(50)) / 2 + UiUtils.dip2px(32) / 13;
        params.leftMargin = left;
        params.topMargin = top;
        iv_map_mark.setLayoutParams(params);
    }

    /**
     * Only the exact code "10001" selects the native map and its pin. Empty or any other code
     * selects the web map, which draws its own marker, so the pin is hidden.
     */
    private void chooseMapType(String countryCode) {
        isLoadAddress = false;
        if (!TextUtils.isEmpty(countryCode) && TextUtils.equals("10001", countryCode)) {
            //高德地图
            houseSupplementAMapPresenter.setIsGoogle(false);
            houseSupplementAMapPresenter.setMapView(mapView);
            iv_map_mark.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.VISIBLE);
            webview_map.setVisibility(View.GONE);
            rl_map_empty.setVisibility(View.GONE);
            // Tells the WebView error handler which map is active, so a failed page only shows the
            // retry panel while the web map is in use.
            isSwitvhMap = true;
        } else {
            //谷歌地图（H5）
            houseSupplementAMapPresenter.setIsGoogle(true);
            mapView.setVisibility(View.GONE);
            rl_map_empty.setVisibility(View.GONE);
            webview_map.setVisibility(View.VISIBLE);
            iv_map_mark.setVisibility(View.GONE);
            isSwitvhMap = false;
        }
    }

    private void initWebView() {
        // Created only once, with the application context, and added to fill rl_map. The settings
        // and the page load below run on every call.
        if (webview_map == null) {
            webview_map = new WebView(TangoApp.getContext());
            mapH5 = new MapH5();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webview_map.setLayoutParams(params);
            rl_map.addView(webview_map);
        }
        WebSettings webSettings = webview_map.getSettings();
        webview_map.requestFocusFromTouch();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.supportMultipleWindows();
        // No cache is used, so each load, including a retry, fetches the page from the network
        // again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false); // 禁止访问文件
        webSettings.setNeedInitialFocus(true); // 当WebView调用requestFocus时为webView设置节点
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        // Mixed content mode exists only from Lollipop on; earlier versions skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview_map.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only after a retry, and only if a region text exists, the page is given that
                // address and the country name through sendAddress.
                if (isLoadAddress && houseInfo != null && !TextUtils.isEmpty(houseInfo.getHouseResourceAddr().getVagueAddr())) {
                    mapH5.sendAddress(houseInfo.getHouseResourceAddr().getVagueAddr(), houseInfo.getHouseResourceAddr().getNationalName());
                }
            }

            @Override
            @TargetApi(23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtils.e("err-code=" + error.getErrorCode() + " err-des=" + error.getDescription());
                //判断没有网络
                if (ERROR_HOST_LOOKUP == error.getErrorCode() && request.isForMainFrame()) {
                    if (!isSwitvhMap) {
                        rl_map_empty.setVisibility(View.VISIBLE);
                        webview_map.setVisibility(View.GONE);
                        mapView.setVisibility(View.GONE);
                    } else {
                        rl_map_empty.setVisibility(View.GONE);
                        webview_map.setVisibility(View.GONE);
                        mapView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Exposes MapH5's @JavascriptInterface methods to page script as androidJS. It is added
        // before loadUrl so the first page can already call it.
        webview_map.addJavascriptInterface(mapH5, "androidJS");
        webview_map.setWebChromeClient(new WebChromeClient());
        webview_map.loadUrl(MAP_URL);
    }

    private void initMap(Bundle savedInstanceState) {
        houseSupplementAMapPresenter.setIsGoogle(false);
        houseSupplementAMapPresenter.setMapView(mapView);
        houseSupplementAMapPresenter.initData(houseInfo, tv_spca, et_detail_address, et_doornum);
    }

    @Override
    public void refreshData(HouseInfo info, int tag) {
        switch (tag) {
            case 1:
                if (info != null && info.getHouseResourceAddr() != null) {
                    HouseInfo.HouseResourceAddrBean addrBean = info.getHouseResourceAddr();
                    //国家
                    if (!TextUtils.isEmpty(addrBean.getNationalName())) {
                        chooseMapType(addrBean.getNational());
                        houseInfo.getHouseResourceAddr().setNational(addrBean.getNational());
                        houseInfo.getHouseResourceAddr().setNationalName(addrBean.getNationalName());
                    }
                    //省份
                    if (!TextUtils.isEmpty(info.getHouseResourceAddr().getProvinceName())) {
                        houseInfo.getHouseResourceAddr().setProvince(addrBean.getProvince());
                        houseInfo.getHouseResourceAddr().setProvinceName(addrBean.getProvinceName());
                    }
                    //城市
                    if (!TextUtils.isEmpty(info.getHouseResourceAddr().getCityName())) {
                        houseInfo.getHouseResourceAddr().setCity(addrBean.getCity());
                        houseInfo.getHouseResourceAddr().setCityName(addrBean.getCityName());
                    }
                    //区
                    if (!TextUtils.isEmpty(info.getHouseResourceAddr().getAreaName())) {
                        houseInfo.getHouseResourceAddr().setArea(addrBean.getArea());
                        houseInfo.getHouseResourceAddr().setAreaName(addrBean.getAreaName());
                    }
                    if (!TextUtils.isEmpty(addrBean.getVagueAddr())) {
                        houseInfo.getHouseResourceAddr().setVagueAddr(addrBean.getVagueAddr());
                    }
                    // Shows the combined region text even when it is empty, which then blocks next
                    // at the first check.
                    tv_spca.setText(addrBean.getVagueAddr());
                }
                break;
            case 2:
                if (info != null && info.getHouseResourceAddr() != null) {
                    houseInfo.getHouseResourceAddr().setLatitude(info.getHouseResourceAddr().getLatitude());
                    houseInfo.getHouseResourceAddr().setLongitude(info.getHouseResourceAddr().getLongitude());
                }
                break;
        }
    }

    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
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
    public void onSuccess(String id) {
        HouseInfo updateInfo = new HouseInfo();
        updateInfo.getHouseResourceAddr().setId(id);
        updateInfo.setHouseId(houseInfo.getHouseId());
        houseSupplementEditPresenter.updataHouseSupplement(updateInfo, false);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void dragMap() {
        isDrag = true;
    }

    @Override
    public void getLatLon(String addre, String country) {
        mapH5.sendAddress(addre, country);
    }

    @Override
    public void isShowMark(boolean isShow) {
        if (isShow) {
            iv_map_mark.setVisibility(View.VISIBLE);
        } else {
            iv_map_mark.setVisibility(View.GONE);
        }
    }

    @Override
    public void markAnimation() {
        iv_map_mark.clearAnimation();
        TranslateAnimation alphaAnimation2 = new TranslateAnimation(0, 0, 0, 50);
        alphaAnimation2.setInterpolator(new AccelerateDecelerateInterpolator()); //先加速后减速
        alphaAnimation2.setDuration(200);
        alphaAnimation2.setRepeatCount(1);
        alphaAnimation2.setRepeatMode(Animation.REVERSE);
        iv_map_mark.setAnimation(alphaAnimation2);
        alphaAnimation2.start();
    }

    /**
     * Request code used when asking again for fine location.
     */
    private static final int REQUEST_CODE = 1002;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the map presenter can react to its own permission request.
        houseSupplementAMapPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (AndPermission.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            houseSupplementAMapPresenter.startLocation();
        } else {
            AndPermission.with(this)
                    .requestCode(REQUEST_CODE)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .send();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_spca:
                // Opens the region picker with the current houseInfo, so any choices made there go
                // along with it.
                Intent intent = new Intent(this, HouseSupplementStatesActivity.class);
                intent.putExtra("houseInfo", houseInfo);
                startActivity(intent);
                break;
            case R.id.rl_map_empty:
                //设置地址
                isLoadAddress = true;
                //加载国外地图
                webview_map.setVisibility(View.VISIBLE);
                webview_map.loadUrl(MAP_URL);
                rl_map_empty.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (houseSupplementAMapPresenter != null) {
            // The presenter is destroyed before the map views it uses are torn down.
            houseSupplementAMapPresenter.onDestroy();
            houseSupplementAMapPresenter = null;
        }
        if (houseSupplementEditPresenter != null) {
            houseSupplementEditPresenter = null;
        }
        if (mapView != null) {
            // The MapView is paused and then destroyed, following its lifecycle order, before the
            // reference is dropped.
            mapView.onPause();
            mapView.onDestroy();
            mapView = null;
        }
        if (webview_map != null) {
            webview_map.stopLoading();
            // The WebView is detached from its parent before destroy, as WebView requires. This
            // clears every child of rl_map.
            rl_map.removeAllViews();
            webview_map.destroy();
            webview_map = null;
        }

    }

    // 转义JS单引号字符串中的特殊字符
    private static String escapeJs(String value) {
        // Null passes through unchanged and is not escaped.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again. For example, O'Hara becomes O\'Hara, and a newline becomes the two
        // characters \n.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    // 与h5连接地址
    private class MapH5 {
        @JavascriptInterface
        public void setMoveTag(boolean isMove) {
            // Only a true flag counts; a false flag leaves isDrag unchanged.
            if (isMove) {
                isDrag = true;
            }
        }

        @JavascriptInterface
        public void getCoordinates(String longitude, String latitude) {
            // Stores the coordinate strings exactly as the page sends them; next only checks that
            // they are non-empty.
            if (houseInfo != null) {
                LogUtils.e(longitude + "------" + latitude);
                houseInfo.getHouseResourceAddr().setLongitude(longitude);
                houseInfo.getHouseResourceAddr().setLatitude(latitude);
            }
        }

        public MapH5() {
        }

        //地址 国家
        @JavascriptInterface
        public void sendAddress(String address, String country) {
            LogUtils.e(address + "------" + country);
            if (webview_map != null) {
                // Runs the page's ddd function with both values escaped and placed inside
                // single-quoted JS strings.
                webview_map.loadUrl("javascript: ddd('" + escapeJs(address) + "','" + escapeJs(country) + "')");
            }
        }
    }
}
