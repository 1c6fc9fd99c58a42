/*
 * Drives the main screen: it asks TangoApis for the landlord profile and for a version check, and
 * both answers come back through BasePresenter with the action code passed in the request. A
 * version answer whose flag is true, and every download event, are re-posted to this class's own
 * Handler, so IMainView is called on that Handler's thread. downloadApp writes the package into
 * the app cache and reports progress chunk by chunk. The request methods are independent and can
 * be called in any order.
 */
package com.dorvarel.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.ui.activity.IMainView;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.MessageUtils;
import com.dorvarel.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends BasePresenter implements IMainPresenter {
    private IMainView mIMainView;
    private Context mContext;

    public MainPresenter(Context context, IMainView IMainView){
        this.mIMainView=IMainView;
        this.mContext=context;
    }
    /**
     * Used only as the action of the version request; it is never a what value of the local
     * handler.
     */
    private static final int CODE_CHECK_VERSION = 1000;
    /**下载apk完成*/
    private static final int CODE_DOWNLOAD_SUCCESS = 1001;

    /**下载apk进度*/
    private static final int CODE_DOWNLOAD_PROGRESS = 1002;

    /**下载apk失败*/
    private static final int CODE_DOWNLOAD_FAILED = 1003;
    /**
     * 更新apk
     */
    private static final int CODE_NEED_UPDATA = 1004;
    //网络异常
    private static final int CODE_LINKED_FAILED = 1008;

    /**
     * Action code of the profile request.
     */
    private static final int REQUEST_INFO=1009;

    /**
     * Separate from BasePresenter's private handler of the same name; the what values below only
     * mean something to this handler, which binds to the constructing thread's Looper.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case CODE_DOWNLOAD_SUCCESS:
                    mIMainView.downloadSuccess();
                    break;
                case CODE_DOWNLOAD_PROGRESS:
                    // arg1 carries the total size and obj the bytes written so far, boxed as an
                    // Integer.
                    int total = msg.arg1, current = (int) msg.obj;
                    mIMainView.downloadProgress(total, current);
                    break;
                case CODE_DOWNLOAD_FAILED:
                    if (MessageUtils.isNetWorkConnected()){
                        ToastUtils.showShort(TangoApp.getContext(),"网络状态不稳定，请检查网络设置后重试");
                    }else {
                        ToastUtils.showShort(TangoApp.getContext(),"无法连接网络，请检查网络设置后重试");
                    }
                    break;
                case CODE_NEED_UPDATA:
                    JSONObject value = (JSONObject) msg.obj;
                    mIMainView.needUpdataApp(value);
                    break;
                case CODE_LINKED_FAILED:
                    if (MessageUtils.isNetWorkConnected()){
                        ToastUtils.showShort(TangoApp.getContext(),"网络状态不稳定，请检查网络设置后重试");
                    }else {
                        ToastUtils.showShort(TangoApp.getContext(),"无法连接网络，请检查网络设置后重试");
                    }
                    break;
            }
        }
    };

    @Override
    public void getLandlorInfo(String uid) {
        TangoApis.getLandlorInfo(uid,REQUEST_INFO,this);
    }
    @Override
    public void checkAppVersion(String versionName) {
        TangoApis.checkAppVersion(versionName,CODE_CHECK_VERSION,this);
    }


    /**
     * 请求成功回调
     * @param action
     * @param value
     */
    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        // Runs on BasePresenter's handler thread; action tells which request answered.
        switch (action){
            case CODE_CHECK_VERSION:
                try {
                    // getJSONObject throws when data is absent, and the catch only prints it;
                    // optBoolean gives false for a missing flag, so no update prompt follows.
                    if (value.getJSONObject("data").optBoolean("flag")){
                      Message message = Message.obtain(handler, CODE_NEED_UPDATA);
                        message.obj = value.getJSONObject("data");
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_INFO:
                try {
                   // Every field uses a throwing getter, so one missing key skips refreshInfo
                   // entirely and only a stack trace is printed.
                   JSONObject jsonObject=value.getJSONObject("data");
                    LogUtils.e(jsonObject.toString());
                    String nickName = jsonObject.getString("nickname");
                    String avator =  jsonObject.getString("avatar");
                    String payAccount = jsonObject.getString("defaultPayAccount");
                    String financeType= jsonObject.getString("defaultPayAccountType");
                    boolean hasHouse = jsonObject.getBoolean("hasHousePublished");
                    mIMainView.refreshInfo(nickName,avator,payAccount,financeType,hasHouse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 提示用户下载后，presenter下载apk
     */
    public void downloadApp(JSONObject jsonObject) {
        TangoApis.downloadApp(jsonObject.optString("url"), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure only posts CODE_DOWNLOAD_FAILED; the handler then picks the
                // toast by connectivity.
                LogUtils.e(e.getMessage());
                Message message = Message.obtain(handler, CODE_DOWNLOAD_FAILED);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // Each read fills at most 2048 bytes, and each chunk posts one progress message.
                // Example: a 5000-byte package read in full buffers gives chunks of 2048, 2048 and
                // 904, and progress 2048, 4096, 5000.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                // The app's own cache, where no other app can replace the package before it is installed.
                File file = new File(mContext.getCacheDir(), "tangoapp.apk");

                // The file is created before the status check; the FileOutputStream below
                // truncates any earlier content once the response is good.
                if(!file.exists()){
                    file.createNewFile();
                }
                LogUtils.e(file.exists());

                // isSuccessful means a 2xx status; any other status closes the body and reports
                // failure without writing.
                if (!response.isSuccessful()) {
                    response.body().close();
                    Message failMessage = Message.obtain(handler, CODE_DOWNLOAD_FAILED);
                    handler.sendMessage(failMessage);
                    return;
                }
                // contentLength is -1 when the length is unknown, and the int cast below wraps
                // values above Integer.MAX_VALUE, so the view may receive a negative total.
                long total = response.body().contentLength();
                long current = 0;

                try {
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    //写文件
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);

                        Message message = Message.obtain(handler, CODE_DOWNLOAD_PROGRESS);
                        message.arg1 = (int) total;
                        message.obj = (int) current;
                        handler.sendMessage(message);
                    }
                    // Success is posted only after the stream ends and the data is flushed.
                    fos.flush();
                    Message message = Message.obtain(handler, CODE_DOWNLOAD_SUCCESS);
                    handler.sendMessage(message);
                }catch (IOException e) {
                    LogUtils.e(e.getMessage());

                    // A read or write error mid-stream reports failure; progress messages already
                    // posted stay queued ahead of it.
                    Message message = Message.obtain(handler, CODE_DOWNLOAD_FAILED);
                    handler.sendMessage(message);
                }finally {
                        // Both streams are closed whatever happened, and errors while closing are
                        // ignored.
                        try {
                            if (is != null)
                                is.close();
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
        });
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        // Only forwards to the empty base method, so a server failure on either request produces
        // no view update here.
        super.onFaile(code, action, msg);
    }
}
