/*
 * Runs real-name verification end to end, from the landlord tab through form entry, picking a
 * photo, cropping and submitting. The gallery and cropper do not run under Robolectric, so their
 * results are fed back by hand. For the crop, the test writes a real JPEG to the output location
 * the screen asked for. After submitting, the test checks the stored ID number, that the picture
 * was uploaded, and that a fresh landlord tab shows the under-review state.
 */
package com.dorvarel.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.ui.activity.MainActivity;
import com.qiniu.android.storage.UploadManager;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Real-name verification with name, ID number and an ID photo from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PersonalAuthTest extends AppTestSupport {

    @Test
    public void submittedIdentityIsStoredAndTheTabShowsItUnderReview() throws Exception {
        String mobile = "13800000022";
        loginAs(mobile);
        // The landlord tab must first show the not-verified state before the verification screen
        // is opened.
        MainActivity main = landlordTab(R.string.auth_not);
        main.findViewById(R.id.rl_landlord_auth).performClick();
        final PersonalAuthActivity auth = Robolectric.buildActivity(PersonalAuthActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        ((EditText) auth.findViewById(R.id.et_auth_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_auth_card_num)).setText("110101199005201234");
        auth.findViewById(R.id.iv_auth_img).performClick();
        // The photo source popup is shown through the application, and its second row starts the
        // gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_two).performClick();
        // A fresh install asks for storage first; the user allows it.
        ShadowActivity.PermissionsRequest asked = shadowOf(auth).getLastRequestedPermission();
        // The permissions are granted before the result is delivered, so checks made inside the
        // callback pass and the pick proceeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        auth.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Storage is expected first in the permission request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        // The gallery answers with a photo, the cropper writes its cut where it was told.
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery's answer carries a real JPEG file as its data.
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("id.jpg"))));
        ShadowActivity.IntentForResult crop = shadowOf(auth).getNextStartedActivityForResult();
        // The crop intent names where the cut image is to be written; the test writes there
        // itself, so a `null` result intent is enough.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        copy(photo("cut.jpg"), new File(out.getPath()));
        shadowOf(auth).receiveResult(crop.intent, Activity.RESULT_OK, null);

        auth.findViewById(R.id.tv_auth_sumbit).performClick();
        waitUntil(() -> text(auth, R.id.tv_auth).equals(auth.getString(R.string.auth_audit)));
        String pic = backend.user(mobile).get("numberPic").getAsString();
        // The stored picture URL is expected under the upload host with an `auth_` prefix.
        assertTrue(pic, pic.startsWith("http://img.cdn.example/auth_"));
        // The key after the host prefix must resolve to an uploaded file, which shows the image
        // was uploaded and not only named.
        assertNotNull(UploadManager.getStoredFile(pic.substring("http://img.cdn.example/".length())));
        assertEquals("110101199005201234", backend.user(mobile).get("number").getAsString());

        // A newly built main screen must also reach the under-review state, so the state comes
        // from the backend and not from the screen that submitted.
        landlordTab(R.string.auth_auditing);
    }

    /** A fresh main screen on the landlord tab, once it shows this real-name state. */
    private MainActivity landlordTab(final int state) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> text(main, R.id.tv_auth).equals(main.getString(state)));
        return main;
    }

    /**
     * Writes an 80×60 bitmap as a JPEG at quality 90 into the app cache, giving a real image file
     * to hand back as a gallery or crop result.
     */
    private static File photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    private static void copy(File from, File to) throws Exception {
        // Overwrites any existing file at the crop output path.
        java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
}
