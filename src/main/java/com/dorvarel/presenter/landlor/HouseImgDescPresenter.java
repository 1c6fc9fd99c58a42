/*
 * Sends the edited image descriptions of a house to the server and reports the result to
 * IHouseImgDescView: success lets the view move on through doIntent, and a server error shows its
 * message as a toast.
 */
package com.dorvarel.presenter.landlor;

import android.content.Context;

import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseImg;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.IHouseImgDescView;
import com.dorvarel.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class HouseImgDescPresenter extends BasePresenter implements IHouseImgDescPresenter {

    private IHouseImgDescView iHouseImgDescView;
    private final int CODE_UPDA_IMG_DESC = 1000;
    /**
     * Used only to show the failure toast.
     */
    private Context context;

    public HouseImgDescPresenter(Context context, IHouseImgDescView iHouseImgDescView) {
        this.iHouseImgDescView = iHouseImgDescView;
        this.context = context;
    }

    @Override
    public void updataHouseImgDesc(List<HouseImg> list) {
        // Tagged with CODE_UPDA_IMG_DESC so the callbacks below can pick out this answer.
        TangoApis.updataImg(list, CODE_UPDA_IMG_DESC, this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        switch (action) {
            case CODE_UPDA_IMG_DESC:
                iHouseImgDescView.doIntent();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        switch (action) {
            case CODE_UPDA_IMG_DESC:
                ToastUtils.showShort(context, msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        // Connection failures get only the base handling, with no toast and no view call.
        super.onLinkedFailed(action);
    }
}
