package com.dorvarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import com.dorvarel.api.TangoApis;
import com.dorvarel.ui.activity.landlor.HouseSearchDetailsActivity;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.ui.view.PickerView;
import com.dorvarel.utils.SPUtils;
import com.solidfire.gson.Gson;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONArray;
import org.json.JSONObject;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the Robolectric tests: one backend stand-in per test, the app pointed at it, and the
 * app's process-wide singletons dropped so that each test starts like a fresh install. Below the
 * set-up, the small steps the tests share: preconditions through the stand-in's API, then reading
 * and driving screens as a user does.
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
        // the image hosts the app names are served by the stand-in too, as the JVM's HTTP proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(new java.net.URL(TangoApis.BASE_URL).getPort()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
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

    /**
     * A house of the logged-in landlord, made through the stand-in's API: an address, a whole
     * apartment on it and, unless title is null, its title. Returns the house id.
     */
    protected String newHouse(String title) throws Exception {
        String addrId = post("/api/house/houseAddress/save", new JSONObject().put("address", "中山路1号")
                .put("national", "10001")).getString("data");
        String houseId = post("/api/house/host/v2/save", new JSONObject().put("roomtype", "31").put("roommode", "1")
                .put("houseAddrId", addrId)).getJSONObject("data").getString("houseId");
        if (title != null) {
            post("/api/house/host/v3.1.3/completeHouseInfo", new JSONObject().put("houseId", houseId)
                    .put("houseResourceInfo", new JSONObject().put("title", title)));
        }
        return houseId;
    }

    /** Fills every checklist item of a house through the stand-in's API; its title is 海景公寓. */
    protected void completeHouse(String houseId) throws Exception {
        post("/api/house/host/v3.1.3/completeHouseInfo", new JSONObject().put("houseId", houseId)
                .put("houseInfo", new JSONObject().put("roomsize", "60").put("guestNum", "2").put("maxguestNum", "4"))
                .put("houseResourceInfo", new JSONObject().put("title", "海景公寓").put("introduce", "近海"))
                .put("priceRule", new JSONObject().put("dayPrice", "300"))
                .put("dealRule", new JSONObject().put("refundRule", "1"))
                .put("inhomeRule", new JSONObject().put("minday", "1").put("maxday", "30"))
                .put("matingFacility", new JSONArray().put(1)));
        post("/api/house/beds/save", new JSONObject().put("houseId", houseId).put("bedType", "1")
                .put("bedLong", "2").put("bedWide", "1.8").put("bedCount", "1"));
        JSONArray imgs = new JSONArray();
        for (int i = 0; i < 5; i++) {
            imgs.put(new JSONObject().put("imgUrl", "house_" + i + ".png").put("imgDesc", "").put("imgLabel", ""));
        }
        post("/api/house/image/save", new JSONObject().put("houseId", houseId).put("list", imgs));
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

    /** Waits until the toast shown last reads this text. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The intent with which a screen started the screen of this class, once it has. Intents it
     * started before that for other screens (e.g. location settings) are passed over.
     */
    protected static Intent waitForStart(final Activity from, final Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Follows a screen to the screen of this class it started, and builds that from its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        return Robolectric.buildActivity(screen, parceled(waitForStart(from, screen))).setup().get();
    }

    /** The intent as another screen receives it: its extras go through a Parcel, as between activities. */
    protected static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The text a TextView of the screen shows, or "" while there is none (e.g. a tab not built yet). */
    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text a TextView below this view (a row, a page) shows, or "" while there is none. */
    protected static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Types into a text field of the screen. */
    protected static void type(Activity screen, int id, String value) {
        type(screen.getWindow().getDecorView(), id, value);
    }

    /** Types into a text field below this view (pages that share ids are typed into through their own view). */
    protected static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** The first visible TextView at or below root that shows exactly this text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view of the dialog that shows this text, then lets the main looper run. */
    protected static void clickText(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The view the list's adapter makes for item i, counted after the list's headers. */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** The text of view id in row i of the list, or null while the list has no such row. */
    protected static String rowText(ListView list, int i, int id) {
        ListAdapter adapter = list.getAdapter();
        return adapter != null && adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > i
                ? text(row(list, i), id) : null;
    }

    /** Drags a picker up by whole rows, as a finger does, and lets go. */
    protected static void drag(PickerView picker, int rows) {
        float row = (picker.getHeight() > 0 ? picker.getHeight()
                : (int) (20 * picker.getResources().getDisplayMetrics().scaledDensity * 10)) / 5f;
        long t = SystemClock.uptimeMillis();
        float y = 1000;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - rows * row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
    }
}
