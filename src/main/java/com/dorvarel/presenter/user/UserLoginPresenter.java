/*
 * Logs a user in by password or by identify code and reports the outcome to IUserLoginFView. Each
 * request gets an anonymous BasePresenter whose onFinish reads the raw body and hands it to
 * login(). login() parses code and msg, stores the returned UserInfo as the only local user, saves
 * uid and token, starts the chat login and posts a what code to handler. handler then drives the
 * view: a success callback, or stopLoading plus a toast chosen by the server code. The shortcut
 * flow also collects coupons and couponUrl, which handler reads when it reports success.
 */
package com.dorvarel.presenter.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.solidfire.gson.Gson;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserCoupon;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.fargment.user.IUserLoginFView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录 get user info presenter 授权登录
 * <p/>
 */
public class UserLoginPresenter implements IUserLoginPresenter {

    /**
     * what codes for handler; login() receives a success code as its type and maps it to the
     * matching failure code when the server code is not 0. All six values differ, which is all the
     * switch needs.
     */
    private final int CODE_PWD_SECCESS = 10001;
    private final int CODE_THRID_SECCESS = 10002;
    private final int CODE_SHORTCUT_SUCCESS = 1003;
    private final int CODE_PWD_FAILED = 10004;
    private final int CODE_LINK_FAILE = 10005;
    private final int CODE_SHORT_FAILE = 1006;

    private IUserLoginFView loginView;
    private Context context;
    /**
     * Replaced with a new list on every login() call, so a message posted earlier keeps its own
     * list.
     */
    private ArrayList<UserCoupon> coupons;
    /**
     * Set only when the shortcut reply has coupons; otherwise it keeps its previous value, "" at
     * first.
     */
    private String couponUrl = "";

    public UserLoginPresenter(IUserLoginFView loginView, Context context) {
        this.loginView = loginView;
        this.context = context;
    }

    /**
     * Built with the constructor's thread looper, so the view calls below run on that thread
     * whatever thread the network callbacks use; the presenter must be created on a thread with a
     * Looper.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_PWD_SECCESS:
                    loginView.onPwdSuccess();
                    break;
                // The third-party success message carries a Boolean in obj, but this case takes no
                // action on it.
                case CODE_THRID_SECCESS:

                    break;
                case CODE_SHORTCUT_SUCCESS:
                    // obj is the coupons list put there by login(); it may be empty when the reply
                    // had no coupons.
                    ArrayList<UserCoupon> UserCoupon = (ArrayList<UserCoupon>) msg.obj;
                    loginView.onSuccess(UserCoupon, couponUrl);
                    break;
                case CODE_PWD_FAILED:
                    loginView.stopLoading();
                    int code = msg.arg1;
                    // Server code 11007 picks the login_err text; every other non-zero code gets
                    // the generic login_failure text.
                    if (code == 11007) {
                        ToastUtils.showLong(context, context.getString(R.string.login_err));
                    } else {
                        ToastUtils.showLong(context, context.getString(R.string.login_failure));
                    }
                    break;
                // Posted for transport failures, body read errors and unparsable or incomplete
                // JSON alike.
                case CODE_LINK_FAILE:
                    loginView.stopLoading();
                    ToastUtils.showShort(context, context.getResources().getString(R.string.onfailure_msg));
                    break;
                case CODE_SHORT_FAILE:
                    loginView.stopLoading();
                    int code1 = msg.arg1;
                    // For the identify-code flow, server code 11009 picks code_error; every other
                    // code gets login_failure.
                    if (code1 == 11009) {
                        ToastUtils.showLong(context, context.getString(R.string.code_error));
                    } else {
                        ToastUtils.showLong(context, context.getString(R.string.login_failure));
                    }
                    break;
            }
        }
    };

    @Override
    public void loginPsd(String mobile, String password, String nationalNumber) {
        // Action 0 is passed because the anonymous callback handles just this one request and
        // never checks action.
        TangoApis.loginPwd(mobile, password, nationalNumber, 0, new BasePresenter() {
            @Override
            public void onException(int action, Exception e) {
                Message message = handler
                        .obtainMessage(CODE_LINK_FAILE);
                handler.sendMessage(message);
            }

            @Override
            public void onFinish(int action, Response response) {
                try {
                    // The body can be read only once; an IOException here is reported the same way
                    // as a connection failure.
                    final String res = response.body().string();
                    login(res, CODE_PWD_SECCESS);
                } catch (IOException e) {
                    onException(action, e);
                }
            }
        });
    }

    @Override
    public void loginQuick(String mobile, String identifyCode, String nationalNumber) {
        // Same flow as loginPsd, but success and failure are tagged with the shortcut codes so
        // login() also collects coupons.
        TangoApis.loginQuickly(mobile, identifyCode, nationalNumber, "", 0, new BasePresenter() {
            @Override
            public void onException(int action, Exception e) {
                Message message = handler
                        .obtainMessage(CODE_LINK_FAILE);
                handler.sendMessage(message);
            }

            @Override
            public void onFinish(int action, Response response) {
                try {
                    final String res = response.body().string();
                    login(res, CODE_SHORTCUT_SUCCESS);
                } catch (IOException e) {
                    onException(action, e);
                }
            }
        });
    }

    /**
     * type selects both the message sent on success and the failure message chosen when code is
     * not 0. Both "code" and "msg" must be present, or the JSONException path reports a link
     * failure.
     */
    private void login(String res, int type) {
        LogUtils.e("===login");
        try {
            JSONObject jsonObject = new JSONObject(res);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            // Reset before the code check, so a failed login leaves an empty list rather than
            // coupons from an earlier attempt.
            coupons = new ArrayList<>();
            if (code == 0) {
                Gson gson = new Gson();
                UserInfo mUserInfo = gson.fromJson(jsonObject
                        .getJSONObject("data").toString(), UserInfo.class);
                UserUtils userUtils = new UserUtils(context);
                List<UserInfo> list = userUtils.getUserList();
                // Keeps exactly one stored user: any existing rows are deleted before the new
                // record is inserted.
                if (list.size() > 0) {
                    userUtils.delete();
                    userUtils.insert(mUserInfo);
                } else {
                    userUtils.insert(mUserInfo);
                }
                // Read back after the insert, so the stored record is logged; get(0) relies on the
                // insert having added a row.
                List<UserInfo> list1 = userUtils.getUserList();

                LogUtils.e("new ===" + list1.get(0).toString());
                // uid and token are saved before the coupon parsing below, so a later parse error
                // still leaves the user stored and logged in locally.
                SPUtils spUtils = SPUtils.newInstance(TangoApp.getContext());
                spUtils.setUID(mUserInfo.getUid());
                spUtils.setToken(mUserInfo.getToken());
                // Starts the chat login without waiting; its result never changes the message sent
                // to the view.
                HuanXin(mUserInfo.getMobile(), mUserInfo.getHuanxin());
                // Only the shortcut flow reads couponGetList. Without that array the JSONException
                // below ends the method and posts the failure message.
                if (type == CODE_SHORTCUT_SUCCESS) {
                    //获取新人券
                    JSONArray couponArray = jsonObject.getJSONObject("data").
                            getJSONArray("couponGetList");
                    // E.g. a couponGetList of 2 entries yields 2 UserCoupon objects and sets
                    // couponUrl; an empty array sends an empty list.
                    if(couponArray.length()>0) {
                        couponUrl = mUserInfo.getCouponUrl();
                        for (int i = 0; i < couponArray.length(); i++) {
                            UserCoupon userCoupon = new UserCoupon();
                            userCoupon = gson.fromJson(couponArray.get(i).toString(), UserCoupon.class);
                            coupons.add(userCoupon);
                        }
                    }
                    // couponUrl is assigned before the message is sent, so handler reads the
                    // matching value when it calls onSuccess.
                    Message message = handler.obtainMessage(CODE_SHORTCUT_SUCCESS);
                    message.obj = coupons;
                    handler.sendMessage(message);
                } else if (type == CODE_THRID_SECCESS) {
                    Message message = handler.obtainMessage(CODE_THRID_SECCESS);
                    message.obj = true;
                    handler.sendMessage(message);
                } else if (type == CODE_PWD_SECCESS) {
                    Message message = handler.obtainMessage(CODE_PWD_SECCESS);
                    handler.sendMessage(message);
                }
            } else {
                // A non-zero server code carries the code in arg1 for the toast choice and the
                // server text in obj.
                switch (type) {
                    case CODE_SHORTCUT_SUCCESS: {
                        Message message = handler.obtainMessage(CODE_SHORT_FAILE);
                        message.arg1 = code;
                        message.obj = msg;
                        handler.sendMessage(message);
                        break;
                    }
                    case CODE_PWD_SECCESS: {
                        Message message = handler.obtainMessage(CODE_PWD_FAILED);
                        message.arg1 = code;
                        message.obj = msg;
                        handler.sendMessage(message);
                        break;
                    }
                    // The third-party flow reuses its success code with obj false to signal
                    // failure.
                    case CODE_THRID_SECCESS: {
                        Message message = handler.obtainMessage(CODE_THRID_SECCESS);
                        message.obj = false;
                        handler.sendMessage(message);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged, and the view gets the failure message.
            e.printStackTrace();
            handler.sendEmptyMessage(CODE_LINK_FAILE);
        }
    }


    /**
     * Logs in to the EMClient chat service with the user's mobile and huanxin values; errors and
     * progress are ignored.
     */
    private void HuanXin(String mobile, String huanxin) {
        EMClient.getInstance().login(mobile, huanxin, new EMCallBack() {

            @Override
            public void onSuccess() {
                // **** 第一次登录或者之前logout后发生重新登录，加载所有本地群和会话
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                // The nickname comes from TangoApp.currentUserNick; a failed update is only
                // logged.
                boolean updatenick = EMClient.getInstance().updateCurrentUserNick(
                        TangoApp.currentUserNick.trim());
                if (!updatenick) {
                    LogUtils.e("LoginActivity", "update current user nick fail");
                }

            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }


}
