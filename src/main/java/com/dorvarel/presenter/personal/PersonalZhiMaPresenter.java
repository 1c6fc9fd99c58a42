/*
 * Runs the ZhiMa authorization and score requests for two kinds of screen. One constructor binds
 * an IPersonalZhiMaView and the other an IZhiMaScoreView, and whichever view is not bound stays
 * null. Each request goes through TangoApis with an action code, and onSuccess and onFaile switch
 * on that code to close the right dialog and report to the view. The params, URL and upload flows
 * use the first view without a null check, so they need the first constructor; the score flow
 * checks both views.
 */
package com.dorvarel.presenter.personal;

import android.text.TextUtils;

import com.dorvarel.api.TangoApis;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IPersonalZhiMaView;
import com.dorvarel.ui.activity.personal.IZhiMaScoreView;
import com.dorvarel.utils.LogUtils;

import org.json.JSONObject;

public class PersonalZhiMaPresenter extends BasePresenter {


    /**
     * Action codes for the four requests; replies and failures are routed by them.
     */
    private final int CODE_GET_PARAMS = 1000;
    private final int CODE_UP_PARAMS = 1001;
    private final int CODE_GET_SCORE = 1002;
    private final int CODE_GET_URL = 1003;


    private IPersonalZhiMaView mZhiMaView;

    /**
     * Filled from the "data" object of the params reply through optString, so any missing field
     * becomes an empty string.
     */
    private String  params;
    private String  sign;
    private String  appId;

    private IZhiMaScoreView mZhiMaScoreView;


    public PersonalZhiMaPresenter(IPersonalZhiMaView view) {
        this.mZhiMaView = view;
    }

    public PersonalZhiMaPresenter(IZhiMaScoreView view) {
        this.mZhiMaScoreView = view;
    }

    /***
     * 获取接口必要参数
     * @param uid
     * @param userName
     * @param identification
     * @param from
     */
    public void getZhiMaparams(String uid,
                               String userName,
                               String identification,
                               String from) {
        mZhiMaView.showLoadDialog();
        TangoApis.getZhiMaparams(uid, userName, identification, from, CODE_GET_PARAMS, this);
    }

    /***
     * 获取授权连接
     * @param uid
     * @param userName
     * @param identification
     * @param from
     */
    public void getZhiMaUrl(String uid,
                            String userName,
                            String identification,
                            String from) {
        mZhiMaView.showLoadDialog();
        // The from argument is not passed on; the URL request sends only uid, userName and
        // identification.
        TangoApis.getZhiMaUrl(uid ,userName ,identification ,CODE_GET_URL , this);
    }

    /***
     * 上传芝麻相关参数到服务器
     * @param encryptParams
     * @param encryptSign
     * @param uid
     * @param type
     */
    public void upZhimaToServer(String encryptParams,
                                String encryptSign,
                                String uid,
                                String type) {

        mZhiMaView.showLoadDialog();
        TangoApis.upZhiMaToServer(encryptParams, encryptSign, uid, type, CODE_UP_PARAMS, this);
    }

    /***
     * 获取芝麻信用分
     * @param uid
     */
    public void getZhiMaScore(String uid) {
        // Both views are checked because either constructor may have been used, and whichever view
        // is set shows its dialog.
        if (mZhiMaScoreView != null) {
            mZhiMaScoreView.showLoadingDialog();
        }
        if (mZhiMaView != null) {
            mZhiMaView.showLoadDialog();
        }

        TangoApis.getZhiMaScore(uid ,CODE_GET_SCORE , this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action) {
            case  CODE_GET_PARAMS:
                mZhiMaView.disLoadDialog();
                try {
                    // getJSONObject throws if "data" is missing or is not an object. The catch
                    // only logs the error, so the view gets no further call after its dialog
                    // closes.
                    JSONObject object = value.getJSONObject("data");
                    params = object.optString("params");
                    sign = object.optString("sign");
                    appId = object.optString("appId");
                    mZhiMaView.toZhiMaAuth("");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i(e.getMessage());
                }
                break;

            case CODE_UP_PARAMS:
                mZhiMaView.disLoadDialog();
                try {
                    JSONObject object = value.getJSONObject("data");
                    // optString yields an empty string when zhimaScore is absent, and that empty
                    // value is still reported through bindSuccess.
                    String zhimaScore = object.optString("zhimaScore");
                    mZhiMaView.bindSuccess(zhimaScore);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i(e.getMessage());
                }
                break;

            case CODE_GET_SCORE:
                try {
                    JSONObject object = value.getJSONObject("data");
                    String zhimaScore = object.optString("zhimaScore");
                    if (mZhiMaScoreView != null) {
                        mZhiMaScoreView.refreshScore(zhimaScore);
                        mZhiMaScoreView.disLoadingDialog();
                    }

                    if (mZhiMaView != null) {
                        // A score counts as bound only when it parses to at least 1: "650" gives
                        // bindSuccess, while "", "0" or "-5" give bindFailed. A non-numeric value
                        // makes Integer.parseInt throw, the catch swallows it, and neither a bind
                        // callback nor disLoadDialog runs for this view.
                        if (TextUtils.isEmpty(zhimaScore)) {
                            mZhiMaView.bindFailed();
                        } else {

                            if (Integer.parseInt(zhimaScore) < 1) {
                                mZhiMaView.bindFailed();
                            } else {
                                mZhiMaView.bindSuccess(zhimaScore);
                            }

                        }
                        mZhiMaView.disLoadDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case CODE_GET_URL:
                mZhiMaView.disLoadDialog();
                try {
                    // optString does not throw, so a missing "data" passes an empty URL to
                    // toZhiMaAuth.
                    String url = value.optString("data");
                    mZhiMaView.toZhiMaAuth(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i(e.getMessage());
                }
                break;
        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        // Each of these four actions closes the dialog on its view.
        switch (action) {
            // Only the params and upload failures call bindFailed, and only the params failure
            // shows no toast.
            case  CODE_GET_PARAMS:
                mZhiMaView.disLoadDialog();
                mZhiMaView.bindFailed();
                break;

            case CODE_UP_PARAMS:
                mZhiMaView.disLoadDialog();
                mZhiMaView.bindFailed();
                mZhiMaView.toast(msg);
                break;

            // The score failure is reported to whichever views are set.
            case CODE_GET_SCORE:
                if (mZhiMaView != null) {
                    mZhiMaView.disLoadDialog();
                    mZhiMaView.toast(msg);
                }

                if (mZhiMaScoreView != null) {
                    mZhiMaScoreView.disLoadingDialog();
                    mZhiMaScoreView.toast(msg);
                }

                break;

            case CODE_GET_URL:
                mZhiMaView.disLoadDialog();
                mZhiMaView.toast(msg);
                break;
        }
    }


    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // Closes the dialogs on whichever views are set, for any action, without showing a
        // message.
        if (mZhiMaView != null) {
            mZhiMaView.disLoadDialog();
        }
        if (mZhiMaScoreView != null) {
            mZhiMaScoreView.disLoadingDialog();
        }
    }

    public void onDestory() {

    }
}
