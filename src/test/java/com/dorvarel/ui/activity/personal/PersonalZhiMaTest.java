/*
 * Covers Zhima credit from the landlord tab: a name and ID number are entered, and the bind button
 * opens a web page. Robolectric does not run the page, so the test calls the page's JavaScript
 * bridge methods directly by reflection. The Zhima screen then opens the score screen, which draws
 * the score on a dial. A second test reopens the auth page and leaves it with back. landlordTab
 * waits for the tab's Zhima label, and dialText reads the last text drawn on the dial.
 */
package com.dorvarel.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.activity.WebViewActivity;
import java.lang.reflect.Method;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

/** The landlord authorises Zhima credit on its page and sees the score. */
@RunWith(RobolectricTestRunner.class)
public class PersonalZhiMaTest extends AppTestSupport {

    @Test
    public void authorisedOnTheZhimaPageTheScoreIsShownAndKept() throws Exception {
        loginAs("13800000023");
        // 未授权 is the label before authorisation; waiting for it also ensures the user info has
        // arrived.
        MainActivity main = landlordTab("未授权");
        main.findViewById(R.id.ll_landlord_zhima).performClick();
        final PersonalZhiMaActivity zhima = Robolectric.buildActivity(PersonalZhiMaActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The explanation link opens its own screen, and the test checks that screen's title.
        zhima.findViewById(R.id.tv_zhima_what).performClick();
        Activity about = Robolectric.buildActivity(AboutZhiMaActivity.class, shadowOf(zhima).getNextStartedActivity()).setup().get();
        assertEquals("什么是芝麻信用", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());

        ((EditText) zhima.findViewById(R.id.et_zhima_name)).setText("张三");
        ((EditText) zhima.findViewById(R.id.et_zhima_card)).setText("110101199005201234");
        zhima.findViewById(R.id.tv_zhima_bind).performClick();
        // The start is waited for rather than read at once, because it may come after the click
        // returns.
        Intent toWeb = waitForStart(zhima, WebViewActivity.class);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, toWeb).setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.ll_web)).getChildAt(0);
        // Robolectric's WebView loads nothing: fetch the page as it would, then make the calls its script makes.
        String url = shadowOf(page).getLastLoadedUrl();
        // Only the request matters, so the backend sees the page being fetched; the body is
        // ignored and the response closed.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
        Object bridge = shadowOf(page).getJavascriptInterface("androidJS");
        bridgeCall(bridge, "setZhiMaResult", 2);
        // The method name must match the bridge's declared spelling exactly, or bridgeCall invokes
        // nothing.
        bridgeCall(bridge, "acitvityFinish");

        // The web page's result intent carries the outcome to the Zhima screen, which then starts
        // the score screen.
        shadowOf(zhima).receiveResult(toWeb, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        final PersonalZhiMaScoreActivity score = Robolectric.buildActivity(PersonalZhiMaScoreActivity.class,
                shadowOf(zhima).getNextStartedActivity()).setup().get();
        // The dial may draw before the score arrives, so the last drawn text is polled until it
        // reads 700.
        waitUntil(() -> dialText(score).equals("700"));

        // A fresh main screen showing 700 on the Zhima label proves that the score was kept by the
        // backend.
        main = landlordTab("700");
        main.findViewById(R.id.ll_landlord_zhima).performClick();
        // Once a score exists, the Zhima row opens the score screen directly and passes the score
        // in the "score" extra.
        assertEquals("700", waitForStart(main, PersonalZhiMaScoreActivity.class).getStringExtra("score"));
    }

    @Test
    public void zhimaPageOpenedAgainAndLeftWithoutAuthorisingReportsNoSuccess() throws Exception {
        // The auth page's intent is built directly with the Zhima tag and page URL, skipping the
        // form.
        Intent toWeb = new Intent(TangoApp.getContext(), WebViewActivity.class)
                .putExtra("tag", WebViewActivity.TAG_ZHIMA_AUTH).putExtra("zhimaurl", TangoApis.BASE_URL + "/zmxy/authpage");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, toWeb).setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.ll_web)).getChildAt(0);
        bridgeCall(shadowOf(page).getJavascriptInterface("androidJS"), "setZhiMaResult", 2);
        bridgeCall(shadowOf(page).getJavascriptInterface("androidJS"), "acitvityFinish");

        // The same intent serves a second page instance, so any result from the first instance
        // must not carry over to it.
        WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, toWeb).setup().get();
        again.onBackPressed();
        assertNull(shadowOf(again).getResultIntent());
    }

    private MainActivity landlordTab(final String zhima) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> ((TextView) main.findViewById(R.id.tv_landlord_zhima)).getText().toString().equals(zhima));
        return main;
    }

    /**
     * Invokes every declared method of that name, including private ones, with the same arguments.
     * An overload whose parameters don't fit throws IllegalArgumentException, and a name with no
     * match does nothing.
     */
    private static void bridgeCall(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    /** The text the score dial draws. */
    private static String dialText(Activity a) {
        // The bitmap only gives the view something to draw on; ShadowCanvas records the drawText
        // calls for reading back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        a.findViewById(R.id.dialview).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Returns the most recent drawn text, or an empty string before anything is drawn, so
        // callers can poll safely.
        return drawn.getTextHistoryCount() == 0 ? "" : drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text;
    }
}
