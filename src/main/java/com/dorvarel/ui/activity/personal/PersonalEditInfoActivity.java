/*
 * Displays a user's profile (avatar, nickname, gender, birthday, city and self-description) and
 * lets each field be edited through bottom popups or child activities. onCreate runs initData,
 * which takes the UserInfo from the intent or else the first locally stored user, then initView
 * fills the rows, then setDate builds the year/month/day wheel data. Gender, birthday and avatar
 * changes are sent through PersonEditInfoPresenter.updataPersonInfo, and the pending value is held
 * in updataType plus sex, birthday or faceUrl. updataInfoSuccess then applies that value to
 * userInfo and stores it with UserUtils. Nickname, self-description and city come back through
 * onActivityResult and only update userInfo and the labels.
 */
package com.dorvarel.ui.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.Birthday;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.personal.PersonEditInfoPresenter;
import com.dorvarel.ui.activity.BaseActivity;
import com.dorvarel.ui.view.PickImagePopupWidow;
import com.dorvarel.ui.view.WheelView.OnWheelChangedListener;
import com.dorvarel.ui.view.WheelView.WheelView;
import com.dorvarel.ui.view.WheelView.adapter.ArrayWheelAdapter;
import com.dorvarel.utils.DateUtils;
import com.dorvarel.utils.ImageTools;
import com.dorvarel.utils.PicassoUtils;
import com.dorvarel.utils.ToastUtils;
import com.dorvarel.utils.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view: the presenter calls back into the IPersonalEditInfoView methods
 * below, and this class also receives row clicks and wheel changes.
 */
public class PersonalEditInfoActivity extends BaseActivity implements IPersonalEditInfoView, View.OnClickListener, OnWheelChangedListener {
    /**
     * Request codes for child activities, matched in onActivityResult next to the codes 1001, 1002
     * and 1006; they must stay distinct from those.
     */
    private static final int UPDATE_NICKNAME = 1100;
    private static final int UPDATE_ABOUTUS = 1101;
    private static final int UPDATE_CITY = 1103;
    /**
     * Replaced in initData; it stays null if the intent has no extra and the local user list is
     * empty.
     */
    private UserInfo userInfo = new UserInfo();
    private TextView tv_nickname;
    private TextView tv_sex;
    private TextView tv_birthday;
    private TextView tv_city;
    private TextView tv_about_me;

    private PickImagePopupWidow popupWidow;
    private PersonEditInfoPresenter mEditInfoPresenter;
    private LinearLayout ll_root;
    /**
     * Absolute path of the avatar image saved in onActivityResult case 1006; getQiNiuKeyAfter
     * uploads whatever path is held here.
     */
    private String savaExactBack;
    private TextView tv_confirm;
    private String faceUrl;
    private CircleImageView iv_face_camera;
    private CircleImageView iv_info_avatar;
    private UserUtils mUserUtils;
    /**
     * Date-picker layout inflated once in initView; every birthday popup reuses this same view and
     * its wheels.
     */
    private View view;
    /**
     * 日期选择控件相关
     */
    private WheelView mViewYear;
    private WheelView mViewMonth;
    private WheelView mViewDay;
    /**
     * Current wheel labels, concatenated on confirm; day lookups use the key year label plus month
     * label, e.g. "2017年" + "01月".
     */
    protected String mCurrentMonthName;
    protected String[] mYearDatas;
    protected String mCurrentYearName;
    protected String mCurrentDayName = "";
    /**
     * Year label to month labels, and year+month label to day labels; both are filled in setDate.
     */
    protected Map<String, String[]> mMonthDatasMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mDayDatasMap = new HashMap<String, String[]>();
    private PicassoUtils picassoUtils;
    private String sex;
    private String birthday;
    /**
     * Which field the in-flight update concerns: -1 none, 0 avatar, 2 gender, 3 birthday. Only one
     * is tracked, so a second request before the first callback overwrites it.
     */
    private int updataType = -1;

    /**
     * Null until an image has been saved in onActivityResult case 1006.
     */
    public String getSavaExactBack() {
        return savaExactBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_edit_info);
        // Order matters: initView calls setUserInfo, which reads userInfo, and setDate needs the
        // wheels found in initView.
        initData();
        setTitle();
        initView();
        setDate();
    }

    private void initData() {
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        // A missing extra or one without a uid falls back to the first user in the local store.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUid())) {
            mUserUtils = new UserUtils(TangoApp.getContext());
            List<UserInfo> userList = mUserUtils.getUserList();
            if (userList != null && userList.size() > 0) {
                userInfo = userList.get(0);
            }
        }
    }

    private void initView() {
        findViewById(R.id.rl_personal_face).setOnClickListener(this);
        findViewById(R.id.rl_personal_nickname).setOnClickListener(this);
        findViewById(R.id.rl_personal_sex).setOnClickListener(this);
        findViewById(R.id.rl_personal_birthday).setOnClickListener(this);
        findViewById(R.id.rl_personal_city).setOnClickListener(this);
        findViewById(R.id.rl_personal_me).setOnClickListener(this);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_about_me = (TextView) findViewById(R.id.tv_about_me);
        iv_info_avatar = (CircleImageView) findViewById(R.id.iv_info_avatar);
        /**
         * 日期选择控件初始化
         */
        view = View.inflate(this, R.layout.personal_date, null);
        // The wheels reuse province/city/district ids but hold year, month and day respectively.
        mViewYear = (WheelView) view.findViewById(R.id.id_reg_province);
        mViewMonth = (WheelView) view.findViewById(R.id.id_reg_city);
        mViewDay = (WheelView) view.findViewById(R.id.id_reg_district);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        // The presenter is created last; every click handler and result callback uses it.
        setUserInfo();
        mEditInfoPresenter = new PersonEditInfoPresenter(this);
    }

    private void setUserInfo() {
        picassoUtils = new PicassoUtils(this);
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            // Loads the remote avatar as a circle scaled to 70dp square; without a URL the bundled
            // default face is shown.
            picassoUtils.disPlayCircular(userInfo.getAvatar(), iv_info_avatar, UiUtils.dip2px(70), UiUtils.dip2px(70));
        } else {
            iv_info_avatar.setImageResource(R.mipmap.user_face);
        }

        if (TextUtils.isEmpty(userInfo.getNickname())) {
            tv_nickname.setText(getResources().getString(R.string.house_supplement_no_setting));
        } else {
            tv_nickname.setText(userInfo.getNickname());
        }

        if (TextUtils.isEmpty(userInfo.getGender())) {
            tv_sex.setText(getResources().getString(R.string.house_supplement_no_setting));
        } else {
            // Gender codes: "0" male, "1" female, any other non-empty value is shown as secret.
            if (TextUtils.equals(userInfo.getGender(), "0")) {
                tv_sex.setText(getResources().getString(R.string.male));
            } else if (TextUtils.equals(userInfo.getGender(), "1")) {
                tv_sex.setText(getResources().getString(R.string.female));
            } else {
                tv_sex.setText(getResources().getString(R.string.secret));
            }
        }

        if (TextUtils.isEmpty(userInfo.getBirthday())) {
            tv_birthday.setText(getResources().getString(R.string.house_supplement_no_setting));
        } else {
            try {
                // Birthday is stored as a numeric string; if parsing fails the exception is only
                // printed and the label keeps its layout text.
                long birthday = Long.parseLong(userInfo.getBirthday());
                tv_birthday.setText(DateUtils.convert2String(birthday));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(userInfo.getCityName())) {
            tv_city.setText(getResources().getString(R.string.house_supplement_no_setting));
        } else {
            tv_city.setText(userInfo.getCityName());
        }
        if (TextUtils.isEmpty(userInfo.getAboutMe())) {
            tv_about_me.setText(getResources().getString(R.string.house_supplement_no_setting));
        } else {
            tv_about_me.setText(userInfo.getAboutMe());
        }
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.personal_info));
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_personal_face:
                // Each popup button dismisses the popup, then asks the presenter for a permission
                // with a request code (1004 for camera, 1003 for gallery); the grant result
                // returns through onRequestPermissionsResult.
                popupWidow = new PickImagePopupWidow.Builder(this).setFirstButton(getResources().getString(R.string.camera), R.mipmap.pickimg_camera, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWidow != null && popupWidow.isShowing()) {
                            popupWidow.dismiss();
                        }
                        //相机
                        mEditInfoPresenter.requestPermission(1004);
                    }
                }).setSecondButton(getResources().getString(R.string.dcim), R.mipmap.pickimg_imgs, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWidow != null && popupWidow.isShowing()) {
                            popupWidow.dismiss();
                        }
                        //图库
                        mEditInfoPresenter.requestPermission(1003);
                    }
                }).build();
                popupWidow.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0);
                return;
            case R.id.rl_personal_nickname:
                Intent intent = new Intent(this, PersonalNameAbuoutActivity.class);
                intent.putExtra("type",1);//1是昵称
                // The returned nickname is read in the UPDATE_NICKNAME case of onActivityResult.
                startActivityForResult(intent, UPDATE_NICKNAME);
                return;
            case R.id.rl_personal_sex://性别
                PickImagePopupWidow.Builder builder = new PickImagePopupWidow.Builder(this);
                builder.setFirstButton(getResources().getString(R.string.male), R.mipmap.male, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWidow != null && popupWidow.isShowing()) {
                            popupWidow.dismiss();
                        }
                        // A request is sent only when the choice differs from the current gender;
                        // the chosen code waits in sex until updataInfoSuccess applies it.
                        if (!TextUtils.equals(userInfo.getGender(), "0")) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("gender", "0");
                            mEditInfoPresenter.updataPersonInfo(map);
                            updataType = 2;
                            sex = "0";
                        }
                    }
                });
                builder.setSecondButton(getResources().getString(R.string.female), R.mipmap.female, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWidow != null && popupWidow.isShowing()) {
                            popupWidow.dismiss();
                        }
                        if (!TextUtils.equals(userInfo.getGender(), "1")) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("gender", "1");
                            mEditInfoPresenter.updataPersonInfo(map);
                            updataType = 2;
                            sex = "1";
                        }
                    }
                });
                builder.setThirdButton(getResources().getString(R.string.secret), R.mipmap.lock, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWidow != null && popupWidow.isShowing()) {
                            popupWidow.dismiss();
                        }
                        if (!TextUtils.equals(userInfo.getGender(), "2")) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("gender", "2");
                            mEditInfoPresenter.updataPersonInfo(map);
                            updataType = 2;
                            sex = "2";
                        }
                    }
                });
                // The builder keeps the three button listeners; the built popup is kept in
                // popupWidow so each listener can dismiss it.
                popupWidow = builder.build();
                builder.setInitValue(userInfo.getGender());
                popupWidow.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0);
                return;
            case R.id.rl_personal_birthday:
                // Built fresh on each click around the shared date view; the true argument makes
                // it focusable.
                final PopupWindow mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, true);
                mPopupWindow.setTouchable(true);
                //popWindow点击窗口外能够消失
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow.setAnimationStyle(R.style.house_type);//设置动画
                mPopupWindow.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0);//设置弹出位置
                // Dims the activity to 75% while the picker is open; the dismiss listener restores
                // full opacity.
                backgroundAlpha(0.75f);
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
                // Wheel scrolling feeds onChanged, which keeps mCurrentYearName, mCurrentMonthName
                // and mCurrentDayName in step with the wheels.
                mViewYear.addChangingListener(this);
                mViewMonth.addChangingListener(this);
                mViewDay.addChangingListener(this);
                tv_confirm.setOnClickListener(this);
                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        // The label becomes the joined wheel text, e.g. "2016年" + "02月" + "29日"
                        // gives "2016年02月29日", which DateUtils.getLongFormCnYMD turns into the
                        // long that is sent as a string.
                        tv_birthday.setText(mCurrentYearName + mCurrentMonthName + mCurrentDayName);
                        if (!TextUtils.isEmpty(tv_birthday.getText().toString().trim())) {
                            long dataInt = DateUtils.getLongFormCnYMD(tv_birthday.getText().toString().trim());
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("birthday", dataInt + "");
                            mEditInfoPresenter.updataPersonInfo(map);
                            updataType = 3;
                            birthday = dataInt + "";
                        }
                    }
                });
                // Cancel only closes the popup, so nothing is sent and no pending value is set.
                TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });
                return;
            case R.id.rl_personal_city:
                // The current location and city name are passed only when non-empty; the chosen
                // city returns in the UPDATE_CITY case.
                Intent intentCity = new Intent(this, PersonalCityActivity.class);
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.getLocation())) {
                        intentCity.putExtra("location", userInfo.getLocation());
                    }
                    if (!TextUtils.isEmpty(userInfo.getCityName())) {
                        intentCity.putExtra("cityname", userInfo.getCityName());
                    }
                }
                startActivityForResult(intentCity, UPDATE_CITY);
                return;
            case R.id.rl_personal_me:
                Intent intentMe = new Intent(this, PersonalNameAbuoutActivity.class);
                intentMe.putExtra("type",2);//type 为2是介绍自己
                startActivityForResult(intentMe, UPDATE_ABOUTUS);
                return;
        }
    }

    @Override
    public void startActivityResult(Intent intent, int code) {
        startActivityForResult(intent, code);
    }

    @Override
    public void getQiNiuKeyAfter(String token) {
        // Second step of the avatar upload: once the presenter returns an upload token, the file
        // saved in case 1006 is sent with it.
        mEditInfoPresenter.uploadFacrPicToQINiu(token, savaExactBack);
    }

    @Override
    public void toastString(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void facePicToQiNiuFailed() {
        ToastUtils.showShort(this, getResources().getString(R.string.face_up_faild));
    }

    @Override
    public void facePicToQiNiuSuccess(String msg) {
        // msg is treated as the stored file key and appended to a fixed image host prefix; an
        // empty key or one matching the current avatar triggers no update.
        if (!TextUtils.isEmpty(msg)) {
            String url = "http://img.example-cdn.example/" + msg;
            if (!TextUtils.equals(url, userInfo.getAvatar())) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("avatar", url);
                mEditInfoPresenter.updataPersonInfo(map);
                updataType = 0;
                faceUrl = url;
            }
        }
    }

    @Override
    public void updataInfoSuccess() {
        // Applies the pending value chosen by updataType, saves the whole userInfo locally, then
        // clears updataType. The avatar image is not reloaded here because case 1006 already
        // previewed the local file.
        UserUtils userUtils = new UserUtils(TangoApp.getContext());
        if (updataType == 0) {
            userInfo.setAvatar(faceUrl);
        } else if (updataType == 2) {
            userInfo.setGender(sex);
            if (TextUtils.equals(userInfo.getGender(), "0")) {
                tv_sex.setText(getResources().getString(R.string.male));
            } else if (TextUtils.equals(userInfo.getGender(), "1")) {
                tv_sex.setText(getResources().getString(R.string.female));
            } else {
                tv_sex.setText(getResources().getString(R.string.secret));
            }
        } else if (updataType == 3) {
            userInfo.setBirthday(birthday);
        }
        userUtils.updateUser(userInfo);
        updataType = -1;
        toastString(getResources().getString(R.string.forget_pwd_modify_success));
    }

    @Override
    public void updataInfoFailed() {
        // On failure only the marker is cleared; userInfo keeps its previous value and the held
        // sex, birthday or faceUrl is ignored.
        updataType = -1;
    }

    @Override
    public void showLoadingDialong(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            disLoading();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the presenter can continue the camera or gallery flow it asked permission
        // for.
        mEditInfoPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1001 hands the returned image Uri to the presenter; with no data intent a short
            // toast is shown instead.
            case 1001:
                if (data != null) {
                    Uri uri = data.getData();//传递图片的Uri
                    if (uri != null) {
                        mEditInfoPresenter.resultFromDcim(uri);
                    }
                } else {
                    ToastUtils.showShort(this, "读取照片失败");
                }
                break;
            case 1002:
                // 1002 lets the presenter pick up the camera result, which it reads on its own.
                mEditInfoPresenter.resultFromCamera();
                break;
            case 1006:
                try {
                    // 1006 decodes the image at the presenter's temp Uri, saves it under the temp
                    // folder, previews it, then requests an upload token. Any failure, including a
                    // null bitmap or file, is caught and printed, so no token is requested.
                    InputStream in = getContentResolver().openInputStream(mEditInfoPresenter.getTempUri());
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                    File file = ImageTools.savaExactFile(bitmap, "/Maxtp/Image/Temp/");
                    savaExactBack = file.getAbsolutePath();
                    Drawable d = BitmapDrawable.createFromPath(file.getAbsolutePath());
                    iv_info_avatar.setImageDrawable(d);
                    mEditInfoPresenter.getQiNiuToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Nickname and self-description changes update only the label and the in-memory
            // userInfo; an empty result shows the not-set text and leaves userInfo unchanged.
            case UPDATE_NICKNAME:
                if (data != null) {
                    String nickName = data.getStringExtra("nickName");
                    if (!TextUtils.isEmpty(nickName)) {
                        userInfo.setNickname(nickName);
                        tv_nickname.setText(nickName);
                    } else {
                        tv_nickname.setText(getResources().getString(R.string.house_supplement_no_setting));
                    }
                }
                break;
            case UPDATE_ABOUTUS:
                if (data != null) {
                    String abouUs = data.getStringExtra("aboutUs");
                    if (!TextUtils.isEmpty(abouUs)) {
                        tv_about_me.setText(abouUs);
                        userInfo.setAboutMe(abouUs);
                    } else {
                        tv_about_me.setText(getResources().getString(R.string.house_supplement_no_setting));
                    }
                }
                break;
            case UPDATE_CITY:
                if (data != null) {
                    String cityName = data.getStringExtra("cityName");
                    String location = data.getStringExtra("location");
                    // The city is applied only when a non-empty name comes back; location is
                    // stored as returned, even if null.
                    if (!TextUtils.isEmpty(cityName)) {
                        tv_city.setText(cityName);
                        userInfo.setLocation(location);
                        userInfo.setCityName(cityName);
                    }
                }
                break;
        }
    }



    /**
     * 日期选择控件的方法
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Cascade: a year change rebuilds the month wheel and then the day wheel, a month change
        // rebuilds the day wheel, and a day change only updates mCurrentDayName.
        if (wheel == mViewYear) {
            updateMonths();
        } else if (wheel == mViewMonth) {
            updateDays();
        } else if (wheel == mViewDay) {
            mCurrentDayName = mDayDatasMap.get(mCurrentYearName
                    + mCurrentMonthName)[newValue];
        }
    }

    /**
     * 根据当前的月，更新日WheelView的信息
     */
    private void updateDays() {
        // Month name comes from the current year's month array; its day array is looked up with
        // the year+month key, falling back to one empty entry for the adapter. The day wheel is
        // reset to its first item.
        int pCurrent = mViewMonth.getCurrentItem();
        mCurrentMonthName = mMonthDatasMap.get(mCurrentYearName)[pCurrent];
        String[] areas = mDayDatasMap.get(mCurrentYearName
                + mCurrentMonthName);

        if (areas == null) {
            areas = new String[]{""};
        }
        mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        mViewDay.setCurrentItem(0);
        int pDistrict = mViewDay.getCurrentItem();
        mCurrentDayName = mDayDatasMap.get(mCurrentYearName
                + mCurrentMonthName)[pDistrict];
    }

    /**
     * 根据当前的年，更新月WheelView的信息
     */
    private void updateMonths() {
        // Reads the selected year label, shows its months, or one empty entry if none, resets to
        // the first month and cascades into updateDays.
        int pCurrent = mViewYear.getCurrentItem();
        mCurrentYearName = mYearDatas[pCurrent];
        String[] cities = mMonthDatasMap.get(mCurrentYearName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mViewMonth.setCurrentItem(0);
        updateDays();
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, 1f meaning fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void setDate() {
        // Default labels matching the first year and first month and day before the wheels are
        // built.
        mCurrentYearName = "2017年";
        mCurrentMonthName = "01月";
        mCurrentDayName = "01日";
        // 生成年、月、日的数据
        mYearDatas = new String[100];
        // Years run from 2017 down to 1918 (i = 99 gives 1918), so index 0 of the year wheel is
        // 2017.
        for (int i = 0; i < 100; i++) {
            mYearDatas[i] = (2017 - i) + "年";
            for (int j = 0; j < 12; j++) {
                int month = j + 1;
                if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
                        || month == 10 || month == 12) {
                    mDayDatasMap.put(mYearDatas[i] + Birthday.months[j],
                            Birthday.days31);
                } else if (month == 2) {
                    // February gets 29 days when the year divides by 4, e.g. 2016 % 4 == 0, and 28
                    // days for 2017.
                    if (((2017 - i) % 4) == 0) {
                        mDayDatasMap.put(mYearDatas[i] + Birthday.months[j],
                                Birthday.days29);
                    } else {
                        mDayDatasMap.put(mYearDatas[i] + Birthday.months[j],
                                Birthday.days28);
                    }
                } else {
                    mDayDatasMap.put(mYearDatas[i] + Birthday.months[j],
                            Birthday.days30);
                    // Filled in the 30-day branch; months 4, 6, 9 and 11 reach it for every year,
                    // so each year gets its month list.
                    mMonthDatasMap.put(mYearDatas[i], Birthday.months);
                }
            }
        }
        setUpData();
    }

    private void setUpData() {
        // Only the year adapter is set here; updateMonths then selects the first year and builds
        // the month and day wheels from it.
        mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(this, mYearDatas));
        // 设置可见条目数量
        mViewYear.setVisibleItems(7);
        mViewMonth.setVisibleItems(7);
        mViewDay.setVisibleItems(7);
        updateMonths();
        updateDays();
    }
}
