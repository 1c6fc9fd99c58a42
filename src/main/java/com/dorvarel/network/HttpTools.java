/*
 * Holds one OkHttp client behind a lazily created singleton and sends asynchronous GET and POST
 * requests with it. initClient or getInstance must run before the static get or post, because both
 * reach the client through mInstance. Each request takes its Authorization header from the token
 * in SPUtils. The OkHttp result goes straight to an IBasePresenter together with the caller's
 * action code, which must be an Integer.
 */
package com.dorvarel.network;

import android.os.Environment;
import android.text.TextUtils;

import com.dorvarel.TangoApp;
import com.dorvarel.presenter.IBasePresenter;
import com.dorvarel.utils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpTools {
    /**
     * 1024*1024*10 = 10485760 bytes, the size limit passed to the disk Cache below.
     */
    private static long cacheSize = 1024*1024*10;//缓存大小10M
    /**
     * Used as a connect timeout with TimeUnit.MILLISECONDS, so 10000 ms is 10 seconds.
     */
    private static long timeout = 10*1000;//10秒
    /**
     * Built from the external storage root once, when the class loads.
     */
    private static String cachedirectory= Environment.getExternalStorageDirectory() +"/tango/caches";
    private OkHttpClient mOkHttpClient;
    private static volatile HttpTools mInstance;
    /**
     * Static, so every instance shares this directory and size limit.
     */
    private static Cache cache = new Cache(new File(cachedirectory), cacheSize);
    private boolean isUsecache = false;
    /**
     * A null argument builds a client with the connect timeout above; a non-null client is used
     * exactly as given.
     */
    public HttpTools(OkHttpClient okHttpClient){
        if (okHttpClient == null){
            OkHttpClient.Builder mBuilder=new OkHttpClient.Builder();
            mBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
            if(isUsecache){
                mBuilder.cache(cache);
                mBuilder.networkInterceptors().add(REWRITE_CACHE_CONTROL_INTERCEPTOR);
            }
            mOkHttpClient = mBuilder.build();
        }else{
            mOkHttpClient = okHttpClient;
        }
    }
    /**
     * Double-checked locking on the class with the volatile field: only the first call creates the
     * instance, and later calls return it and ignore their argument.
     */
    public static HttpTools initClient(OkHttpClient okHttpClient){
        if (mInstance == null){
            synchronized (HttpTools.class){
                if(mInstance==null){
                    mInstance = new HttpTools(okHttpClient);
                }
            }
        }
        return mInstance;
    }
    /**
     * Returns the existing instance, or creates one with the default client.
     */
    public static HttpTools getInstance(){
        return initClient(null);
    }


    /**
     * Unlike get, this adds the Authorization header without checking whether the stored token is
     * empty.
     */
    public static void post(String url, final Object action, final IBasePresenter listener, RequestBody body){
        Request.Builder request = new Request.Builder();
        request .url(url)
                .post(body)
                .addHeader("Authorization", SPUtils.newInstance(TangoApp.getContext()).getToken())
                .build();
        // enqueue runs the call asynchronously, so both callbacks fire on an OkHttp worker thread.
        // The cast requires action to be an Integer.
        mInstance.mOkHttpClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException((Integer) action, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish((Integer)action, response);
            }
        });
    }

    public static void get(String url, final Object action, final IBasePresenter listener){
        SPUtils spUtils = SPUtils.newInstance(TangoApp.getContext());
        Request.Builder request = new Request.Builder();
        request .url(url)
                .get()
                .build();
      // The header is added only when a token is stored.
      if(!TextUtils.isEmpty(spUtils.getToken())){
          request.addHeader("Authorization", spUtils.getToken());
      }
        mInstance.mOkHttpClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException((Integer) action, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onFinish((Integer) action, response);
            }
        });
    }


    private final static Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", String.format("max-age=%d", 10))
                    .build();
        }
    };
}
