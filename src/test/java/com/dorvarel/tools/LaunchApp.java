/*
 * Runs the app from its launcher intent against an in-process Backend and follows up to five
 * started screens. It then prints the last screen's visible view tree and saves the screen as a
 * PNG. The backend URL is written into TangoApis and into the house page's map URL before any
 * activity starts. HTTP to other hosts is routed to the same port through JVM proxy properties.
 * Each screen gets three seconds of looper time before its next started activity is taken, and a
 * screen that starts none ends the walk.
 */
package com.dorvarel.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import com.dorvarel.api.TangoApis;
import com.dorvarel.ui.activity.landlor.HouseSearchDetailsActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the backend stand-in on this machine, then the launcher activity
 * from the manifest (TangoApp is created first), following each screen that the flow starts until
 * one stays. Prints that screen's view tree and writes target/screenshots/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Backend backend = new Backend();
        TangoApis.BASE_URL = backend.start();
        // the house page's web map names a fixed address: point it at this machine
        HouseSearchDetailsActivity.MAP_BASE_URL = TangoApis.BASE_URL;
        // the image hosts the app names are served by the stand-in too, as the JVM's HTTP proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port is the backend's own port, read from its URL.
        System.setProperty("http.proxyPort", String.valueOf(new java.net.URL(TangoApis.BASE_URL).getPort()));
        // Loopback hosts are left off the proxy and reached directly.
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        System.out.println("backend stand-in at " + TangoApis.BASE_URL);

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity = null;
        // At most five hops, so a chain of screens that keep starting others cannot run on
        // forever.
        for (int step = 0; intent != null && step < 5; step++) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            System.out.println("screen: " + activity.getClass().getName());
            // 30 rounds of 100 ms advance the main looper by 3 seconds of simulated time. The 20
            // ms real sleeps, 600 ms in all, give work on other threads a chance to finish.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            // Null when the screen started nothing, which ends the loop with this screen as the
            // result.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "launcher.png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        backend.stop();
    }

    /**
     * A view that is not visible is skipped together with its whole subtree; each level down
     * indents two more spaces.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a positive id get a name.
        String id = v.getId() > 0 && v.getResources() != null ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View v) {
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
