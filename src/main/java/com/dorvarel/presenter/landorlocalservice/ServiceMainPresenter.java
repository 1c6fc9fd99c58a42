/*
 * Backs the my-services list. getServiceList requests one page filtered by uid and status, and
 * onSuccess merges it into an accumulated list. setServiceOnline toggles a service, then asks the
 * view to refresh. Each request records what its response handler needs: page and pageSize for
 * paging, and onlineCode for choosing the toast. Failures hide the loading animation and show the
 * server message.
 */
package com.dorvarel.presenter.landorlocalservice;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.ServiceBean;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landorlocalservice.ILocalServiceMainView;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMainPresenter extends BasePresenter implements IServiceMainPresenter{


    private final int SERVICE_LIST = 1000;//我的服务列表
    private final int SERVICE_ONLINE = 1001;//服务上下架
    private ILocalServiceMainView mMainView;

    //列表相关
    private int page;//页面
    private int pageSize;//页面大小
    private List<ServiceBean> mList;//服务列表

    /**
     * Last online value requested: 0 picks the on-shelf toast, 1 the off-shelf toast, and -1 or
     * any other value shows none, though the list still refreshes.
     */
    private int onlineCode = -1;//0 上线 1 下线

    public ServiceMainPresenter(ILocalServiceMainView mainView){
        mMainView = mainView;
    }

    @Override
    public void getServiceList(String uid , int status, int page, int pageSize, boolean isShow) {
        // The animation is optional here, but the list success, failure and link-failure paths all
        // call hideLoadAnim, so a hidden animation is harmless.
        if (isShow){
            mMainView.showLoadAnim();
        }
        TangoApis.getServiceList(uid, status + "", page + "", pageSize + "",SERVICE_LIST,this);
        // Stored for onSuccess, which reads them to decide whether to clear the list and whether
        // more pages remain.
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void setServiceOnline(String serviceId,int online) {
        mMainView.showLoadAnim();
        TangoApis.setServiceOnline(serviceId,online,SERVICE_ONLINE,this);
        // Remembered so the success toast names the right direction.
        onlineCode = online;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // Each handled case hides the animation itself; the default case does not.
        switch (action){
            case SERVICE_LIST:
                mMainView.hideLoadAnim();
                try {
                    JSONArray jsonArray = value.getJSONArray("data");
                    if (jsonArray != null){
                        List<ServiceBean> temp = new Gson().fromJson(jsonArray.toString(),new TypeToken<List<ServiceBean>>(){}.getType());
                        if (mList == null) {
                            mList = new ArrayList<ServiceBean>();
                        } else {
                            // Page 1 restarts the list, and later pages append. With pageSize 20,
                            // a response of 20 keeps load-more on, while 5 turns it off.
                            if (page == 1) {
                                mList.clear();
                            }
                        }
                        if (temp.size() < pageSize){
                            mMainView.setLoadMore(false);
                        }else{
                            mMainView.setLoadMore(true);
                        }
                        mList.addAll(temp);
                        // The full accumulated list is passed on, not only the new page.
                        mMainView.refreshHouseList(mList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SERVICE_ONLINE:
                mMainView.hideLoadAnim();
                try {
                    if (onlineCode == 0){
                        // Toasts use the application context because this presenter holds none.
                        ToastUtils.showShort(TangoApp.getContext(),"服务上架成功");
                    }else if(onlineCode == 1){
                        ToastUtils.showShort(TangoApp.getContext(),"服务下架成功");
                    }
                    // Any successful toggle asks the view to reload.
                    mMainView.refershData();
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
        mMainView.hideLoadAnim();
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        mMainView.hideLoadAnim();
        ToastUtils.showShort(TangoApp.getContext(), msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view reference when the screen is destroyed.
        if(mMainView != null){
            mMainView = null;
        }
    }
}
