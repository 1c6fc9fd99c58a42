/*
 * Loads a keyword-filtered list of house addresses for the view, ten per page. getAddressList tags
 * page 1 with HOUSE_ADDRESS_SUCCESS and later pages with HOUSE_ADDRESS_MORE_SUCCESS. onSuccess
 * parses pageInfo.list into HouseAddress objects with Gson and passes them to refreshData, with
 * mode 1 for a first or reset load and mode 2 for loading more. Parse errors, connection failures
 * and server failures all end in stopLoading and failure on the view.
 */
package com.dorvarel.presenter.landlor;

import android.content.Context;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseAddress;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.IHouseSupplementAddressListView;
import com.dorvarel.utils.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseSupplementAddressListPresenter extends BasePresenter implements IHouseSupplementAddressListPresenter {

    private IHouseSupplementAddressListView iHouseSupplementAddressListView;
    /**
     * Action codes that tell onSuccess whether a reply belongs to the first page or to a later
     * one.
     */
    private final static int HOUSE_ADDRESS_SUCCESS = 1000, HOUSE_ADDRESS_MORE_SUCCESS = 1001;
    private Context context;

    public HouseSupplementAddressListPresenter(IHouseSupplementAddressListView iHouseSupplementAddressListView) {
        this.iHouseSupplementAddressListView = iHouseSupplementAddressListView;
        this.context = TangoApp.getContext();
    }

    @Override
    public void getAddressList(int pageNumber, String keyWord) {
        // The page number chooses the action code. Page size is fixed at "10", and the page number
        // is sent as a string, so page 3 goes out as "3".
        if (pageNumber == 1) {
            TangoApis.getHouseAddressList(HOUSE_ADDRESS_SUCCESS, HouseSupplementAddressListPresenter.this, pageNumber + "", "10", keyWord);
        } else {
            TangoApis.getHouseAddressList(HOUSE_ADDRESS_MORE_SUCCESS, HouseSupplementAddressListPresenter.this, pageNumber + "", "10", keyWord);

        }
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // This stays null when the list is missing or empty, so the view receives null rather than
        // an empty list, for example when a search has no matches.
        List<HouseAddress> addresses = null;
        switch (action) {
            case HOUSE_ADDRESS_SUCCESS: // 初始化或者是重置
                try {
                    // If "pageInfo" is missing, this throws a NullPointerException. The catch
                    // below stops loading and reports the failure to the view.
                    JSONArray jsonArray = value.optJSONObject("pageInfo").optJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        addresses = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<HouseAddress>>() {
                        }.getType());
                    }
                    iHouseSupplementAddressListView.refreshData(addresses, 1);
                } catch (Exception e) {
                    //数据解析错误
                    iHouseSupplementAddressListView.stopLoading();
                    iHouseSupplementAddressListView.failure();
                }
                break;
            case HOUSE_ADDRESS_MORE_SUCCESS:// 加载更多的

                try {
                    // Parsed the same way as the first page; only the mode passed to refreshData
                    // differs.
                    JSONArray jsonArray = value.optJSONObject("pageInfo").optJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        addresses = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<HouseAddress>>() {
                        }.getType());
                    }
                    iHouseSupplementAddressListView.refreshData(addresses, 2);
                } catch (Exception e) {
                    //数据解析错误
                    iHouseSupplementAddressListView.stopLoading();
                    iHouseSupplementAddressListView.failure();
                }
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        // Shows the generic network message, then puts the view into its failure state.
        ToastUtils.showLong(context, context.getString(R.string.net_not));
        iHouseSupplementAddressListView.stopLoading();
        iHouseSupplementAddressListView.failure();
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        // The server's own message is shown as it arrives.
        ToastUtils.showLong(context, msg);
        iHouseSupplementAddressListView.stopLoading();
        iHouseSupplementAddressListView.failure();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view and context references when the screen is destroyed.
        iHouseSupplementAddressListView = null;
        context = null;
    }
}
