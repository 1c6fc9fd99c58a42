package com.dorvarel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dorvarel.db.DBHelper;
import com.dorvarel.presenter.message.HuanXinHelper;
import com.dorvarel.utils.SPUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口（Application）
 * <p>
 * Holds the application context and instance for the static helpers, and reads the logged-in
 * user (uid and token) from SPUtils on every call, so a login or logout takes effect at once.
 */
public class TangoApp extends Application {

    private static Context context;

    /**
     * 应用实例
     */
    public static TangoApp instances;

    /**
     * 当前用户的聊天昵称，登录、注册后同步给聊天服务
     */
    public static String currentUserNick = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: SPUtils keeps the first context it is given.
        instances = this;
        context = getApplicationContext();

        // 环信聊天：初始化并注册全局消息监听
        HuanXinHelper.getInstance().init(this);
        // 推送
        JPushInterface.init(this);
        // 本地数据库
        DBHelper.getDaoSession(this);
    }

    /**
     * 应用的Context
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 当前登录用户的uid，未登录时为""
     */
    public static String getUID() {
        return SPUtils.newInstance(context).getUID();
    }

    /**
     * 当前登录用户的token，未登录时为""（从不返回null，请求头不接受null）
     */
    public static String getToken() {
        String token = SPUtils.newInstance(context).getToken();
        return token == null ? "" : token;
    }

    /**
     * 是否已登录：token和uid都已保存
     */
    public static boolean hasLoginAuth() {
        return !TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(getUID());
    }
}
