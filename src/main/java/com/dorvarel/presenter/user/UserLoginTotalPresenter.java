/*
 * Keeps the login view and a context, and owns a Handler bound to the constructing thread that
 * turns a successCode message into loginView.login(true).
 */
package com.dorvarel.presenter.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorvarel.ui.activity.user.IUserLoginView;

/**
 * 登陆领取优惠券
 */

public class UserLoginTotalPresenter implements IUserLoginTotalPresenter {

    private IUserLoginView loginView;
    private Context context;

    /**
     * what values for handler; only successCode has a case there, so a failureCode message passes
     * through the switch with no effect.
     */
    private final int successCode = 10001;
    private final int failureCode = 10002;

    public UserLoginTotalPresenter(IUserLoginView loginView, Context context) {
        this.loginView = loginView;
        this.context = context;
    }

    /**
     * Runs on the looper of the thread that created the presenter, so loginView is called on that
     * thread.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case successCode:
                    loginView.login(true);
                    break;
            }
        }
    };

    @Override
    public void checkcoupon() {

    }
}
