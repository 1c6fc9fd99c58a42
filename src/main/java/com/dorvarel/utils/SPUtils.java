/*
 * Keeps the app's small persisted settings, such as token, uid, first-run flags, country codes and
 * data version strings, in one private SharedPreferences file. A single lazily created instance
 * owns one SharedPreferences object and one Editor. Each setter puts a value through that Editor
 * and commits at once, and each getter reads straight from the preferences with a fixed default.
 */
package com.dorvarel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences设置类
 */
public class SPUtils {

    public static final String SP_NAME = "tango_data";
    private static final String TOKEN = "token";
    /**
     * The context given on the first newInstance call is the one kept for the life of the
     * singleton.
     */
    private Context mContext;
    private static SPUtils spUtils;
    private static final String UID = "uid";
    private static final String IS_FIRST = "is_first";
    private static final String IS_FIRST_LOGIN = "is_first_login";
    private static final String COUNTRY_CODE = "country_code";
    private static final String CITY_VERSION_CODE = "city_version_code";
    public static final String KEY_STATIC_DATA = "static_data";
    private static final String CHECK_COUNTRY = "check_country";
    /**
     * 是否更新城市数据
     */
    private static final String UPDATA_CITY_VERSION_CODE = "updata_city_version_code";
    private SharedPreferences mSharedPreferences;
    /**
     * One Editor is reused for every write; since every setter commits right after its put, no
     * change is left pending between calls.
     */
    private SharedPreferences.Editor mEditor;


    private SPUtils(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static SPUtils newInstance(Context context) {
        if (spUtils == null) {
            spUtils = new SPUtils(context);
        }
        return spUtils;
    }

    /**
     * 缓存Token
     *
     * @param token
     */
    public void setToken(String token) {
        mEditor.putString(TOKEN, token);
        // commit writes to storage synchronously before returning, so the new value is readable at
        // once.
        mEditor.commit();
    }

    /**
     * 获取缓存的token
     *
     * @return
     */
    public String getToken() {
        // An empty string means no token has been saved or the user has exited.
        return mSharedPreferences.getString(TOKEN, "");
    }

    /**
     * 缓存uid
     *
     * @param uid
     */
    public void setUID(String uid) {
        mEditor.putString(UID, uid);
        mEditor.commit();
    }

    /**
     * 获取缓存的UID
     *
     * @return
     */
    public String getUID() {
        return mSharedPreferences.getString(UID, "");
    }

    /**
     * 设置是否是第一次打开APP
     *
     * @param isFirst
     */
    public void setIsFirst(boolean isFirst) {
        mEditor.putBoolean(IS_FIRST, isFirst);
        mEditor.commit();
    }

    /**
     * 判断是否是第一次打开APP
     *
     * @return
     */
    public boolean isFirst() {
        // Defaults to true, so a fresh install reads as a first opening until setIsFirst(false) is
        // stored.
        return mSharedPreferences.getBoolean(IS_FIRST, true);
    }

    /**
     * 设置是否是第一次登入APP
     *
     * @param isFirst
     */
    public void setIsFirstLogin(boolean isFirst) {
        mEditor.putBoolean(IS_FIRST_LOGIN, isFirst);
        mEditor.commit();
    }

    /**
     * 判断是否是第一次第一次登入APP
     *
     * @return
     */
    public boolean isFirstLogin() {
        // Unlike isFirst, this defaults to false when nothing is stored.
        return mSharedPreferences.getBoolean(IS_FIRST_LOGIN, false);
    }

    /**
     * 存储用户的国家码
     */
    public void setCountryCode(String countryCode) {
        mEditor.putString(COUNTRY_CODE, countryCode);
        mEditor.commit();
    }

    /**
     * 获取用户的国家码
     *
     * @return 用户的国家码
     */
    public String getCountryCode() {
        return mSharedPreferences.getString(COUNTRY_CODE, "");
    }

    /**
     * 存储数据库城市版本号
     */
    public void setCityVersion(String city_version) {
        mEditor.putString(CITY_VERSION_CODE, city_version);
        mEditor.commit();
    }

    /**
     * 获取数据库城市版本号
     *
     * @return 城市版本号
     */
    public String getCityVersion() {
        return mSharedPreferences.getString(CITY_VERSION_CODE, "");
    }

    /**
     * 存储数据库城市版本号是否更新
     */
    public void setIsUpdataCityVersion(String isUpdataCityVersion) {
        mEditor.putString(UPDATA_CITY_VERSION_CODE, isUpdataCityVersion);
        mEditor.commit();
    }

    /**
     * 获取数据库城市版本号是否更新 1 更新  0  不更新
     */
    public String getIsUpdataCityVersion() {
        // Returns "0" when nothing was stored yet.
        return mSharedPreferences.getString(UPDATA_CITY_VERSION_CODE, "0");
    }


    /**
     * 退出清空token和uid
     */
    public void exit() {
        // Both keys are written as empty strings rather than removed, and both are committed
        // together, so getToken and getUID read the same as on a fresh install.
        mEditor.putString(TOKEN, "");
        mEditor.putString(UID, "");
        mEditor.commit();
    }

    /**
     * 存储静态数据版本号
     */
    public void setStaticData(String version) {
        mEditor.putString(KEY_STATIC_DATA, version);
        mEditor.commit();
    }

    /**
     * 获取静态数据版本号
     *
     * @return 静态数据版本号
     */
    public String getStaticData() {
        return mSharedPreferences.getString(KEY_STATIC_DATA, "");
    }

    /**
     * 存储用户国家code
     */
    public void setCheckCountry(String code) {
        mEditor.putString(CHECK_COUNTRY, code);
        mEditor.commit();
    }

    /**
     * 获取用户国家code
     *
     * @return 国家code
     */
    public String getCheckCountry() {
        return mSharedPreferences.getString(CHECK_COUNTRY, "");
    }

}
