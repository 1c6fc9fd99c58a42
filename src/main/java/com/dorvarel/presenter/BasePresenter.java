/*
 * Turns raw OkHttp results into callbacks that run on the thread that created the presenter.
 * onException and onFinish, called from the network thread, only post messages to a Handler. Its
 * handleMessage then calls onLinkedFailed, onSuccess or both onFaile overloads, which are empty
 * here for subclasses to override. A response counts as success only when its JSON field code
 * reads as "0".
 */
package com.dorvarel.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.MessageUtils;
import com.dorvarel.utils.ToastUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 抽象的接口回调 自动判断链接失败等情况
 */
public class BasePresenter implements IBasePresenter{
    /**
     * These are what values for the private handler only; subclass action codes travel in arg1, so
     * they may reuse the same numbers.
     */
    private static final int ERROR_LINK_CODE = 1000;
    private static final int ERROR_REQUEST_CODE = 1001;
    private static final int SUCCESS_REQUEST_CODE = 1002;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * that thread must have a Looper, and the callbacks below run on it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case ERROR_LINK_CODE:
                    // Picks the toast by connectivity: a failure while connected reads as a slow
                    // network, otherwise as no network.
                    if (MessageUtils.isNetWorkConnected()){
                        ToastUtils.showShort(TangoApp.getContext(), TangoApp.getContext().getResources().getString(R.string.net_slow));
                    }else {
                        ToastUtils.showShort(TangoApp.getContext(),TangoApp.getContext().getResources().getString(R.string.net_null));
                    }
                    onLinkedFailed(msg.arg1);
                    break;
                case SUCCESS_REQUEST_CODE:
                    onSuccess(msg.arg1, (JSONObject) msg.obj);
                    break;
                case ERROR_REQUEST_CODE:
                    // Both overloads run for every failure; arg2 holds the server code, or 0 when
                    // reading or parsing failed.
                    onFaile(msg.arg1, (String) msg.obj);
                    onFaile(msg.arg2,msg.arg1, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onLinkedFailed(int action) {

    }

    @Override
    public void onBefore(int action, Request value) {

    }

    @Override
    public void onException(int action, Exception value) {
        // The handler reads only arg1 for this code; the text in obj is not used there.
        Message message = Message.obtain(handler, ERROR_LINK_CODE);
        message.arg1 = action;
        message.obj = value.getMessage();
        handler.sendMessage(message);
        LogUtils.e(value.getMessage());
    }

    @Override
    public void onFinish(int action,final Response value) {
        try{
            // body().string() reads the whole body and closes it, so the body can be consumed only
            // once.
            String  valueStr=value.body().string();
            LogUtils.e("jz",valueStr+ " 66 ");
            final JSONObject jsonObject=new JSONObject(valueStr);
            // optString turns both "0" and numeric 0 into "0"; a missing code gives an empty
            // string and takes the failure branch. Example: {"code":1,"msg":"bad"} posts arg2 = 1
            // and obj = "bad".
            if(TextUtils.equals(jsonObject.optString("code"),"0")){
                //成功
                Message message = handler.obtainMessage(SUCCESS_REQUEST_CODE);
                message.obj = jsonObject;
                message.arg1 = action;
                handler.sendMessage(message);
            }else{
                Message message = handler.obtainMessage(ERROR_REQUEST_CODE);
                message.obj = jsonObject.optString("msg");
                message.arg1 = action;
                message.arg2=jsonObject.optInt("code");
                handler.sendMessage(message);
            }
        }catch (Exception e){
            Log.i("jz",e.getMessage()+" jz");
            e.printStackTrace();
            // A failure to read or parse, such as a non-JSON body, is reported as a request
            // failure with the exception message, not as a link failure.
            Message message = handler.obtainMessage(ERROR_REQUEST_CODE);
            message.obj = e.getMessage();
            message.arg1 = action;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onSuccess(int action, JSONObject value) {

    }

    @Override
    public void onFaile(int action, String msg) {

    }

    @Override
    public void onFaile(int code,int action, String msg) {

    }

    @Override
    public void onAfter(int action) {
        // Drops every pending message of this handler, so results still queued when onAfter runs
        // are never delivered.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {

    }
}
