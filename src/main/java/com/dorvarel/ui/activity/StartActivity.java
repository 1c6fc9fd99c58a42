/*
 * Shows the splash for SPLASH_TIME milliseconds while StartPresenter checks whether the city codes
 * or static data are out of date, then sends the user on and finishes. The presenter answers
 * through checkSuccess, which starts the matching download. Routing does not wait for those
 * answers.
 */
package com.dorvarel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.presenter.StartPresenter;
import com.dorvarel.ui.activity.user.LoginActivity;
import com.dorvarel.utils.SPUtils;

/**
 * 启动页：显示闪屏，刷新地区和静态数据，然后按首次启动、登录状态进入引导页、主页或登录页
 */
public class StartActivity extends BaseActivity implements IStartView {

    /**
     * 定位权限的请求码
     */
    public static int REQUEST_CODE = 100;

    /**
     * 闪屏停留时间
     */
    private static final long SPLASH_TIME = 2000;

    private StartPresenter startPresenter;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // The presenter outlives this screen until its requests answer, so the tables are filled
        // even after the route below has left the splash.
        startPresenter = new StartPresenter(this);
        startPresenter.checkVersion();
        startPresenter.isUpdateStaticData();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                route();
            }
        }, SPLASH_TIME);
    }

    private void route() {
        Class<?> next;
        // The first-launch flag is checked before login state, so a first run always goes to the
        // guide even when a login is stored.
        if (SPUtils.newInstance(TangoApp.getContext()).isFirst()) {
            next = GuideActivity.class;
        } else if (TangoApp.hasLoginAuth()) {
            next = MainActivity.class;
        } else {
            next = LoginActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }

    @Override
    public void checkSuccess(String ret) {
        // Any other ret value starts no download.
        if (CITY_CODE.equals(ret)) {
            //更新城市编码
            startPresenter.getData();
        }
        if (STATIC_DATA.equals(ret)) {
            //更新设施等静态数据
            startPresenter.getAllStaticData();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending route so it cannot start a new screen after this one is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 闪屏期间不响应返回键
    }
}
