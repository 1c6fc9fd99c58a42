/*
 * Presenter for the house-creation main screen. It validates and saves the house's basic fields,
 * fetches its images and details, submits it and switches it online or offline, each through a
 * TangoApis call that passes this presenter as the callback along with a request code. The
 * onSuccess, onFaile and onLinkedFailed callbacks branch on that code to update the view. isOnline
 * records which direction the last online request asked for, so that its success toast matches,
 * and is reset once the response arrives. Every request except getHouseDetail shows a progress
 * dialog, which the callbacks hide.
 */
package com.dorvarel.presenter.house;

import android.content.Context;
import android.text.TextUtils;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.entity.PicUploadInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.house.IHouseSupplementMainView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建房源总控制界面
 */
public class HouseSupplementMainPresenter extends BasePresenter implements IHouseSupplementMainPresenter {
    private IHouseSupplementMainView iHouseSupplementMainView;
    private Gson gson = new Gson();
    /**
     * Request codes are handed to TangoApis and come back as the action argument of the callbacks.
     * They must stay distinct within this presenter so the switch in onSuccess can tell the
     * responses apart.
     */
    private final static int CODE_HOUSEPICLIST = 1006;//获取房源图片列表
    private final static int CODE_HOUSE_SUPPLEMENT = 1007;//保存房源基本信息
    private final static int CODE_HOUSE_SUBMIT = 1008;//提交房源申请
    private final static int CODE_HOUSE_ONLINE = 1009;//房源上/下线
    private final static int CODE_HOUSE_DETAIL = 1010;//获取房源详情
    /**
     * Holds 0 when no online request is recorded, 1 after a request to go online and 2 after a
     * request to go offline. onlineHouse sets it and the CODE_HOUSE_ONLINE branch of onSuccess
     * reads it and resets it.
     */
    private int isOnline = 0;

    /**
     * Used for the toasts in the callbacks and in one address check; the other validation toasts
     * use TangoApp.getContext().
     */
    private Context context;

    public HouseSupplementMainPresenter(Context context, IHouseSupplementMainView iHouseSupplementMainView) {
        this.iHouseSupplementMainView = iHouseSupplementMainView;
        this.context = context;
    }

    @Override
    public void getHouseImageList(String houseId) {
        TangoApis.getHouseImageList(houseId, CODE_HOUSEPICLIST, this);
        // The dialog opened here is closed by onSuccess, onFaile or onLinkedFailed, whichever
        // fires for this request.
        iHouseSupplementMainView.showProgressDialog();
    }

    @Override
    public void supplementHouseInfo(HouseInfo houseInfo) {
        // Joins the limit IDs into a comma-separated string, e.g. [1, 3, 5] gives "1", then "1,3",
        // then "1,3,5". The list from getHouseLimits must not be null, because the for-each loop
        // runs before any validation.
        String houseLimits = "";
        for (Integer str : houseInfo.getHouseLimits()) {
            // An empty string means nothing has been appended yet, so the first ID goes in without
            // a leading comma.
            if (houseLimits.length() < 1) {
                houseLimits = houseLimits + str;
            } else {
                houseLimits = houseLimits + "," + str;
            }
        }
        // The checks run in a fixed order. The first one that fails shows its hint and returns
        // before any request is sent, so the user sees one message at a time.
        if (TextUtils.isEmpty(houseInfo.getTitle())) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housedescribe_input_title_hint));
            return;
        }

        if (TextUtils.isEmpty(houseInfo.getIntroduce())) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housedescribe_input_introduce_hint));
            return;
        }

        // The price must parse as a number greater than zero. For example, "120" passes, while
        // "0", "-5" and "abc" all fail.
        if (TextUtils.isEmpty(houseInfo.getPrice()) || isInvalidPrice(houseInfo.getPrice())) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housesupplement_price_normal_hint));
            return;
        }

        // The deposit choice is held as a string here, and an empty value means the user has not
        // chosen yet.
        if (TextUtils.isEmpty(houseInfo.isDeposit())) {
            ToastUtils.showShort(TangoApp.getContext(), "请确认是否收取押金");
            return;
        }

        if (TextUtils.isEmpty(houseInfo.getCleanFee())) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housesupplement_price_cleanfee_hint));
            return;
        }

        if (TextUtils.isEmpty(houseInfo.getOverFee())) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housesupplement_price_overfee_hint));
            return;
        }

        // houseLimits is empty exactly when the limits list has no elements, so at least one
        // tenant limit is required.
        if (TextUtils.isEmpty(houseLimits)) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housetenantinformation_not_hint));
            return;
        }

        // The region fields are int IDs where 0 counts as not selected. These checks and the
        // address, door number and type checks that follow all show the same address hint.
        if (houseInfo.getNational() == 0) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housesupplement_adress_hint));
            return;
        }

        if (houseInfo.getProvince() == 0) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housesupplement_adress_hint));
            return;
        }

        if (houseInfo.getCity() == 0) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housesupplement_adress_hint));
            return;
        }

        if (houseInfo.getArea() == 0) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housesupplement_adress_hint));
            return;
        }

        if (TextUtils.isEmpty(houseInfo.getCity_code())) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housesupplement_adress_hint));
            return;
        }

        if (TextUtils.isEmpty(houseInfo.getAddress())) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housesupplement_adress_hint));
            return;
        }

        if (TextUtils.isEmpty(houseInfo.getDoornum())) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housesupplement_adress_hint));
            return;
        }

        if (TextUtils.isEmpty(houseInfo.getType())) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housesupplement_adress_hint));
            return;
        }

        if (TextUtils.isEmpty(houseInfo.getType()) || TextUtils.isEmpty(houseInfo.getCity_code())) {
            ToastUtils.showShort(context, context.getResources().getString(R.string.housesupplement_adress_hint));
            return;
        }

        if (TextUtils.isEmpty(houseInfo.getNotice())) {
            ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.housetenantinformation_introduce));
            return;
        }

        // The joined limits string is sent as its own argument alongside the HouseInfo object.
        TangoApis.supplementHouseInfo(houseInfo, houseLimits, CODE_HOUSE_SUPPLEMENT, this);
        iHouseSupplementMainView.showProgressDialog();
    }

    @Override
    public void submitHouseInfo(String houseId) {
        TangoApis.submitHouseInfo(houseId, CODE_HOUSE_SUBMIT, this);
        iHouseSupplementMainView.showProgressDialog();
    }

    @Override
    public void getHouseDetail(String houseId, String uid) {
        TangoApis.getHouseDetail(houseId, uid, CODE_HOUSE_DETAIL, this);
    }

    @Override
    public void onlineHouse(String houseId, boolean online) {
        TangoApis.onlineHouse(houseId, online, CODE_HOUSE_ONLINE, this);
        iHouseSupplementMainView.showProgressDialog();
        // The direction is recorded before the response arrives so that onSuccess can choose the
        // matching toast.
        if (online) {
            isOnline = 1;
        } else {
            isOnline = 2;
        }
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        JSONArray jsonArray;
        // This list is only filled in the image-list branch below.
        List<PicUploadInfo> picUploadInfos = new ArrayList<PicUploadInfo>();
        // The dialog is hidden for every action, including the detail request, which never showed
        // one.
        iHouseSupplementMainView.hideProgressDialog();
        switch (action) {
            case CODE_HOUSEPICLIST://获取房源图片列表
                try {
                    // getJSONArray throws JSONException when "data" is missing or is not an array.
                    // That exception is caught below, so the view receives no list in that case.
                    jsonArray = value.getJSONArray("data");
                    LogUtils.d("piclist====" + value.toString());
                    if (jsonArray == null) {
                        return;
                    } else {
                        // The TypeToken gives Gson the full generic type List<PicUploadInfo>,
                        // which a plain class literal cannot carry.
                        picUploadInfos = gson.fromJson(jsonArray.toString(), new TypeToken<List<PicUploadInfo>>() {
                        }.getType());
                        iHouseSupplementMainView.getHousePicList(picUploadInfos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CODE_HOUSE_SUPPLEMENT://保存房源基本信息
                ToastUtils.showShort(context, "上传房源信息成功！");
                // A successful save shows a toast and then closes the screen.
                iHouseSupplementMainView.finishAcitity();
                break;
            case CODE_HOUSE_SUBMIT://提交房源申请
                iHouseSupplementMainView.finishAcitity();
                break;
            case CODE_HOUSE_ONLINE://房源上/下线
                // The message depends on the recorded direction. With isOnline at 0, neither a
                // toast nor finishAcitity happens.
                if (isOnline == 1) {
                    ToastUtils.showShort(context, "房源上线成功！");
                    iHouseSupplementMainView.finishAcitity();
                } else if (isOnline == 2) {
                    ToastUtils.showShort(context, "房源下线成功！");
                    iHouseSupplementMainView.finishAcitity();
                }
                // Resetting to 0 stops a later online response from reusing this direction.
                isOnline = 0;
                break;
            case CODE_HOUSE_DETAIL://获取房源详情
                LogUtils.d("------" + value.toString());
                try {
                    // Any failure while reading "data" or parsing it is caught, and the view keeps
                    // whatever detail it had before.
                    HouseInfo houseInfo = gson.fromJson(value.getJSONObject("data").toString(), HouseInfo.class);
                    iHouseSupplementMainView.setHouseInfoDetail(houseInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // A failed save only closes the dialog, while any other action also puts the view into its
        // no-network state.
        if (action == CODE_HOUSE_SUPPLEMENT)
            iHouseSupplementMainView.hideProgressDialog();
        else {
            iHouseSupplementMainView.hideProgressDialog();
            iHouseSupplementMainView.noNetLinked();
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        // Each failure, whatever the action, passes the server message to the view with code -1
        // and closes the dialog.
        iHouseSupplementMainView.error(msg, -1);
        iHouseSupplementMainView.hideProgressDialog();
        LogUtils.d("pic:" + msg);
    }

    /**
     * Returns true both for text that is not a number and for values at or below zero. For
     * example, "12.5" gives false, "0" gives true and "abc" gives true. The caller checks
     * TextUtils.isEmpty first, so an empty or null price never reaches this method.
     */
    private static boolean isInvalidPrice(String price) {
        try {
            return Double.parseDouble(price) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
