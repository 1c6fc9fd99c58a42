/*
 * Loads pages of houses linked to a service and saves a changed link set. getServiceHouse records
 * the page and page size. onSuccess uses them to reset the accumulated list on page 1 and to
 * decide whether more pages remain, then hands the whole list back to the view. A successful
 * update shows the server message and closes the screen.
 */
package com.dorvarel.presenter.landorlocalservice;

import android.content.Context;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.ServiceDetail;
import com.dorvarel.entity.ServiceHouse;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landorlocalservice.ILocalServiceHouseView;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 地主/本地服务 我的关联房屋
 */
public class ServiceHousePresenter extends BasePresenter {

    /**
     * Action codes matched in onSuccess to tell the two responses apart.
     */
    private final int SERVICE_HOUSE = 20000;//房源列表
    private final int SERVICE_HOUSE_UPDATA = 20001;//关联房屋修改
    private Context mContext;
    private ILocalServiceHouseView mHouseView;

    //刷新列表
    private int page;
    private int pageSize;
    private List<ServiceHouse> mList;

    public ServiceHousePresenter(Context context, ILocalServiceHouseView mHouseView) {
        this.mContext = context;
        this.mHouseView = mHouseView;
    }

    /**
     * Page numbers start at 1, because onSuccess clears the list on that page; both numbers go to
     * the API as strings.
     */
    public void getServiceHouse(String uid , List<String> houseIds , int page ,int pageSize){
        mHouseView.showLoadAnim();
        this.page = page;
        this.pageSize = pageSize;
        TangoApis.getServiceHouse(uid , houseIds , ""+this.page , ""+this.pageSize ,SERVICE_HOUSE ,this);
    }

    //关联房屋修改
    public void updataService(ServiceDetail serviceDetail){
        mHouseView.showLoadAnim();
        TangoApis.updataService(serviceDetail, SERVICE_HOUSE_UPDATA, this);
    }


    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        mHouseView.hideLoadAnim();
        switch (action){
            case SERVICE_HOUSE:
                try {
                    JSONArray jsonArray = value.getJSONArray("data");
                    if (jsonArray != null) {
                        List<ServiceHouse> temp = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ServiceHouse>>() {}.getType());
                        if (mList == null) {
                            mList = new ArrayList<ServiceHouse>();
                        } else {
                            // Page 1 means a fresh load, so earlier pages are dropped; the very
                            // first response has nothing to clear.
                            if (page == 1) {
                                mList.clear();
                            }
                        }
                        // A short page marks the end: with pageSize 10, a response of 7 houses
                        // turns load-more off, while 10 keeps it on.
                        if (temp.size() < pageSize) {
                            mHouseView.setXListLoad(false);
                        } else {
                            mHouseView.setXListLoad(true);
                        }
                        mList.addAll(temp);
                        // The view receives the whole accumulated list, not just the new page.
                        mHouseView.refershData(mList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SERVICE_HOUSE_UPDATA:
                ToastUtils.showShort(mContext,value.optString("msg"));
                // A successful link update ends the screen.
                mHouseView.activityFinish();
                break;
            default:
                    break;
        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        mHouseView.hideLoadAnim();
        ToastUtils.showShort(mContext,msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        // Hides the animation before the base handling runs.
        mHouseView.hideLoadAnim();
        super.onLinkedFailed(action);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the context and view references when the screen is destroyed.
        if (mContext != null){
            mContext = null;
        }
        if(mHouseView != null){
            mHouseView = null;

        }
    }
}
