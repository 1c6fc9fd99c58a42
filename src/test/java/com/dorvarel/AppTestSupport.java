package com.dorvarel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;
import com.dorvarel.api.TangoApis;
import com.dorvarel.ui.activity.landlor.HouseSearchDetailsActivity;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.utils.SPUtils;
import com.solidfire.gson.Gson;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.junit.Before;

/**
 * Base of the Robolectric tests: one backend stand-in per test, the app pointed at it, and the
 * app's process-wide singletons dropped so that each test starts like a fresh install.
 */
public abstract class AppTestSupport {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        resetStatic("com.dorvarel.utils.SPUtils", "spUtils");
        resetStatic("com.dorvarel.db.DBHelper", "daoSession");
        backend = new Backend();
        TangoApis.BASE_URL = backend.start();
        // the house page's web map names a fixed address: point it at this machine
        HouseSearchDetailsActivity.MAP_BASE_URL = TangoApis.BASE_URL;
    }

    @org.junit.After
    public void stopBackend() {
        backend.stop();
    }

    private static void resetStatic(String cls, String field) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Registers a landlord with the stand-in by code and password (a test's precondition, not its
     * job) and keeps the login as LoginPresenter does: the user row, then uid and token.
     */
    protected UserInfo loginAs(String mobile) throws Exception {
        post("/api/push/sendverifyuser", new JSONObject().put("mobile", mobile).put("sendMode", "sms"));
        JSONObject answer = post("/api/user/registerpwd", new JSONObject().put("mobile", mobile)
                .put("identifyCode", backend.lastCode(mobile)).put("password", "secret1")
                .put("nationalNumber", "86"));
        UserInfo user = new Gson().fromJson(answer.getJSONObject("data").toString(), UserInfo.class);
        new UserUtils(TangoApp.getContext()).insert(user);
        SPUtils sp = SPUtils.newInstance(TangoApp.getContext());
        sp.setUID(user.getUid());
        sp.setToken(user.getToken());
        sp.setIsFirst(false);
        return user;
    }

    /** A JSON POST straight to the stand-in, as the app's own requests are sent. */
    protected JSONObject post(String path, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(TangoApis.BASE_URL + path)
                .addHeader("Authorization", TangoApp.getToken())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** Runs the main looper until the condition holds: HTTP answers arrive from OkHttp's threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, for delayed posts such as a splash screen. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
