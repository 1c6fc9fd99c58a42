package com.dorvarel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;
import com.dorvarel.api.TangoApis;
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
