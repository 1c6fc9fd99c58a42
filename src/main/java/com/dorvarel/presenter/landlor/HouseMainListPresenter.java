/*
 * Loads a landlord's house list ten items at a time and switches a house online or offline,
 * driving IHouseMainView. getHouseList records the page, and onSuccess merges each page into one
 * list kept across calls and tells the view whether more pages may exist. sellSetting remembers
 * the requested online value so the success callback can hand it to the view.
 */
package com.dorvarel.presenter.landlor;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseListBean;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.fargment.IHouseMainView;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseMainListPresenter extends BasePresenter implements IHouseMainListPresenter {
    private final int REQUEST_LIST = 1001;
    private final int REQUEST_ONLINE = 1002;//上下线
    private IHouseMainView mHouseMainView;
    private List<HouseListBean> mList;//房源列表
    /**
     * Online value of the latest sellSetting call; overlapping calls share it, so each success
     * reports the last value set.
     */
    private String status;
    //记录是第几页
    private int page;

    public HouseMainListPresenter(IHouseMainView houseMainView) {
        mHouseMainView = houseMainView;
    }

    @Override
    public void getHouseList(String uid, int status, int page, boolean isShow) {
        this.page = page;
        if (isShow) {//如果需要加载动画
            mHouseMainView.showLoadAnim();
        }
        // 10 is the page size; onSuccess compares against the same number to decide whether more
        // pages may exist.
        TangoApis.getHouseList(uid, status, page, 10, REQUEST_LIST, this);
    }

    @Override
    public void sellSetting(String houseId, String online) {
        mHouseMainView.showLoadAnim();
        TangoApis.onlineHouse(houseId, online, REQUEST_ONLINE, this);
        this.status = online;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // Hidden for every answer, including list loads made with isShow false.
        mHouseMainView.hideLoadAnim();
        switch (action) {
            case REQUEST_LIST:
                try {
                    JSONArray jsonArray = value.getJSONObject("pageInfo").getJSONArray("list");
                    if (jsonArray != null) {
                        List<HouseListBean> _list = new Gson().fromJson(jsonArray.toString(),
                                new TypeToken<List<HouseListBean>>() {
                                }.getType());
                        // The first answer only creates the list, so nothing is cleared then even
                        // if its page is above 1.
                        if (mList == null) {
                            mList = new ArrayList<>();
                        } else if (page == 1) {
                            mList.clear();
                        }
                        //判断是否可以加载更多
                        if (_list.size() < 10) {
                            mHouseMainView.setLoadMore(false);
                        } else {//更多
                            mHouseMainView.setLoadMore(true);
                        }
                        mList.addAll(_list);
                        // The view receives the same accumulated list object on every refresh.
                        mHouseMainView.refreshHouseList(mList);
                    }
                } catch (JSONException e) {
                    // A missing pageInfo or list key lands here; the view is neither refreshed nor
                    // switched to its failure state.
                    e.printStackTrace();
                }
                break;
            case REQUEST_ONLINE:
                mHouseMainView.doIntent(status);
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        mHouseMainView.hideLoadAnim();
        if (action == REQUEST_LIST) {
            mHouseMainView.failureView();
        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        mHouseMainView.hideLoadAnim();
        // The server message is toasted for both actions, but only a list failure switches to the
        // failure view.
        ToastUtils.showShort(TangoApp.getContext(), msg);
        if (action == REQUEST_LIST) {
            mHouseMainView.failureView();
        }
    }
}
