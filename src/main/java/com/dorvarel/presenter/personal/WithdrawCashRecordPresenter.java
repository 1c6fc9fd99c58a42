/*
 * Loads a user's withdrawal records in pages for a view and gives the parsed list back to it.
 * getRecord asks for the first set and refreshData for a set the caller chooses. Both start the
 * view's loading state and pass this presenter as the callback, tagged with a request code.
 * onSuccess stops loading, turns the pageInfo.list array into WithdrawCashRecordInfo objects with
 * Gson, and uses that code to choose between getRecord and refreshRecord on the view. Failures
 * stop loading and report an error to the view.
 */
package com.dorvarel.presenter.personal;

import android.os.Handler;
import android.os.Message;

import com.solidfire.gson.Gson;
import com.solidfire.gson.reflect.TypeToken;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.WithdrawCashRecordInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.personal.IWithdrawCashRecordView;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawCashRecordPresenter extends BasePresenter implements IWithdrawCashRecordPresenter{
    /**
     * Request codes sent with each call and echoed back as the action in the callbacks, so this
     * presenter can tell its replies apart.
     */
    private final int RECORD_CODE = 1000;
    private final int REFRESH_RECORD_CODE = 1001;
    private final int ERROR = 1002;
    private final int FAILED_CONNECT=1003;

    /**
     * User id sent with every record request; the constructor sets it.
     */
    private String uid="";
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case RECORD_CODE:
                    List<WithdrawCashRecordInfo> list=(List<WithdrawCashRecordInfo>)msg.obj;
                    iWithdrawCashRecordView.getRecord(list);
                    break;
                case REFRESH_RECORD_CODE:
                    List<WithdrawCashRecordInfo> refreshList=(List<WithdrawCashRecordInfo>)msg.obj;
                    iWithdrawCashRecordView.refreshRecord(refreshList);
                    break;
                case ERROR:
                    JSONObject jsonObject=(JSONObject)msg.obj;
                    iWithdrawCashRecordView.error(jsonObject.optString("msg"), Integer.valueOf(jsonObject.optString("code")));
                    break;
                case FAILED_CONNECT:
                    String errString=(String)msg.obj;
                    iWithdrawCashRecordView.error(errString,-1);
                    break;
            }
        }
    };

    IWithdrawCashRecordView iWithdrawCashRecordView;
    public WithdrawCashRecordPresenter(String uid,IWithdrawCashRecordView iWithdrawCashRecordView){
        this.uid=uid;
        this.iWithdrawCashRecordView=iWithdrawCashRecordView;
    }
    @Override
    public void getRecord() {
        iWithdrawCashRecordView.startLoading();
        // Sends the fixed strings "1" and "10". The reply comes back with action RECORD_CODE and
        // goes to the view's getRecord.
        TangoApis.getRecord(uid,"1","10",RECORD_CODE,this);
    }

    @Override
    public void refreshData(int pageSize) {
        iWithdrawCashRecordView.startLoading();
        // Same request as getRecord, except that the caller's number, as a string, replaces the
        // fixed "1". For example, refreshData(3) sends "3" and "10". The REFRESH_RECORD_CODE tag
        // sends the reply to refreshRecord.
        TangoApis.getRecord(uid,pageSize+"","10",REFRESH_RECORD_CODE,this);
    }



    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iWithdrawCashRecordView.stopLoading();
        // A missing pageInfo, or a missing or empty list, leaves the freshly made empty list, so
        // the view gets an empty list rather than nothing. For any other action only the loading
        // state is stopped.
        JSONObject jsonObject=value.optJSONObject("pageInfo");

        if(action==RECORD_CODE){

            List<WithdrawCashRecordInfo> list=new ArrayList<>();

            JSONArray jsonArray=jsonObject!=null?jsonObject.optJSONArray("list"):null;
            if(jsonArray!=null&&jsonArray.length()>0){
                Gson gson=new Gson();
                list=gson.fromJson(jsonArray.toString(), new TypeToken<List<WithdrawCashRecordInfo>>(){}.getType());
            }

            iWithdrawCashRecordView.getRecord(list);

        }else if(action==REFRESH_RECORD_CODE){

            List<WithdrawCashRecordInfo> list=new ArrayList<>();

            JSONArray jsonArray=jsonObject!=null?jsonObject.optJSONArray("list"):null;
            if(jsonArray!=null&&jsonArray.length()>0){
                Gson gson=new Gson();
                list=gson.fromJson(jsonArray.toString(), new TypeToken<List<WithdrawCashRecordInfo>>(){}.getType());
            }

            iWithdrawCashRecordView.refreshRecord(list);
        }
    }


    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        iWithdrawCashRecordView.stopLoading();
        // Passes the request's action code, not a server code, as the second argument, and also
        // shows the server message as a toast.
        iWithdrawCashRecordView.error(msg,action);
        ToastUtils.showLong(TangoApp.getContext(),msg);
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iWithdrawCashRecordView.stopLoading();
        // A connection failure reaches the view as an empty message with 0.
        iWithdrawCashRecordView.error("",0);
    }

}
