/*
 * Backs a personal-info view by fetching the current user's profile and a ZhiMa auth status
 * through TangoApis. Each request passes this presenter as the callback with an action code, and
 * onSuccess uses that code to pick the view call. A fetched profile is parsed with Gson, written
 * through UserUtils and then shown. A separate phone-permission flow also runs here:
 * requestPermission asks for CALL_PHONE, the host activity must forward onRequestPermissionsResult
 * to this class, and a grant leads to tel(), which confirms with a dialog before dialing. A
 * failure of any request stops the loading view and shows a toast.
 */
package com.dorvarel.presenter.personal;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.solidfire.gson.Gson;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.fargment.IPersonalInfoView;
import com.dorvarel.ui.view.CustomDialog;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

import org.json.JSONObject;

/**
 * 个人信息
 *
 */
public class PersonalInfoPresenter extends BasePresenter {

    /**
     * Action code for the profile request. onSuccess matches replies against it, so it must differ
     * from CODE_CHEK_ZHIMA.
     */
    private static final int SUCCESS = 100;


    /***芝麻信用授权* */

    private final static int CODE_CHEK_ZHIMA = 1002;

    private IPersonalInfoView iPersonalInfoView;

    private Activity activity;

    /**
     * Request code shared by the permission request, its result listener and the settings dialog.
     * A result that arrives with any other code does not trigger tel().
     */
    private static final int REQUEST_CODE = 1001;


    /**
     * The activity supplies strings and hosts the dialogs, toasts and the call intent. The view
     * receives the loading and data callbacks.
     */
    public PersonalInfoPresenter(Activity activity, IPersonalInfoView iPersonalInfoView) {
        this.activity = activity;
        this.iPersonalInfoView = iPersonalInfoView;
    }

    /**
     * 获取用户信息
     * @param pgShow
     */
    public void getInfo(boolean pgShow) {
        // With pgShow false the request still runs but no loading indicator starts; the reply
        // still calls stopLoading.
        if (pgShow) {
            iPersonalInfoView.startLoading();
        }
        // The uid here is read from SPUtils storage, while checkZhimaAuth reads it from
        // TangoApp.getUID().
        TangoApis.getUserinfo(SPUtils.newInstance(TangoApp.getContext()).getUID(), SUCCESS, this);
    }

    /***
     * 检验芝麻信用认证
     */
    public void checkZhimaAuth() {
        iPersonalInfoView.startLoading();
        TangoApis.checkZhiMaAuth(TangoApp.getUID(), CODE_CHEK_ZHIMA, this);
    }


    /**
     * Receives AndPermission results only after onRequestPermissionsResult forwards them. Only a
     * grant under REQUEST_CODE leads to tel().
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == REQUEST_CODE) {
                tel();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // A plain denial does nothing. Only when the permission counts as always denied does
            // AndPermission's settings dialog appear, reusing REQUEST_CODE.
            if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                AndPermission.defaultSettingDialog(activity, REQUEST_CODE)
                        .setTitle(activity.getString(R.string.personal_application_call_title))
                        .setMessage(activity.getString(R.string.personal_application_call_content))
                        .setPositiveButton(activity.getString(R.string.house_supplement_map_setting))
                        .setNegativeButton(activity.getString(R.string.house_supplement_map_location_cancel), null)
                        .show();
            }
        }
    };

    /**
     * Must be called from the host activity's own permission-result callback; without it, the
     * listener above never runs.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }


    /**
     * Starts the request on the activity argument, not the field. The answer comes back through
     * onRequestPermissionsResult.
     */
    public void requestPermission(Activity activity) {
        AndPermission.with(activity)
                .requestCode(REQUEST_CODE)
                .permission(Manifest.permission.CALL_PHONE)
                .send();
    }

    /**
     * 客服电话
     */
    public void tel() {
        // Asks for confirmation first; only the positive button starts dialing.
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.my_contactUs));
        builder.setPositiveButton(activity.getResources().getString(R.string.landlord_tel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is cancelled before the call intent starts. ACTION_CALL dials
                        // without further user input, which is why the CALL_PHONE permission
                        // requested above is needed.
                        dialog.cancel();
                        // 点击后调用手机的电话拨号功能
                        Intent phoneIntent = new Intent("android.intent.action.CALL",
                                Uri.parse("tel:" + "4000000000"));
                        //通知activtity处理传入的call服务
                        activity.startActivity(phoneIntent);
                    }

                });

        builder.setNegativeButton(activity.getResources().getString(R.string.landlord_tel_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }


    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action) {
            case SUCCESS:
                iPersonalInfoView.stopLoading();
                // The profile sits under the "data" key. Its JSON text is logged and then mapped
                // onto UserInfo by Gson.
                JSONObject jsonObject = value.optJSONObject("data");
                LogUtils.e("===" + jsonObject.toString());
                UserInfo user = new Gson().fromJson(jsonObject.toString(), UserInfo.class);
                UserUtils userUtils = new UserUtils(TangoApp.getContext());
                // delete is called before insert, and the view then gets the same UserInfo object
                // that was just stored.
                userUtils.delete();
                userUtils.insert(user);
                iPersonalInfoView.setData(user);
                break;
            case CODE_CHEK_ZHIMA:
                iPersonalInfoView.stopLoading();
                // The ZhiMa reply's "data" is passed on as a string; optString gives an empty
                // string when it is absent.
                iPersonalInfoView.checkAuthSuccess(value.optString("data"));
                break;


            default:
                break;
        }
    }


    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        // Both failure callbacks stop loading for any action, even when pgShow was false and
        // loading never started.
        iPersonalInfoView.stopLoading();
        ToastUtils.showLong(activity, msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // A connection failure shows the fixed net_not string, since there is no server message to
        // show.
        iPersonalInfoView.stopLoading();
        ToastUtils.showLong(activity, activity.getString(R.string.net_not));
    }
}
