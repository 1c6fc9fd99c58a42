/*
 * Covers the main screen's update check, the push alias and the country set from location. The
 * update tests publish a version on the backend, start MainActivity and act on the
 * VersionCustomDialog that versionDialog finds. An optional update can be put off and a forced one
 * cannot be dismissed. Accepting an update downloads the package and hands it to the installer
 * through a content URI. The push test sets a location through a system property, which
 * clearLocation removes after each test.
 */
package com.dorvarel.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import cn.jpush.android.api.JPushInterface;
import com.dorvarel.AppTestSupport;
import com.dorvarel.TangoApp;
import com.dorvarel.ui.view.VersionCustomDialog;
import com.dorvarel.utils.SPUtils;
import java.io.File;
import java.util.Random;
import okio.Okio;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The update check on the main screen; the push alias and the country check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndPushTest extends AppTestSupport {

    @Test
    public void optionalUpdateCanBePutOffAForcedOneCannotAndItsPackageIsDownloadedAndInstalled() throws Exception {
        loginAs("13800000026");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no version published, no dialog is expected once the screen has started its first
        // activity and the check has had time to answer.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Thread.sleep(300);
        waitUntil(() -> true);
        assertNull(versionDialog());

        // Version code 1 is offered as optional, so its dialog has the put-off button.
        backend.publishAppVersion("1.1.0", "1", "新增房东指南", new byte[] {1, 2, 3});
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> versionDialog() != null);
        Dialog optional = versionDialog();
        find(optional.getWindow().getDecorView(), "以后再说").performClick();
        assertFalse(optional.isShowing());

        byte[] apk = new byte[50000];
        // Seed 26 gives the same 50,000 package bytes on every run.
        new Random(26).nextBytes(apk);
        backend.publishAppVersion("2.0.0", "2", "重要更新", apk);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> versionDialog() != null);
        Dialog forced = versionDialog();
        assertNull(find(forced.getWindow().getDecorView(), "以后再说"));
        // Back does not close the forced dialog.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        find(forced.getWindow().getDecorView(), "立即更新").performClick();
        Intent install = null;
        // Polls for up to ten seconds, drains every started intent and keeps the last ACTION_VIEW
        // one as the install request.
        for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; ) {
            waitUntil(() -> true);
            for (Intent i; (i = shadowOf(again).getNextStartedActivity()) != null; ) {
                install = Intent.ACTION_VIEW.equals(i.getAction()) ? i : install;
            }
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // handed over from the app's own storage, where no other app can replace it
        assertFalse(new File(Environment.getExternalStorageDirectory(), "tangoapp.apk").exists());
        // The installer is granted read access to the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the URI back gives exactly the published bytes.
        assertArrayEquals(apk, Okio.buffer(Okio.source(again.getContentResolver().openInputStream(install.getData()))).readByteArray());
    }

    @Test
    public void updateWhosePackageTheServerLacksShowsDownloadFailedAndIsNotInstalled() throws Exception {
        loginAs("13800000028");
        // With a null package the version is still offered, but its download fails.
        backend.publishAppVersion("2.0.0", "2", "重要更新", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> versionDialog() != null);
        find(versionDialog().getWindow().getDecorView(), "立即更新").performClick();
        waitForToast("网络状态不稳定，请检查网络设置后重试");
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            // No install intent may be started.
            assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));
        }
    }

    @After
    public void clearLocation() {
        // Cleared after each test, so a later test's start sees no stubbed location.
        System.clearProperty("stub.amap.location");
    }

    @Test
    public void pushAliasIsTheMobileAndTheLocationSetsTheCountry() throws Exception {
        // Latitude, longitude and country name, separated by commas.
        System.setProperty("stub.amap.location", "39.90923,116.397428,中国");
        loginAs("13800000027");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(100);
        assertEquals("13800000027", JPushInterface.getRecordedAlias());

        // The main screen asks for fine location; the test grants it and reports the result the
        // way the system would.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The country name from the location is stored as its code, 10001.
        waitUntil(() -> "10001".equals(SPUtils.newInstance(TangoApp.getContext()).getCheckCountry()));
    }

    /** The update dialog, when it is the one showing last. */
    private static Dialog versionDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is the update dialog and it is still showing.
        return d instanceof VersionCustomDialog && d.isShowing() ? d : null;
    }
}
