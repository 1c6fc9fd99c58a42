/*
 * Drives a service detail screen and a service edit screen. Each public request shows the loading
 * animation, calls a TangoApis method tagged with one of the action codes, and gets the outcome
 * back through onSuccess or onFaile, which dispatch on that code. The detail-view constructor
 * requests the type list at once, and its names feed the type picker in showServiceTypeWindow. The
 * two picker methods share serviceTypeStr, serviceTypeId and serviceWay with the update callback.
 * A changed value on a saved service is sent as a partial update, and the view is refreshed with
 * these fields once the update succeeds, or at once when nothing is sent.
 */
package com.dorvarel.presenter.landorlocalservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.R;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.ServiceDetail;
import com.dorvarel.entity.ServiceType;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landorlocalservice.ILocalServiceDetailView;
import com.dorvarel.ui.activity.landorlocalservice.IServiceUpddataView;
import com.dorvarel.ui.view.HouseTypePop;
import com.dorvarel.ui.view.PickerView;
import com.dorvarel.ui.view.PopupWindows;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 地主/本地服务详情
 */
public class ServiceDetailPresenter extends BasePresenter{

    /**
     * Action codes passed with each request and matched in onSuccess and onFaile to tell the
     * responses apart.
     */
    private final int SERVICE_DETAIL = 1000;//服务详情
    private final int SERVICE_REASON = 1001;//服务驳回原因
    private final int SERVICE_UPDATA = 1002;//服务修改
    private final int SERVICE_DELETE = 1003;//服务删除
    private final int SERVICE_SUBMIT = 1004;//服务提交审核
    private final int SERVICE_TYPE = 1005;//类型列表
    private Context mContext;
    /**
     * Only one of the two views is set, depending on the constructor used; the other stays null,
     * which is why several callbacks check before use.
     */
    private ILocalServiceDetailView mDetailView;
    private IServiceUpddataView  mUpddataView;

    /**
     * Kept so the type picker's confirm click can dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Labels for the mode picker, free first and charge second, built in initData.
     */
    private String[] modes;
    /**
     * Full type objects from the server. serviceTypeList holds their names in the same order for
     * the picker, and the confirm click maps a chosen name back to an id through this list.
     */
    private List<ServiceType> typeList;
    private List<String> serviceTypeList;
    /**
     * Current picker selections, shared between the picker callbacks and the update success
     * handler.
     */
    private String serviceTypeStr;//服务类型
    private String serviceTypeId;
    private String serviceWay;//服务方式

    /**
     * Used by the detail screen; it starts the type list request at once so the type picker has
     * data.
     */
    public ServiceDetailPresenter(Context context,ILocalServiceDetailView detailView) {
        this.mContext = context;
        this.mDetailView = detailView;
        initData();
    }

    /**
     * Used by the edit screen; it sets no detail view and does not call initData, so the type list
     * and mode labels are not loaded.
     */
    public ServiceDetailPresenter(Context context, IServiceUpddataView serviceUpddataView) {
        this.mContext = context;
        this.mUpddataView = serviceUpddataView;
    }

    /**
     * Requests the type list and builds the two mode labels from string resources; modes must
     * exist before showServiceModeWindow runs.
     */
    public void initData(){
        getServiceType();
        modes = new String[] {
                mContext.getResources().getString(R.string.service_free),
                mContext.getResources().getString(R.string.service_charge)};
    }

    //我的服务详情
    public void getServiceDetail(String serviceId){
        mDetailView.showLoadAnim();
        TangoApis.getServiceDetail(serviceId,SERVICE_DETAIL,this);
    }

    //我的服务驳回原因
    public void getServiceReason(String serviceId){
        mDetailView.showLoadAnim();
        TangoApis.getServiceReason(serviceId,SERVICE_REASON,this);
    }

    //我的服务修改
    public void updataService(ServiceDetail serviceDetail){
        // The check lets the edit screen's instance, which has no detail view, send updates too.
        if (mDetailView != null){
            mDetailView.showLoadAnim();
        }
        TangoApis.updataService(serviceDetail,SERVICE_UPDATA,this);
    }

    //我的服务删除
    public void deleteService(String serviceId){
        mDetailView.showLoadAnim();
        TangoApis.deleteService(serviceId,SERVICE_DELETE,this);
    }

    //我的服务类型列表
    public void getServiceType(){
        mDetailView.showLoadAnim();
        TangoApis.getServiceType(SERVICE_TYPE,this);
    }

    //我的服务 -- 提交审核
    public void submitService(String serviceId){
        mDetailView.showLoadAnim();
        TangoApis.submitService(serviceId,SERVICE_SUBMIT,this);
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // The loading animation is hidden before dispatch, for every action, whenever a detail
        // view exists.
        if (mDetailView != null){
            mDetailView.hideLoadAnim();
        }
        switch (action) {
            case SERVICE_DETAIL:
                ServiceDetail serviceDetail;
                try {
                    // The data object is mapped onto ServiceDetail; a missing field or a parse
                    // error is caught below and leaves the view unchanged.
                    serviceDetail = new Gson().fromJson(value.getJSONObject("data").toString(), ServiceDetail.class);
                    // Later edits refresh the view with this way until the mode picker changes it.
                    serviceWay = serviceDetail.getServeWay();
                    mDetailView.setServiceDetail(serviceDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SERVICE_REASON:
                String msg;
                try {
                    // optString yields an empty string when the field is absent, so the view still
                    // receives a value.
                    msg = value.getJSONObject("data").optString("reson");
                    mDetailView.setReason(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SERVICE_UPDATA:
                ToastUtils.showShort(mContext, value.optString("msg"));
                // data carries the service id as a string, handed to the edit screen.
                String id = value.optString("data");
                if (mDetailView != null){
                    // The detail view learns of a committed change only here, using the selections
                    // stored by the pickers.
                    mDetailView.refreshData(serviceTypeStr , serviceTypeId, serviceWay);
                }
                if (mUpddataView != null){
                    mUpddataView.updataSuccess(id);
                }
                break;
            case SERVICE_DELETE:
            // Delete and submit both end the screen once the server confirms.
            case SERVICE_SUBMIT:
                ToastUtils.showShort(mContext, value.optString("msg"));
                mDetailView.activityFinish();
                break;
            case SERVICE_TYPE:
                try {
                    // getJSONArray throws when data is missing or not an array; the exception is
                    // caught below and the earlier lists are kept.
                    JSONArray jsonArray = value.getJSONArray("data");
                    if (jsonArray != null) {
                        typeList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ServiceType>>() {}.getType());
                        // An empty array leaves serviceTypeList as it was; otherwise the name list
                        // is cleared and refilled in typeList's order, so both lists match index
                        // for index.
                        if (typeList != null && typeList.size() > 0) {
                            if (serviceTypeList == null) {
                                serviceTypeList = new ArrayList<String>();
                            }
                            serviceTypeList.clear();
                            for (ServiceType serveTypeBean : typeList) {
                                serviceTypeList.add(serveTypeBean.getName());
                            }
                            LogUtils.e(typeList.toString());
                            LogUtils.e(serviceTypeList.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        // The server message is shown for every failed action.
        ToastUtils.showShort(mContext, msg);
        if (mDetailView != null){
            mDetailView.hideLoadAnim();
        }
        switch (action){
            // Only update failures are reported to the edit screen; other actions just hide the
            // animation.
            case SERVICE_UPDATA:
                if (mUpddataView != null){
                    mUpddataView.updataFailed();
                }
            default:
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
    }

    /****************************************************************************************
     * 服务 详情 数据 处理
     */
    //服务类型滚轮
    public void showServiceTypeWindow(final Context context, View view, final ServiceDetail mServiceDetail){

        // Until types have arrived the picker is not shown; the call requests them, and the user
        // has to open the picker again.
        if (typeList == null || typeList.size() < 1) {
            getServiceType();
            return;
        }

        if (serviceTypeList == null || serviceTypeList.size() <= 0){
            return;
        }

        // Initial selection is the service's current type name, or the first name in the list when
        // it has none.
        if (TextUtils.isEmpty(mServiceDetail.getServeType().getServeTypeName())){
            serviceTypeStr = serviceTypeList.get(0);
            LogUtils.e(serviceTypeList.toString());
        }else{
            serviceTypeStr = mServiceDetail.getServeType().getServeTypeName();
        }

        // Fires as the wheel moves, so serviceTypeStr tracks the highlighted name before the user
        // confirms.
        PickerView.OnSelectListener onsel_max_people = new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                serviceTypeStr = text;

            }
        };
        View.OnClickListener click_max_people = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // Looks up the id by name. With duplicate names the last match wins, and with no
                // match serviceTypeId keeps its earlier value.
                for (ServiceType serveTypeBean : typeList){
                    if (TextUtils.equals(serveTypeBean.getName(), serviceTypeStr)){
                        serviceTypeId = serveTypeBean.getId();
                    }
                }
                // A service with an id is already saved on the server. A changed type is sent as a
                // partial update holding only the id and the type, and the view refreshes in the
                // update callback. An unchanged type, or an unsaved service, only refreshes the
                // view locally.
                if(!TextUtils.isEmpty(mServiceDetail.getServeId())) {
                    if (!TextUtils.equals(serviceTypeStr, mServiceDetail.getServeType().getServeTypeName())) {
                        ServiceDetail newDetail = new ServiceDetail();
                        newDetail.getServeType().setServeTypeName(serviceTypeStr);
                        newDetail.getServeType().setServeTypeId(serviceTypeId);
                        newDetail.setServeId(mServiceDetail.getServeId());
                        updataService(newDetail);
                    } else {
                        mDetailView.refreshData(serviceTypeStr, serviceTypeId, serviceWay);
                    }
                }else{
                    mDetailView.refreshData(serviceTypeStr,serviceTypeId,serviceWay);
                }
            }
        };
        // The returned window is stored so the confirm click can dismiss it.
        popupWindow = PopupWindows.showPickerView(context,view, "", serviceTypeList, serviceTypeStr, onsel_max_people, click_max_people);

    }

    //服务方式
    public void showServiceModeWindow( View view, final ServiceDetail mServiceDetail) {

        new HouseTypePop(view, 2, new HouseTypePop.OnBindClick() {
            @Override
            public void onSelect(int index, String text, int tag) {

                //0为免费 1为收费
                //点击GridViw的item的方法
                serviceWay = index-1+"";

                // Only switching a saved service to free is sent to the server, with the price
                // forced to "0". Choosing charge, or keeping the same way, only refreshes the
                // view.
                if(TextUtils.equals(serviceWay,"0")) { // 免费

                    if (!TextUtils.isEmpty(mServiceDetail.getServeId())) {
                        if (!TextUtils.equals(serviceWay, mServiceDetail.getServeWay())) {
                            ServiceDetail newDetail = new ServiceDetail();
                            newDetail.setServeWay(serviceWay);
                            newDetail.setServeId(mServiceDetail.getServeId());
                            newDetail.setServePrice("0");
                            updataService(newDetail);
                        }else{
                            mDetailView.refreshData(serviceTypeStr, serviceTypeId, serviceWay);
                        }
                    }else{
                        mDetailView.refreshData(serviceTypeStr, serviceTypeId, serviceWay);
                    }
                }else{
                    mDetailView.refreshData(serviceTypeStr, serviceTypeId, serviceWay);
                }
            }
        },null,1, modes);
    }
}
