/*
 * Sends an edited HouseInfo to the server as one update request, passing each field as a separate
 * argument, without validating anything first. On success it shows the user message from the
 * response's "error" object and closes the screen. On failure it toasts the message, and on a link
 * failure it puts the view into its no-network state. The progress bar is dismissed through
 * ProgressBarUtils rather than through the view.
 */
package com.dorvarel.presenter.house;

import android.content.Context;

import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.house.IHouseSupplementMainView;
import com.dorvarel.utils.ProgressBarUtils;
import com.dorvarel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseSupplementUpdataPresenter extends BasePresenter implements IHouseSupplementUpdataPresenter {
    private IHouseSupplementMainView iHouseSupplementMainView;
    /**
     * There is only one request code, so the callbacks do not branch on action.
     */
    private final int CODE_UPDATA_SUPPLEMENT = 1000;//更新房源基本信息
    private Context mContext;

    public HouseSupplementUpdataPresenter(Context context, IHouseSupplementMainView iHouseSupplementMainView) {
        this.iHouseSupplementMainView = iHouseSupplementMainView;
        mContext = context;
    }

    @Override
    public void updataHouseSupplement(HouseInfo houseInfo) {
        // The int region IDs become strings through + "", e.g. 12 becomes "12". houseLimits is
        // passed as the list itself, not as a joined string.
        TangoApis.updataHouseSupplement(houseInfo.getHouseId(), houseInfo.getTitle(), houseInfo.getIntroduce(), houseInfo.getPrice(), houseInfo.getDeposit(),
                houseInfo.isDeposit(), houseInfo.getCleanFee(), houseInfo.getOverMan(), houseInfo.getOverFee(), houseInfo.getHouseLimits(), houseInfo.getNotice(),
                houseInfo.getNational() + "", houseInfo.getProvince() + "", houseInfo.getCity() + "", houseInfo.getArea() + "", houseInfo.getAddress(), houseInfo.getDoornum(),
                houseInfo.getSecretNotice(), houseInfo.getCity_code(), houseInfo.getType(), CODE_UPDATA_SUPPLEMENT, this);

    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        ProgressBarUtils.dismiss();
        super.onSuccess(action, value);
        try {
            // If the response has no "error" object, JSONException skips finishAcitity and the
            // screen stays open. optString returns "" when returnUserMessage is absent.
            ToastUtils.showShort(mContext, value.getJSONObject("error").optString("returnUserMessage"));
            iHouseSupplementMainView.finishAcitity();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        ProgressBarUtils.dismiss();
        super.onFaile(action, msg);
        // The failure message from the server is shown as it is.
        ToastUtils.showShort(mContext, msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iHouseSupplementMainView.noNetLinked();
    }

}
