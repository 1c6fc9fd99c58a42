/*
 * Shows the details of one house listing. onCreate reads the houseId extra, binds the views,
 * creates the presenter and asks it for the details, and the presenter answers through the view
 * callbacks: setValue, setCalendarAdapter, setTvDate and the failure-layout setters. setValue
 * fills every section from one HouseModel and wires click handlers that open centred PopupWindows
 * for beds, activities, promotion, stay rules and refund terms; each popup dims the window through
 * backgroundAlpha until it is dismissed. The location is drawn either on the embedded 2D map with
 * a marker or in a web view loaded from MAP_BASE_URL, chosen by the model's national code. The map
 * view follows the activity's lifecycle calls, and onDestroy tears down the web view and the
 * presenter.
 */
package com.dorvarel.ui.activity.landlor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.entity.HouseActivities;
import com.dorvarel.entity.HouseBed;
import com.dorvarel.entity.HouseInside;
import com.dorvarel.entity.HouseLimit;
import com.dorvarel.entity.HouseModel;
import com.dorvarel.entity.HousePromotion;
import com.dorvarel.presenter.landlor.HouseSearchDetailsPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.adapter.HouseCalendarAdapter;
import com.dorvarel.ui.adapter.HouseGalleryAdapter;
import com.dorvarel.ui.view.ObservableScrollView;
import com.dorvarel.ui.view.ScrollViewListener;
import com.dorvarel.ui.view.SlowGallery;
import com.dorvarel.ui.view.TagGridView;
import com.dorvarel.utils.CommonUtils;
import com.dorvarel.utils.DateUtils;
import com.dorvarel.utils.PicassoUtils;
import com.dorvarel.utils.SharedUtil;
import com.dorvarel.utils.StringUtils;
import com.dorvarel.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the click listener for the back and share buttons, the
 * calendar month arrows, the introduction toggle and the refresh button.
 */
public class HouseSearchDetailsActivity extends BaseActivity implements IHouseSearchDetailsView, View.OnClickListener {
    /** Host of the web map page; system property tango.map.base. */
    public static String MAP_BASE_URL = System.getProperty("tango.map.base", "http://203.0.113.10:3000");

    /**
     * Created at the end of initView and released in onDestroy. Data loads, calendar month steps,
     * gallery enlargement and sharing all go through it.
     */
    private HouseSearchDetailsPresenter houseSearchDetailsPresenter;
    /**
     * Bound to this activity and used by TagAdapter for the facility icons. The landlord avatar
     * uses the static disPlayCircular instead.
     */
    private PicassoUtils picassoUtils = new PicassoUtils(this);
    /**
     * The title bar container. The scroll listener set in setValue switches its background between
     * transparent and white.
     */
    private RelativeLayout Title;
    private MapView mapView;
    /**
     * Taken from mapView once in initMap, together with geoMarker. setValue later only moves the
     * camera and the marker.
     */
    private AMap aMap;
    private Marker geoMarker;
    /**
     * Shown in place of mapView when the listing's national code is not "10001". onDestroy
     * destroys it and sets it to null.
     */
    private WebView googleMapView;
    private RelativeLayout rl_map;
    private RelativeLayout layout_failure; // 数据加载失败
    private RelativeLayout layout_failure_nowifi; // 加载失败没有网络
    private RelativeLayout rl_white;
    private TextView tv_refresh; // 刷新页面
    private RelativeLayout rl_layout; // 轮播控件
    private TextView tv_picindex_count; // 图片下标和总数
    private ObservableScrollView sv_layout; // 滑动控件
    private TextView tv_price; // 价格
    private TextView tv_title_name; // 民宿标题
    private TextView tv_vagueAddr; // 模糊地址
    private LinearLayout lin_zhima; // 芝麻豁免父布局
    private RelativeLayout rl_house_info; // 民宿信息
    private TextView tv_house_info; // 民宿信息详情
    private RelativeLayout rl_comment; // 民宿评分
    private TextView tv_score; // 民宿评分的具体分数
    private TextView tv_comment_count; // 评论数量
    private RelativeLayout rl_promotion; // 促销手段
    private TextView tv_promotion_mode; // 促销模式
    private TextView tv_promotion_rules; // 促销规则
    private TextView tv_introduce; // 民宿简介
    private TextView tv_introduce_more; // 民宿简介更多
    private RelativeLayout rl_map_spot; // 地图附近景点
    private RelativeLayout rl_map_supermarket; // 地图附近超市
    private RelativeLayout rl_map_traffic; // 地图附近交通
    private ImageView img_map_btn; // 地图周边按钮
    private TagGridView grid_insides; // 民宿内设

    private RelativeLayout rl_previous; // 上一月
    private TextView tv_previous; // 上一月文字
    private TextView tv_date; // 当前时间
    private RelativeLayout rl_next; // 下一月
    private TextView tv_next; // 下一月文字
    private GridView gv_calendar; // 入住日历详情
    private TextView tv_back; // 返回
    private TextView tv_share; // 分享按钮
    private String houseId;
    private ImageView img_landlord; // 房东头像
    private TextView tv_landlord_name; // 房东姓名
    private TextView tv_landlord_sex; // 房东性别
    private TextView tv_landlord_introduce; // 房东自我介绍
    private TextView tv_title; // 标题
    private RelativeLayout lin_indoor_need; // 入住须知底部布局
    private RelativeLayout lin_refund; // 退款规则底部布局
    private TextView tv_zhima_credit; // 芝麻信用
    private SlowGallery gallery;
    /**
     * Screen width in pixels, read in initView. initData uses it to size the gallery container.
     */
    private int width;
    private SharedUtil sharedUtil;
    /**
     * Read in initView and again on every onResume, so a refresh after returning to this screen
     * sends the current user ID.
     */
    private String uid;
    private LinearLayout lin_activities; // 动态活动
    private LinearLayout lin_landlord; // 房东个人信息栏

    private TextView tv_insides_more;

    /**
     * The scroll offset, 50dp converted to pixels once, beyond which the title bar turns opaque.
     */
    private final int sv_height = UiUtils.dip2px(50);
    private int sv_scrollY = 0;
    /**
     * Holds at most the first five facilities for the collapsed grid. TagAdapter shows either this
     * list or the model's full list.
     */
    private List<HouseInside> houseInsideList = new ArrayList<HouseInside>();
    private TagAdapter tagAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. The map must exist before setValue touches aMap, houseId must be read
        // before the request, initView creates the presenter used on the last line, and initData
        // needs the width and rl_layout that initView sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_search_details);
        initMap(savedInstanceState);
        getIntentData();
        setTitle();
        initView();
        initData();
        houseSearchDetailsPresenter.getHouseDetails(houseId,uid);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its own state into the same bundle that initMap hands back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Re-reads the user ID so that a user ID set while this screen was in the background is
        // used by the next refresh.
        uid = TangoApp.getUID();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view gets its destroy call first. The web view is then detached from rl_map,
        // stopped, cleared and destroyed, and the presenter is told to finish before both
        // references are dropped.
        mapView.onDestroy();
        if (null != googleMapView) {
            if (rl_map != null) {
                rl_map.removeView(googleMapView);
            }
            googleMapView.removeAllViews();
            googleMapView.setVisibility(View.GONE);
            googleMapView.stopLoading();
            googleMapView.clearHistory();
            googleMapView.clearView();
            googleMapView.destroy();
            googleMapView = null;
        }
        if(houseSearchDetailsPresenter!=null){
            houseSearchDetailsPresenter.onDestroy();
            houseSearchDetailsPresenter = null;
        }
    }

    /**
     * 初始化地图
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        // mapView.onCreate must receive the saved state before getMap is called. The marker is
        // created once, with a centred anchor and the hue-0 default icon, and has no position
        // until setValue sets one.
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            geoMarker = aMap.addMarker(new MarkerOptions().
                            anchor(0.5f, 0.5f).
                            icon(BitmapDescriptorFactory
                                    .defaultMarker(0.0f))
            );
        }
    }
    private void getIntentData() {
        // Expects the launching intent to carry a houseId string extra.
        houseId = getIntent().getExtras().getString("houseId");
    }

    //加载标题
    private void setTitle(){
        // The shared title layout's left and right slots act as back and share. The title text
        // starts hidden and appears only after the page has scrolled past sv_height.
        Title = (RelativeLayout)findViewById(R.id.Title);
        tv_back = (TextView)findViewById(R.id.tv_left);
        tv_back.setBackgroundResource(R.mipmap.img_back);
        tv_back.setVisibility(View.VISIBLE);
        tv_share = (TextView)findViewById(R.id.tv_right);
        tv_share.setBackgroundResource(R.mipmap.img_share_white);
        tv_share.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.house_detail));
        tv_title.setVisibility(View.GONE);
        tv_back.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    private void initView() {
        rl_map = (RelativeLayout)findViewById(R.id.rl_map);
        width = UiUtils.getScreenWidth(this);
        uid = TangoApp.getUID();

        //谷歌地图控件
        googleMapView = (WebView) findViewById(R.id.googleMapView);
        // The web view, the facility grid and the calendar are all made non-focusable, while the
        // scroll view is made focusable, so these children do not take focus from the scroll view.
        googleMapView.setFocusable(false);
        WebSettings webSettings =googleMapView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true); //显示放大缩小
        webSettings.setSupportZoom(true); //可以缩放
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        layout_failure = (RelativeLayout) findViewById(R.id.layout_failure);
        layout_failure_nowifi = (RelativeLayout) findViewById(R.id.layout_failure_nowifi);
        rl_white = (RelativeLayout) findViewById(R.id.rl_white);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);

        rl_layout = (RelativeLayout)findViewById(R.id.rl_layout);
        gallery = (SlowGallery)findViewById(R.id.vp_pic_package);
        tv_picindex_count = (TextView)findViewById(R.id.tv_picindex_count);
        sv_layout = (ObservableScrollView)findViewById(R.id.sv_layout);
        sv_layout.setFocusable(true);
        tv_price = (TextView)findViewById(R.id.tv_price);
        tv_title_name = (TextView)findViewById(R.id.tv_title_name);
        tv_vagueAddr = (TextView)findViewById(R.id.tv_vagueAddr);
        lin_zhima = (LinearLayout)findViewById(R.id.lin_zhima);
        rl_house_info = (RelativeLayout)findViewById(R.id.rl_house_info);
        tv_house_info = (TextView)findViewById(R.id.tv_house_info);
        rl_comment = (RelativeLayout)findViewById(R.id.rl_comment);
        tv_score = (TextView)findViewById(R.id.tv_score);
        tv_comment_count = (TextView)findViewById(R.id.tv_comment_count);
        rl_house_info = (RelativeLayout)findViewById(R.id.rl_house_info);
        lin_activities = (LinearLayout)findViewById(R.id.lin_activities);
        rl_promotion = (RelativeLayout)findViewById(R.id.rl_promotion);
        tv_promotion_mode = (TextView)findViewById(R.id.tv_promotion_mode);
        tv_promotion_rules = (TextView)findViewById(R.id.tv_promotion_rules);
        tv_introduce = (TextView)findViewById(R.id.tv_introduce);
        tv_introduce_more = (TextView)findViewById(R.id.tv_introduce_more);
        img_map_btn = (ImageView)findViewById(R.id.img_map_btn);
        rl_map_spot = (RelativeLayout)findViewById(R.id.rl_map_spot);
        rl_map_supermarket = (RelativeLayout)findViewById(R.id.rl_map_supermarket);
        rl_map_traffic = (RelativeLayout)findViewById(R.id.rl_map_traffic);
        grid_insides = (TagGridView)findViewById(R.id.grid_insides);
        grid_insides.setFocusable(false);
        tv_insides_more = (TextView)findViewById(R.id.tv_insides_more);
        // The grid starts empty, because houseInsideList has no items until setValue fills it.
        tagAdapter = new TagAdapter(houseInsideList);
        grid_insides.setAdapter(tagAdapter);
        rl_previous = (RelativeLayout)findViewById(R.id.rl_previous);
        tv_previous = (TextView)findViewById(R.id.tv_previous);
        tv_date = (TextView)findViewById(R.id.tv_date);
        rl_next = (RelativeLayout)findViewById(R.id.rl_next);
        tv_next = (TextView)findViewById(R.id.tv_next);
        gv_calendar = (GridView)findViewById(R.id.gv_calendar);
        gv_calendar.setFocusable(false);
        lin_indoor_need = (RelativeLayout)findViewById(R.id.lin_indoor_need);
        lin_refund = (RelativeLayout)findViewById(R.id.lin_refund);

        lin_landlord = (LinearLayout)findViewById(R.id.lin_landlord);
        img_landlord = (ImageView)findViewById(R.id.img_landlord);
        tv_landlord_name = (TextView)findViewById(R.id.tv_landlord_name);
        tv_landlord_sex = (TextView)findViewById(R.id.tv_landlord_sex);
        tv_landlord_introduce = (TextView)findViewById(R.id.tv_landlord_introduce);
        tv_zhima_credit = (TextView)findViewById(R.id.tv_zhima_credit);
        rl_house_info.setOnClickListener(this);
        rl_previous.setOnClickListener(this);
        rl_next.setOnClickListener(this);

        tv_introduce_more.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        // A tap on a gallery picture passes its position to the presenter, which opens the
        // enlarged gallery.
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                houseSearchDetailsPresenter.setBigGrallery(position);
            }
        });
        // The activity is passed both as context and as the view the presenter calls back.
        // initData on the presenter runs before any details request.
        houseSearchDetailsPresenter = new HouseSearchDetailsPresenter(this,this,getResources());
        houseSearchDetailsPresenter.initData();
    }

    private void initData() {
        // Gives the picture area the full screen width and a 4:3 height. For example, a width of
        // 1080 gives a height of 1080*3/4 = 810.
        ViewGroup.LayoutParams lp = rl_layout.getLayoutParams();
        lp.width = width;
        lp.height = width*3/4;
        rl_layout.setLayoutParams(lp);
    }

    @Override
    public void showLoadAnim() {
        showLoading();
    }

    @Override
    public void disLoadAnim() {
        disLoading();
    }

    @Override
    public void setValue(final HouseModel houseModel) {
        if(houseModel!=null){
            // The white back icon matches the transparent title bar over the gallery. The scroll
            // listener swaps it once the page moves.
            tv_back.setBackgroundResource(R.mipmap.img_back_white);
            gallery.setAdapter(new HouseGalleryAdapter(HouseSearchDetailsActivity.this,houseModel.getHouseImgs()));
            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The counter is one-based. For example, position 0 of 5 images shows "1/5".
                    tv_picindex_count.setText((position+1)+"/"+houseModel.getHouseImgs().size());
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            String price = CommonUtils.convertToDoublePoint(houseModel.getPrice());
            // The yuan sign and the formatted price are followed by a doubly shrunk "起" suffix
            // through Html small tags.
            tv_price.setText(Html.fromHtml("\u00A5" + price + "<small><small> 起</small></small>"));
            // A realtime flag of "true" on a titled listing appends a space to the title and lays
            // the instant icon over that space. For example, a title of length 3 gives strLength
            // 4, so the span covers index 3 to 4, which is only the added space.
            if (TextUtils.equals(houseModel.isRealtime(), "true") && !StringUtils.isEmpty(houseModel.getTitle())) {
                Drawable d = getResources().getDrawable(R.mipmap.img_is_instant);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());//调整图片的大小
                ImageSpan imgSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);  //创建ImageSpan
                int strLength = houseModel.getTitle().length()+1;
                SpannableString spanString = new SpannableString(houseModel.getTitle() + " ");
                spanString.setSpan(imgSpan, strLength - 1, strLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//" "为占位符
                tv_title_name.setText(spanString);
            } else {
                tv_title_name.setText(houseModel.getTitle());
            }

            // An empty value or "0" hides the badge, and "1" shows it. Any other value leaves the
            // visibility as the layout set it.
            if (StringUtils.isEmpty(houseModel.getIszhima())|| houseModel.getIszhima().equals("0")) {
                lin_zhima.setVisibility(View.GONE);
            } else if (houseModel.getIszhima().equals("1")) {
                lin_zhima.setVisibility(View.VISIBLE);
            }
            tv_vagueAddr.setText(houseModel.getCityName()+"-"+houseModel.getAreaName()+" "+houseModel.getVagueAddr());
            tv_house_info.setText(houseModel.getRoomtypeName()+" "+houseModel.getRoomsize()+getResources().getString(R.string.house_search_detail_unit)+" 宜住"+houseModel.getMinguest()+"人,最多"+houseModel.getMaxguest()+"人 "+houseModel.getBedcount()+"张床");
            tv_score.setText(houseModel.getAvgLevel()+"分");
            tv_comment_count.setText(houseModel.getCommentCount()+"人评价");
            // Replaces the listener set in initView with one that opens the bed popup for this
            // model's beds.
            rl_house_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPopupBed(houseModel.getHouseBeds());
                }
            });
            // Each activity gets one inflated row. Clearing first keeps a reload from adding
            // duplicate rows, and the final copy of i lets each row's click open its own activity.
            if (houseModel.getActivityList() != null && houseModel.getActivityList().size() > 0) {
                lin_activities.removeAllViews();
                for (int i=0;i<houseModel.getActivityList().size();i++){
                    final int position = i;
                    View contentview = LayoutInflater.from(HouseSearchDetailsActivity.this).inflate(R.layout.item_activities,null);
                    RelativeLayout rl_activities = (RelativeLayout)contentview.findViewById(R.id.rl_activities);
                    TextView  tv_new_share_info = (TextView)contentview.findViewById(R.id.tv_new_share_info);
                    tv_new_share_info.setText(houseModel.getActivityList().get(i).getTitle());
                    rl_activities.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPopActivities(houseModel.getActivityList().get(position));
                        }
                    });
                    lin_activities.addView(contentview);
                }
            } else {
                 lin_activities.setVisibility(View.GONE);
            }
            // Promotion modes "1", "2" and "3" pick the straight-down, discount and full-cut
            // labels. Any other mode leaves the previous text in place.
            if (houseModel.getPromotion() != null) {
                if (houseModel.getPromotion().getPromotionMode().equals("1")) {
                    tv_promotion_mode.setText(getResources().getString(R.string.house_promotion_mode_straightdown));
                } else if (houseModel.getPromotion().getPromotionMode().equals("2")) {
                    tv_promotion_mode.setText(getResources().getString(R.string.house_promotion_mode_discount));
                } else if (houseModel.getPromotion().getPromotionMode().equals("3")) {
                    tv_promotion_mode.setText(getResources().getString(R.string.house_promotion_mode_fullcut));
                }
                tv_promotion_rules.setText(houseModel.getPromotion().getPromotionRules());
                rl_promotion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPopPromotion(houseModel.getPromotion());
                    }
                });
            } else {
                rl_promotion.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(houseModel.getIntroduce())) {
                tv_introduce.setText(houseModel.getIntroduce());
                // The line count is known only after layout, so a one-shot global-layout listener
                // measures it and removes itself at once. More than three lines clamps the text to
                // three and shows the "more" button.
                ViewTreeObserver observer =tv_introduce.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver obs =tv_introduce.getViewTreeObserver();
                        obs.removeGlobalOnLayoutListener(this);
                        if(tv_introduce.getLineCount() > 3){
                            tv_introduce.setMaxLines(3);
                            tv_introduce_more.setVisibility(View.VISIBLE);
                        }else{
                            tv_introduce_more.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                tv_introduce_more.setVisibility(View.GONE);
            }
            // No map is shown when either coordinate is empty or the two strings are equal, for
            // example both "0".
            if (StringUtils.isEmpty(houseModel.getLongitude()) || StringUtils.isEmpty(houseModel.getLatitude()) || houseModel.getLongitude().equals(houseModel.getLatitude())) {
                findViewById(R.id.rl_map).setVisibility(View.GONE);
            } else {
                // For "10001" the native map is used. The camera animates to zoom 14, and the
                // marker moves to the same point, built from latitude then longitude and converted
                // by CommonUtils.
                if (houseModel.getNational().equals("10001")) {
                    findViewById(R.id.rl_map).setVisibility(View.VISIBLE);
                    findViewById(R.id.mapView).setVisibility(View.VISIBLE);
                    findViewById(R.id.img_map_btn).setVisibility(View.VISIBLE);
                    googleMapView.setVisibility(View.GONE);
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CommonUtils.convertToLatLng(new LatLonPoint(Double.parseDouble(houseModel.getLatitude()), Double.parseDouble(houseModel.getLongitude()))), 14));
                    geoMarker.setPosition(CommonUtils.convertToLatLng(new LatLonPoint(Double.parseDouble(houseModel.getLatitude()), Double.parseDouble(houseModel.getLongitude()))));
                } else {
                    findViewById(R.id.rl_map).setVisibility(View.VISIBLE);
                    findViewById(R.id.mapView).setVisibility(View.GONE);
                    findViewById(R.id.img_map_btn).setVisibility(View.GONE);
                    googleMapView.setVisibility(View.VISIBLE);
                    // Other codes load the map page. For example, lat "22.3" and lng "114.1" give
                    // MAP_BASE_URL + "/map?lat=22.3&lng=114.1&zoom=14"; Uri.encode escapes any
                    // reserved characters in either value.
                    googleMapView.loadUrl(MAP_BASE_URL + "/map?lat=" + Uri.encode(houseModel.getLatitude()) + "&lng=" + Uri.encode(houseModel.getLongitude()) + "&zoom=14");
                }
            }
            // More than five facilities shows only the first five and keeps the toggle visible.
            // Five or fewer binds the full model list and hides the toggle.
            if (houseModel.getHouseInsideList().size()>5) {
                houseInsideList.clear();
                for (int i=0;i<houseModel.getHouseInsideList().size() && i<5;i++) {
                    houseInsideList.add(houseModel.getHouseInsideList().get(i));
                }
                tagAdapter.setData(houseInsideList);
            } else {
                tagAdapter.setData(houseModel.getHouseInsideList());
                tv_insides_more.setVisibility(View.GONE);
            }
            // The current label picks the direction. If it equals house_look_more, the full list
            // is shown and the label becomes house_pull_up; otherwise the first five are rebuilt
            // into houseInsideList and the label goes back to house_look_more.
            tv_insides_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tv_insides_more.getText().toString().equals(getResources().getString(R.string.house_look_more))) {
                        tagAdapter.setData(houseModel.getHouseInsideList());
                        tv_insides_more.setText(getResources().getString(R.string.house_pull_up));
                    } else {
                        houseInsideList.clear();
                        for (int i=0;i<houseModel.getHouseInsideList().size() && i<5;i++) {
                            houseInsideList.add(houseModel.getHouseInsideList().get(i));
                        }
                        tagAdapter.setData(houseInsideList);
                        tv_insides_more.setText(getResources().getString(R.string.house_look_more));
                    }
                }
            });
            lin_indoor_need.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPopIndoorNeed(houseModel);
                }
            });
            lin_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPopRefund(houseModel);
                }
            });
            // Gender "0" shows 男 and "1" shows 女. An age that is non-empty and not "0" is
            // appended, giving for example "男 30岁". An empty avatar keeps the layout's default
            // image.
            if (houseModel.getUserCommon() != null) {
                if (!StringUtils.isEmpty(houseModel.getUserCommon().getAvatar())) {
                    PicassoUtils.disPlayCircular(houseModel.getUserCommon().getAvatar(),img_landlord);
                }
                tv_landlord_name.setText(houseModel.getUserCommon().getNickname());
                if (houseModel.getUserCommon().getGender().equals("0")) {
                    tv_landlord_sex.setText("男");
                } else if (houseModel.getUserCommon().getGender().equals("1")) {
                    tv_landlord_sex.setText("女");
                }
                if (!StringUtils.isEmpty(houseModel.getUserCommon().getAge()) && !houseModel.getUserCommon().getAge().equals("0")) {
                    tv_landlord_sex.setText(tv_landlord_sex.getText() + " " + houseModel.getUserCommon().getAge() + "岁");
                }
                if (!StringUtils.isEmpty(houseModel.getUserCommon().getAboutMe())) {
                    tv_landlord_introduce.setText(houseModel.getUserCommon().getAboutMe());
                } else {
                    tv_landlord_introduce.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(houseModel.getUserCommon().getZhimaMsg())) {
                    tv_zhima_credit.setText(houseModel.getUserCommon().getZhimaMsg());
                }
            }
            // Uses the previous scroll offset: above sv_height the title becomes white with dark
            // icons and visible text, otherwise it returns to transparent with white icons.
            sv_layout.setScrollViewListener(new ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                    sv_scrollY = oldy;
                    if (oldy > sv_height) {
                        tv_title.setVisibility(View.VISIBLE);
                        Title.setBackgroundResource(R.color.bg_white);
                        tv_share.setBackgroundResource(R.mipmap.img_share);
                        tv_back.setBackgroundResource(R.mipmap.img_back);
                    } else {
                        tv_title.setVisibility(View.GONE);
                        Title.setBackgroundResource(R.color.transparent);
                        tv_share.setBackgroundResource(R.mipmap.img_share_white);
                        tv_back.setBackgroundResource(R.mipmap.img_back_white);
                    }
                }
            });
            // Returns the page to the top once every section has been filled.
            sv_layout.fullScroll(ScrollView.FOCUS_UP);

        }
    }

    @Override
    public void setLayoutFailure(int vis) {
        // Showing this layout hides the share button, but hiding the layout does not bring it
        // back. setCollectionAndShare is what shows it again.
        layout_failure.setVisibility(vis);
        if(vis==View.VISIBLE){
            tv_share.setVisibility(View.GONE);
        }
    }
    @Override
    public void setLayoutFailureNoWifi(int vis) {
        layout_failure_nowifi.setVisibility(vis);
        if(vis==View.VISIBLE){
            tv_share.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLayoutWhite(int vis) {
        rl_white.setVisibility(vis);
        if(vis==View.VISIBLE){
            tv_share.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCollectionAndShare(int vis) {
        tv_share.setVisibility(vis);
    }

    @Override
    public void setCalendarAdapter(HouseCalendarAdapter houseCalendarAdapter) {
        gv_calendar.setAdapter(houseCalendarAdapter);
    }

    @Override
    public void setTvDate(String value) {
        // Every hyphen in the presenter's value becomes a dot, so "a-b" shows as "a.b".
        tv_date.setText(value.replace("-", "."));
    }

    @Override
    public void share(HouseModel houseModel) {
        // The share link carries the house ID and ends with the "#onbackward" fragment. The image
        // link is the cover image path appended to a fixed host, and the share UI is anchored to
        // the share button.
        String url = "http://share.example/pages/detail/particulars.html?houseId="+houseModel.getHouseId()+"#onbackward";
        sharedUtil = new SharedUtil(this,houseModel.getTitle(),houseModel.getIntroduce(),url,"http://images.example/"+houseModel.getCoverImg());
        sharedUtil.share(tv_share);
    }

    @Override
    public void setTitleTrans() {
        Title.setBackgroundResource(R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_introduce_more:
                // Setting the same text again forces a new layout, so the one-shot listener can
                // measure it. More than four lines clamps to four with a "look more" label;
                // otherwise the line limit is lifted and the label reads "pull up".
                tv_introduce.setText(tv_introduce.getText().toString());
                ViewTreeObserver observer =tv_introduce.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver obs =tv_introduce.getViewTreeObserver();
                        obs.removeGlobalOnLayoutListener(this);
                        if(tv_introduce.getLineCount() > 4){
                            tv_introduce.setMaxLines(4);
                            tv_introduce_more.setText(getResources().getString(R.string.house_look_more));
                        }else{
                            tv_introduce.setMaxLines(Integer.MAX_VALUE);
                            tv_introduce_more.setText(getResources().getString(R.string.house_pull_up));
                        }
                    }
                });

                break;
            case R.id.rl_previous:
                // The presenter steps the price calendar back one month and receives both arrow
                // labels so it can update them.
                houseSearchDetailsPresenter.setPriceCalPrevious(tv_previous, tv_next);
                break;
            case R.id.rl_next:
                houseSearchDetailsPresenter.setPriceCalNext(tv_previous, tv_next);
                break;
            case R.id.tv_refresh:
                // Retries the same details request, using the uid refreshed on the last onResume.
                houseSearchDetailsPresenter.getHouseDetails(houseId,uid);
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                houseSearchDetailsPresenter.share();
                break;
            default:
                break;
        }
    }

    /**
     * The back key closes the screen and is consumed. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Every popup follows the same pattern: width is the screen width minus 30dp, the window is
     * dimmed to 0.2 alpha, and it is shown centred over the root view with id parent. Both the
     * close icon and poponDismissListener restore full alpha.
     */
    private void getPopupBed(List<HouseBed> houseBeds) {
        final PopupWindow pop = new PopupWindow(this);
        // A focusable popup receives key and touch input ahead of the activity while it is
        // showing.
        pop.setFocusable(true);
        pop.setOnDismissListener(new poponDismissListener());
        View contentview = LayoutInflater.from(this).inflate(R.layout.pop_bed,
                null);
        ImageView img_cancle = (ImageView)contentview.findViewById(R.id.img_cancle);
        TagGridView gv_bed = (TagGridView)contentview.findViewById(R.id.gv_bed);
        TagBedAdapter tagAdapter = new TagBedAdapter(this,houseBeds);
        gv_bed.setAdapter(tagAdapter);
        img_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    backgroundAlpha(1f);
                }
            }
        });
        pop.setContentView(contentview);
        pop.setWidth(UiUtils.getScreenWidth(this)-UiUtils.dip2px(30));
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(0.2f);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0,
                0);
    }
    private void getPopActivities(HouseActivities houseActivities) {
        final PopupWindow pop = new PopupWindow(this);
        pop.setFocusable(true);
        pop.setOnDismissListener(new poponDismissListener());
        View contentview = LayoutInflater.from(this).inflate(R.layout.pop_house_activities,
                null);
        ImageView img_cancle = (ImageView)contentview.findViewById(R.id.img_cancle);
        TextView tv_activities_name = (TextView)contentview.findViewById(R.id.tv_activities_name);
        TextView tv_activities_info = (TextView)contentview.findViewById(R.id.tv_activities_info);
        TextView tv_activities_rule = (TextView)contentview.findViewById(R.id.tv_activities_rule);
        // Rules are appended one per line to whatever text the layout already holds. For example,
        // rules "A" and "B" add "A\nB\n".
        tv_activities_name.setText(getResources().getString(R.string.house_activity_name) + houseActivities.getTitle());
        tv_activities_info.setText(houseActivities.getDescription());
        if (houseActivities.getRules() != null && houseActivities.getRules().size() > 0) {
            for (int i = 0;i<houseActivities.getRules().size();i++) {
                tv_activities_rule.setText(tv_activities_rule.getText()+houseActivities.getRules().get(i)+"\n");
            }
        }
        img_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    backgroundAlpha(1f);
                }
            }
        });
        pop.setContentView(contentview);
        pop.setWidth(UiUtils.getScreenWidth(this) - UiUtils.dip2px(30));
        // The activity and promotion popups use a fixed two-thirds of the screen height. For
        // example, a 1920px screen gives 1280.
        pop.setHeight(UiUtils.getScreenHeight(this)*2/3);
        backgroundAlpha(0.2f);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0,
                0);
    }
    private void getPopPromotion(HousePromotion promotion) {
        final PopupWindow pop = new PopupWindow(this);
        pop.setFocusable(true);
        pop.setOnDismissListener(new poponDismissListener());
        View contentview = LayoutInflater.from(this).inflate(R.layout.pop_house_promotion,
                null);
        ImageView img_cancle = (ImageView)contentview.findViewById(R.id.img_cancle);
        TextView tv_promotion_name = (TextView)contentview.findViewById(R.id.tv_promotion_name);
        TextView tv_promotion_time = (TextView)contentview.findViewById(R.id.tv_promotion_time);
        TextView tv_promotion_rules = (TextView)contentview.findViewById(R.id.tv_promotion_rules);
        TextView tv_promotion_require = (TextView)contentview.findViewById(R.id.tv_promotion_require);
        tv_promotion_name.setText(getResources().getString(R.string.house_promotion_name)+promotion.getPromotionName());
        // Start and end times are parsed as longs and formatted by DateUtils.getDateLines, joined
        // by "---". A non-numeric value throws NumberFormatException before the popup opens.
        tv_promotion_time.setText(DateUtils.getDateLines(Long.parseLong(promotion.getStartTime()))+"---"+DateUtils.getDateLines(Long.parseLong(promotion.getEndTime())));
        tv_promotion_rules.setText(promotion.getPromotionRules());
        tv_promotion_require.setText(promotion.getLimitRequire());
        img_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    backgroundAlpha(1f);
                }
            }
        });
        pop.setContentView(contentview);
        pop.setWidth(UiUtils.getScreenWidth(this)-UiUtils.dip2px(30));
        pop.setHeight(UiUtils.getScreenHeight(this)*2/3);
        backgroundAlpha(0.2f);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0,
                0);
    }
    private void getPopIndoorNeed(HouseModel houseModel) {
        final PopupWindow pop = new PopupWindow(this);
        pop.setFocusable(true);
        pop.setOnDismissListener(new poponDismissListener());
        View contentview = LayoutInflater.from(this).inflate(R.layout.pop_house_indoor_need,
                null);
        ImageView img_cancle = (ImageView)contentview.findViewById(R.id.img_cancle);
        TextView tv_deposit = (TextView)contentview.findViewById(R.id.tv_deposit);
        LinearLayout lin_clear = (LinearLayout)contentview.findViewById(R.id.lin_clear);
        TextView tv_clear = (TextView)contentview.findViewById(R.id.tv_clear);
        TextView tv_maxguest = (TextView)contentview.findViewById(R.id.tv_maxguest);
        TextView tv_inouttime = (TextView)contentview.findViewById(R.id.tv_inouttime);
        LinearLayout lin_other = (LinearLayout)contentview.findViewById(R.id.lin_other);
        TextView tv_other = (TextView)contentview.findViewById(R.id.tv_other);
        img_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    backgroundAlpha(1f);
                }
            }
        });
        // An empty isDeposit, or one that does not parse as true (Boolean.parseBoolean ignores
        // case), shows no deposit. Otherwise an empty or "0" iszhima shows the offline deposit
        // amount, and "1" shows the zhima-enough text.
        if (StringUtils.isEmpty(houseModel.getIsDeposit()) || !Boolean.parseBoolean(houseModel.getIsDeposit())) {
            tv_deposit.setText("不收取押金");
        } else if (StringUtils.isEmpty(houseModel.getIszhima()) || houseModel.getIszhima().equals("0")) {//芝麻信用分不达标、未设置
            String text = "线下收取" + houseModel.getDeposit() + "元押金";
            tv_deposit.setText(text);
        } else if (houseModel.getIszhima().equals("1")) {
            tv_deposit.setText(getResources().getString(R.string.house_detail_zhima_enough));
        }
        // The cleaning-fee row is hidden for national code "10001" and for an empty or "0" fee.
        // Any other case shows, for example, "¥50元/次/房".
        if (houseModel.getNational().equals("10001")) {
            lin_clear.setVisibility(View.GONE);
        } else if (StringUtils.isEmpty(houseModel.getCleanFee()) || houseModel.getCleanFee().equals("0")) {
            lin_clear.setVisibility(View.GONE);
        } else {
            tv_clear.setText("¥" + houseModel.getCleanFee() + "元/次/房");
        }
        // The over-guest charge is appended only outside "10001" and only when overFee is set and
        // not "0".
        if (houseModel.getNational().equals("10001")) {
            tv_maxguest.setText("最多入住" + houseModel.getMaxguest() + "人");
        } else if (StringUtils.isEmpty(houseModel.getOverFee()) || houseModel.getOverFee().equals("0")) {
            tv_maxguest.setText("最多入住" + houseModel.getMaxguest() + "人");
        } else {
            tv_maxguest.setText("最多入住" + houseModel.getMaxguest() + "人，超过需付¥" + houseModel.getOverFee() + "元/人/晚");
        }
        // The stay-rules text is built by repeated appends: check-in and check-out hours, minimum
        // and maximum days, then the forbidden behaviours, or 暂无 when there are none.
        tv_inouttime.setText("入住时间:" + houseModel.getIntime() + "时  退房时间:" + houseModel.getOuttime() + "时");
        tv_inouttime.setText(tv_inouttime.getText() + "\n最少入住:" + houseModel.getMinday() + "天 最多入住:" + houseModel.getMaxday() + "天");
        tv_inouttime.setText(tv_inouttime.getText() + "\n禁止行为:");
        if (houseModel.getHouseLimitList() != null && houseModel.getHouseLimitList().size()>0) {
            for (int i = 0;i<houseModel.getHouseLimitList().size();i++) {
                tv_inouttime.setText(tv_inouttime.getText() + houseModel.getHouseLimitList().get(i).getLimitName()+" ");
            }
        } else {
            tv_inouttime.setText(tv_inouttime.getText() + "暂无");
        }
        // Sex limit "0", "1" and "2" append the no-limit, men-only and women-only notes. An empty
        // or other value appends nothing.
        if (!StringUtils.isEmpty(houseModel.getSex())) {
            if(houseModel.getSex().equals("0")){
                tv_inouttime.setText(tv_inouttime.getText() + " 不限男女");
            }else if(houseModel.getSex().equals("1")){
                tv_inouttime.setText(tv_inouttime.getText() + " 只限男生");
            }else if(houseModel.getSex().equals("2")){
                tv_inouttime.setText(tv_inouttime.getText() + " 只限女生");
            }
        }
        if (TextUtils.equals(houseModel.isWelcome(), "true")) {
            tv_inouttime.setText(tv_inouttime.getText() + " 接待外宾");
        } else {
            tv_inouttime.setText(tv_inouttime.getText() + " 不接待外宾");
        }
        // An empty or "0" beforeday needs no advance booking. For example, "2" appends " 需提前2天预订".
        if (StringUtils.isEmpty(houseModel.getBeforeday()) || houseModel.getBeforeday().equals("0")) {
            tv_inouttime.setText(tv_inouttime.getText() + " 不需要提前预订");
        } else {
            tv_inouttime.setText(tv_inouttime.getText() + " 需提前" + houseModel.getBeforeday() + "天预订");
        }
        // An empty notice hides the whole "other" section instead of showing a blank row.
        if (StringUtils.isEmpty(houseModel.getNotice())) {
            lin_other.setVisibility(View.GONE);
        } else {
            tv_other.setText(houseModel.getNotice());
        }
        pop.setContentView(contentview);
        pop.setWidth(UiUtils.getScreenWidth(this)-UiUtils.dip2px(30));
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(0.2f);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0,
                0);
    }
    private void getPopRefund(HouseModel houseModel) {
        final PopupWindow pop = new PopupWindow(this);
        pop.setFocusable(true);
        pop.setOnDismissListener(new poponDismissListener());
        View contentview = LayoutInflater.from(this).inflate(R.layout.pop_house_refund,
                null);
        ImageView img_cancle = (ImageView)contentview.findViewById(R.id.img_cancle);
        ImageView img_refund = (ImageView)contentview.findViewById(R.id.img_refund);
        TextView tv_refund = (TextView)contentview.findViewById(R.id.tv_refund);
        img_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    backgroundAlpha(1f);
                }
            }
        });
        // Refund rules "1" to "4" pick the flexible, secondary, strict and very strict icon and
        // text. An empty or other value leaves the popup layout's defaults.
        if (!StringUtils.isEmpty(houseModel.getRefundRule())) {
            if (houseModel.getRefundRule().equals("1")) {
                img_refund.setBackgroundResource(R.mipmap.img_flexible);
                tv_refund.setText(getResources().getString(R.string.house_refund_flexible));
            } else if (houseModel.getRefundRule().equals("2")) {
                img_refund.setBackgroundResource(R.mipmap.img_secondary);
                tv_refund.setText(getResources().getString(R.string.house_refund_secondary));
            } else if (houseModel.getRefundRule().equals("3")) {
                img_refund.setBackgroundResource(R.mipmap.img_strict);
                tv_refund.setText(getResources().getString(R.string.house_refund_strict));
            } else if (houseModel.getRefundRule().equals("4")) {
                img_refund.setBackgroundResource(R.mipmap.img_verystrict);
                tv_refund.setText(getResources().getString(R.string.house_refund_verystrict));
            }
        }
        pop.setContentView(contentview);
        pop.setWidth(UiUtils.getScreenWidth(this)-UiUtils.dip2px(30));
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(0.2f);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0,
                0);
    }
    /**
     * Changes the alpha of the whole activity window. The popups pass 0.2 to dim it, and 1
     * restores it fully.
     */
    public void backgroundAlpha(float bgAlpha)   {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Restores full alpha however a popup closes, whether by its close icon or by any other
     * dismissal.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Keeps a reference to the list it is given, not a copy. setData swaps the reference and
     * refreshes the grid, so clearing houseInsideList while it is bound changes what the grid
     * shows.
     */
    class TagAdapter extends BaseAdapter{
        List<HouseInside> list;
        public TagAdapter(List<HouseInside> list) {
            this.list = list;
        }
        public void setData(List<HouseInside> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when no recycled view is offered, and reuses the ViewHolder
            // stored in the tag otherwise.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(HouseSearchDetailsActivity.this).inflate(R.layout.item_img,null);
                holder.img_selected = (ImageView) convertView.findViewById(R.id.img_selected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Loads the facility's icon URL into the cell through the activity's PicassoUtils.
            picassoUtils.disPlay(list.get(position).getFacilitiesInIco(),holder.img_selected);
            return convertView;
        }
    }
    class ViewHolder {
        ImageView img_selected;
    }

    /**
     * Inflates a new row for every position without recycling. The popup grid holds one entry per
     * bed type.
     */
    class TagBedAdapter extends BaseAdapter {
        private List<HouseBed> houseBeds = new ArrayList<HouseBed>();
        private Context context;
        public TagBedAdapter(Context context,List<HouseBed> houseBeds) {
            this.context = context;
            this.houseBeds = houseBeds;
        }

        @Override
        public int getCount() {
            return houseBeds.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bed, null);
            TextView tv_bed = (TextView)view.findViewById(R.id.tv_bed);
            // Builds one line per bed. For example, name "Double", width 1.5, length 2 and count 1
            // give "Double： 1.5*2 m 1张".
            tv_bed.setText(houseBeds.get(position).getBedName() + "： " + houseBeds.get(position).getBedWide()+"*"+houseBeds.get(position).getBedLong()+" m "+houseBeds.get(position).getBedCount()+"张");
            return view;
        }
    }
}
