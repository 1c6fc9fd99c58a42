/*
 * Requests a country code for a position through TangoApis and routes the outcome to the screen
 * through a Handler instead of acting inside the OkHttp callback. The message code selects the
 * branch: a String result goes to ILocationView.getCountryCode, an Integer error code goes to
 * ILocationView.error, and a connection failure produces a toast.
 */
package com.dorvarel.presenter.personal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.ui.activity.ILocationView;
import com.dorvarel.utils.MessageUtils;
import com.dorvarel.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class StartPresenter  implements IStartPresenter {
    private ILocationView iLocationView;
    /**
     * Message codes that select the handler branch; only their being distinct matters.
     */
    private final int SUCCESS = 1000;
    private final int ERROR = 1001;
    private final int FAILED_CONNECT = 1002;
    Context context;
    public StartPresenter(ILocationView iLocationView, Context context){
        this.iLocationView = iLocationView;
        this.context = context;
    }

    @Override
    public void getCountryCode(double latitude, double longitude) {
        TangoApis.getCountryCode(latitude, longitude, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HandlerMessage.sendMsg(handler, FAILED_CONNECT, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }
    /**
     * The Handler is created with the no-argument constructor while the presenter is being
     * constructed. It is therefore bound to that thread's Looper, so the presenter must be built
     * on a thread that has one, normally the main thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SUCCESS:
                    iLocationView.getCountryCode((String) msg.obj);
                    break;
                case ERROR:
                    // ERROR messages must carry an Integer in obj; anything else fails this cast.
                    int errorCode = (Integer) msg.obj;
                    iLocationView.error("", errorCode);
                    break;
                case FAILED_CONNECT:
                    // The toast text depends on whether the device has a connection at all. With
                    // no connection it asks the user to check network settings; otherwise it
                    // reports the network as unstable.
                    boolean bool = MessageUtils.isNetWorkConnected(TangoApp.getContext());
                    if(!bool){
                        ToastUtils.showShort(TangoApp.getContext(), "无法连接网络，请检查网络设置后重试");
                    }else{
                        ToastUtils.showShort(TangoApp.getContext(), "网络状态不稳定，请检查网络设置后重试");
                    }
                    break;
            }
        }
    };
}
