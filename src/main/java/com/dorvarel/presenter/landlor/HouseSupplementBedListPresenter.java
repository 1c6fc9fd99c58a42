/*
 * Fetches the bed list of one house ten beds at a time and deletes single beds, reporting back to
 * the bed-type view. Both requests go through TangoApis with this presenter as the callback.
 * onSuccess tells the replies apart by action code, and every reply, success or failure, stops the
 * loading indicator. A successful delete only calls the view's onSuccess, leaving any reload of
 * the list to the view.
 */
package com.dorvarel.presenter.landlor;

import android.content.Context;
import android.text.TextUtils;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.IHouseSupplementBedTypeView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseSupplementBedListPresenter extends BasePresenter implements IHouseSupplementBedTypePresenter {

    private IHouseSupplementBedTypeView iHouseSupplementBedTypeView;
    private Context context;
    /**
     * Action codes passed with each request and matched in onSuccess.
     */
    private final static int CODE_GET_BED_LIST = 1000, CODE_DELETE_BED = 1001;

    public HouseSupplementBedListPresenter(IHouseSupplementBedTypeView iHouseSupplementBedTypeView) {
        this.iHouseSupplementBedTypeView = iHouseSupplementBedTypeView;
        this.context = TangoApp.getContext();
    }

    @Override
    public void getBedList(String id, String pageNumber, boolean isShowLoading) {
        // The caller may skip the loading indicator, but stopLoading still runs on every reply.
        if (isShowLoading) {
            iHouseSupplementBedTypeView.startLoading();
        }
        TangoApis.getBedList(id, pageNumber, "10", CODE_GET_BED_LIST, HouseSupplementBedListPresenter.this);
    }

    @Override
    public void delete(HouseInfo.HouseInfoBean.HouseBedsBean houseBedsBean) {
        iHouseSupplementBedTypeView.startLoading();
        LogUtils.e("delete==" + houseBedsBean.toString());
        // The delete request uses the bean's own house id, not an id held by this presenter.
        TangoApis.deleteBed(houseBedsBean.getId(), houseBedsBean.getHouseId(), CODE_DELETE_BED, HouseSupplementBedListPresenter.this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        LogUtils.e("ret==" + value.toString());
        // Loading stops before the code is checked, so a reply with a code other than "0" ends
        // loading with no further effect.
        iHouseSupplementBedTypeView.stopLoading();
        switch (action) {
            case CODE_GET_BED_LIST:
                if (TextUtils.equals("0", value.optString("code"))) {
                    JSONObject pageInfo = value.optJSONObject("pageInfo");
                    // A missing pageInfo is checked here, so the view gets null instead of an
                    // exception being thrown.
                    JSONArray jsonArray = pageInfo != null ? pageInfo.optJSONArray("list") : null;
                    List<HouseInfo.HouseInfoBean.HouseBedsBean> bedsBeans = null;
                    if (jsonArray != null && jsonArray.length() > 0) {
                        bedsBeans = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<HouseInfo.HouseInfoBean.HouseBedsBean>>() {
                        }.getType());
                    }
                    // null reaches the view when the house has no beds on this page.
                    iHouseSupplementBedTypeView.refreshData(bedsBeans);
                }
                break;
            case CODE_DELETE_BED:
                if (TextUtils.equals("0", value.optString("code"))) {
                    iHouseSupplementBedTypeView.onSuccess();
                }
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iHouseSupplementBedTypeView.stopLoading();
        ToastUtils.showShort(TangoApp.getContext(), context.getString(R.string.net_not));
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        iHouseSupplementBedTypeView.stopLoading();
        // The server's message is shown unchanged.
        ToastUtils.showShort(TangoApp.getContext(), msg);

    }
}
