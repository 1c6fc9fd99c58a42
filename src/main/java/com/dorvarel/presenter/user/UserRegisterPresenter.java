/*
 * Registers a user and, when registration succeeds, signs them in locally. register sends the
 * request through an anonymous BasePresenter; its onFinish hands the raw body to login(). login()
 * stores the returned UserInfo as the only local user, saves uid and token, starts the chat login
 * and collects the new-user coupons. It then posts a success or failure message to handler, which
 * calls IUserRegisterFView on the constructing thread. Failures show a toast picked by the server
 * code, or the server's own text.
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
import com.dorvarel.ui.fargment.user.IUserRegisterFView;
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
 * 注册 presenter
 * <p/>
 */
public class UserRegisterPresenter implements IUserRegisterPresenter {
    /**
     * what codes for handler; login() sends the first two and the transport and parse paths send
     * CODE_LINK_FAILE.
     */
    private final int CODE_SAVE_SECCESS = 10001;
    private final int CODE_SAVE_FAILED = 10002;
    private final int CODE_LINK_FAILE = 10003;
    private final int SUCCESS = 1000;

    private Context context;
    private IUserRegisterFView iUserRegisterView;
    /**
     * Stays null until a success reply carries coupons; it is then read by handler when it reports
     * success.
     */
    private String couponUrl;

    public UserRegisterPresenter(Context context, IUserRegisterFView iUserRegisterView) {
        this.context = context;
        this.iUserRegisterView = iUserRegisterView;
    }

    /**
     * Replaced on each login() call and handed to the view through the success message.
     */
    private ArrayList<UserCoupon> coupons;

    /**
     * Bound to the looper of the constructing thread, so view calls happen there however the
     * network callback is delivered.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_SAVE_SECCESS:
                    ArrayList<UserCoupon> UserCoupon = (ArrayList<UserCoupon>) msg.obj;
                    iUserRegisterView.onSuccess(UserCoupon, couponUrl);
                    break;
                case CODE_SAVE_FAILED:
                    iUserRegisterView.stopLoading();
                    String message = (String) msg.obj;
                    int code = msg.arg1;
                    // Server code 11001 shows the logined text and 11009 the code_error text; any
                    // other code shows the server's msg unchanged.
                    switch (code) {
                        case 11001:
                            ToastUtils.showLong(context, context.getString(R.string.logined));
                            break;
                        case 11009:
                            ToastUtils.showLong(context, context.getString(R.string.code_error));
                            break;
                        default:
                            ToastUtils.showLong(context, message);
                            break;
                    }
                    break;
                case CODE_LINK_FAILE:
                    iUserRegisterView.stopLoading();
                    ToastUtils.showShort(context, context.getResources().getString(R.string.onfailure_msg));
                    break;
            }
        }
    };


    @Override
    public void register(String name, String mobile, String identifyCode,
                         String password, String nationalNumber) {
        // Transport failures post CODE_LINK_FAILE directly. Every server reply, success or not, is
        // parsed in login().
        // The registration of this version takes no nickname, so name is not sent.
        TangoApis.register(nationalNumber, mobile, identifyCode, password, "", 0, new BasePresenter() {
            @Override
            public void onException(int action, Exception e) {
                Message message = handler
                        .obtainMessage(CODE_LINK_FAILE);
                handler.sendMessage(message);
            }

            @Override
            public void onFinish(int action, Response response) {
                try {
                    // The body is read once and parsed in full; a read error is treated as a
                    // connection failure.
                    final String res = response.body().string();
                    login(res);
                } catch (IOException e) {
                    onException(action, e);
                }
            }
        });
    }

    /**
     * 登录
     */
    private void login(String res) {

        LogUtils.e("===login");
        try {
            JSONObject jsonObject = new JSONObject(res);
            int code = jsonObject.getInt("code");
            // "code" and "msg" are both required; a missing key throws and is reported as
            // CODE_LINK_FAILE.
            String msg = jsonObject.getString("msg");
            // Reset before the code check, so every message gets a list of its own.
            coupons = new ArrayList<>();
            if (code == 0) {
                Gson gson = new Gson();

                UserInfo mUserInfo = gson.fromJson(jsonObject
                        .getJSONObject("data").toString(), UserInfo.class);

                UserUtils userInfoDB = new UserUtils(context);
                List<UserInfo> list = userInfoDB.getUserList();
                // Old rows are deleted before the insert, so exactly one local user remains.
                if (list.size() > 0) {
                    userInfoDB.delete();
                    userInfoDB.insert(mUserInfo);
                } else {
                    userInfoDB.insert(mUserInfo);
                }
                // Read back after insert for logging; get(0) relies on the insert having added a
                // row.
                List<UserInfo> list1 = userInfoDB.getUserList();

                LogUtils.d("new ===" + list1.get(0).toString());
                // uid and token are saved before couponGetList is read, so a reply without that
                // array still leaves the user stored although the view gets CODE_LINK_FAILE.
                SPUtils spUtils = SPUtils.newInstance(TangoApp.getContext());
                spUtils.setUID(mUserInfo.getUid());
                spUtils.setToken(mUserInfo.getToken());
                // The chat login runs on its own and does not hold up or change the result sent to
                // the view.
                HuanXin(mUserInfo.getMobile(), mUserInfo.getHuanxin());

                //获取新人券
                JSONArray couponArray = jsonObject.getJSONObject("data").
                        getJSONArray("couponGetList");
                // E.g. 3 coupon entries give a list of 3 and set couponUrl; an empty array sends
                // an empty list and leaves couponUrl unchanged.
                if(couponArray.length() >0) {
                    couponUrl = mUserInfo.getCouponUrl();
                    for (int i = 0; i < couponArray.length(); i++) {
                        UserCoupon userCoupon = new UserCoupon();
                        userCoupon = gson.fromJson(couponArray.get(i).toString(), UserCoupon.class);
                        coupons.add(userCoupon);
                    }
                }
                Message message = handler.obtainMessage(CODE_SAVE_SECCESS);
                message.obj = coupons;
                handler.sendMessage(message);
            } else {
                // The server code goes in arg1 for the toast choice, and the server text in obj
                // for the default case.
                Message message = handler.obtainMessage(CODE_SAVE_FAILED);
                message.arg1 = code;
                message.obj = msg;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and reported to the view as a failure.
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(CODE_LINK_FAILE));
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
                // Local groups and conversations are loaded only after a successful chat login.
                EMClient.getInstance().chatManager().loadAllConversations();

                // The nickname is taken from TangoApp.currentUserNick; failing to set it is only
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
