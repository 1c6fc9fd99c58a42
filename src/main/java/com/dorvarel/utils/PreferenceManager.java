package com.dorvarel.utils;

import android.content.Context;

/**
 * 本地聊天数据库使用的当前用户信息
 * <p>
 * init(Context) must run before getInstance(). The current user is the logged-in user's uid kept
 * in SPUtils ("" when nobody is logged in).
 */
public class PreferenceManager {

    private static PreferenceManager instance;
    private Context context;

    private PreferenceManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PreferenceManager(context.getApplicationContext());
        }
    }

    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PreferenceManager.init(Context) was not called");
        }
        return instance;
    }

    /**
     * 当前登录用户
     */
    public String getCurrentUsername() {
        return SPUtils.newInstance(context).getUID();
    }
}
