/*
 * Drives the landlord profile-edit screen end to end under Robolectric. Each field's editor is
 * opened by a click, either as a popup or as an activity built from the recorded intent, and the
 * result intent is then handed back by hand with receiveResult. The first test edits nickname,
 * gender, birthday and city, then opens a fresh main screen to confirm that the values come back
 * from the backend. The second test walks the camera permission, capture and crop steps and checks
 * the uploaded avatar. Both tests reach the edit screen through openEditFromLandlordTab.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.view.WheelView.WheelView;
import com.qiniu.android.storage.UploadManager;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The landlord edits nickname, gender, birthday and city; a reload of the landlord tab shows them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalEditInfoTest extends AppTestSupport {

    @Test
    public void nicknameGenderBirthdayAndCityAreKeptAndShownAfterAReload() throws Exception {
        String mobile = "13800000021";
        loginAs(mobile);
        // The placeholder name shows that the account starts with no nickname, and waiting for it
        // means the user info has loaded before any editing.
        final PersonalEditInfoActivity edit = openEditFromLandlordTab("还没有设置昵称");

        edit.findViewById(R.id.rl_personal_nickname).performClick();
        // Robolectric does not launch started activities, so the test builds each one from its
        // recorded intent and later returns that activity's result intent itself.
        Intent next = shadowOf(edit).getNextStartedActivity();
        final PersonalNameAbuoutActivity name = Robolectric.buildActivity(PersonalNameAbuoutActivity.class, next).setup().get();
        ((EditText) name.findViewById(R.id.et_text)).setText("海边小屋");
        name.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> name.isFinishing());
        // Without this hand-delivered result the edit screen never updates tv_nickname, and the
        // assertion fails.
        shadowOf(edit).receiveResult(next, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("海边小屋", text(edit, R.id.tv_nickname));

        edit.findViewById(R.id.rl_personal_sex).performClick();
        // The wait on tv_sex shows that rl_two in the gender popup is expected to set the value
        // shown as 女.
        popup().findViewById(R.id.rl_two).performClick();
        // The label is polled rather than asserted at once, so it may change some time after the
        // click returns.
        waitUntil(() -> text(edit, R.id.tv_sex).equals("女"));

        edit.findViewById(R.id.rl_personal_birthday).performClick();
        // The reload assertion expects 1990年05月20日. The zero-based indexes 4 and 19 give month 05
        // and day 20, and index 2017 - 1990 = 27 on the first wheel must land on 1990. These
        // indexes therefore depend on the item order of each wheel.
        View dates = popup();
        ((WheelView) dates.findViewById(R.id.id_reg_province)).setCurrentItem(2017 - 1990);
        ((WheelView) dates.findViewById(R.id.id_reg_city)).setCurrentItem(4);
        ((WheelView) dates.findViewById(R.id.id_reg_district)).setCurrentItem(19);
        dates.findViewById(R.id.tv_confirm).performClick();
        // No label is checked here; a non-empty birthday in the backend's user record shows that
        // the save reached the server.
        waitUntil(() -> !backend.user(mobile).get("birthday").getAsString().isEmpty());

        edit.findViewById(R.id.rl_personal_city).performClick();
        Intent toCity = shadowOf(edit).getNextStartedActivity();
        PersonalCityActivity city = Robolectric.buildActivity(PersonalCityActivity.class, toCity).setup().get();
        // City choice has two levels: the province row starts the area list, and the picked area's
        // result passes back through the city screen to the edit screen.
        clickRow((ListView) city.findViewById(R.id.lv_citys), "广东省");
        Intent toArea = shadowOf(city).getNextStartedActivity();
        final PersonalAreaActivity area = Robolectric.buildActivity(PersonalAreaActivity.class, toArea).setup().get();
        clickRow((ListView) area.findViewById(R.id.lv_citys), "深圳市");
        waitUntil(() -> area.isFinishing());
        // Results are delivered innermost first, area to city and then city to edit. The city
        // screen needs the area result before its own result intent holds the choice.
        shadowOf(city).receiveResult(toArea, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        shadowOf(edit).receiveResult(toCity, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("深圳市", text(edit, R.id.tv_city));

        // A new MainActivity reloads user info, so the asserts below check what the backend kept,
        // not the old edit screen's state. Waiting for the new nickname confirms that the reload
        // happened.
        PersonalEditInfoActivity again = openEditFromLandlordTab("海边小屋");
        assertEquals("海边小屋", text(again, R.id.tv_nickname));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("1990年05月20日", text(again, R.id.tv_birthday));
        assertEquals("深圳市", text(again, R.id.tv_city));
        // The backend stores the city as a location code; the test pins the exact code expected
        // for the chosen city.
        assertEquals("440300", backend.user(mobile).get("location").getAsString());
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndSaved() throws Exception {
        String mobile = "13800000121";
        loginAs(mobile);
        PersonalEditInfoActivity edit = openEditFromLandlordTab("还没有设置昵称");
        edit.findViewById(R.id.rl_personal_face).performClick();
        // rl_first in the avatar popup takes the camera path.
        popup().findViewById(R.id.rl_first).performClick();
        // A fresh install asks for the camera first; the user allows it.
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Granting on the shadow application alone does not resume the flow. The activity's
        // callback must get the grant result before it starts the capture intent.
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        // The camera and then the cropper write their pictures where they were told.
        Intent shot = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // No camera app runs, so the test writes the picture to the intent's EXTRA_OUTPUT path
        // itself. Without it the next step would find no file.
        writePhoto(shot);
        // The data intent is null because the picture goes to the output path, not into the
        // result.
        shadowOf(edit).receiveResult(shot, Activity.RESULT_OK, null);
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        writePhoto(crop);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);

        waitForToast("修改成功");
        String avatar = backend.user(mobile).get("avatar").getAsString();
        assertTrue(avatar, avatar.startsWith("http://img.example-cdn.example/face_"));
        // The storage key is the avatar URL with the CDN prefix removed. A non-null stored file
        // under that key shows that the upload used the same name that was saved as the avatar.
        assertNotNull(UploadManager.getStoredFile(avatar.substring("http://img.example-cdn.example/".length())));
    }

    /**
     * Writes a 60x60 bitmap, compressed as JPEG at quality 90, to the path of the intent's
     * EXTRA_OUTPUT Uri. An intent without that extra gives a NullPointerException.
     */
    private static void writePhoto(Intent toApp) throws Exception {
        Uri out = toApp.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    /** A fresh main screen, its landlord tab once the user info has arrived, then the edit screen it opens. */
    private PersonalEditInfoActivity openEditFromLandlordTab(final String shownName) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_personal).performClick();
        // Idling the main looper runs the work posted by the tab click before the name is polled.
        shadowOf(Looper.getMainLooper()).idle();
        // shownName must match exactly, so callers pass the placeholder before editing and the new
        // nickname afterwards.
        waitUntil(() -> text(main, R.id.tv_userName).equals(shownName));
        main.findViewById(R.id.tv_landlord_edit).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PersonalEditInfoActivity.class, next).setup().get();
    }

    /**
     * Rows are built with getView(i, null, list) rather than read from the list's children, so
     * rows off screen are found too, and each row must be a TextView. The first match is clicked
     * with its position as both position and id. If no row matches, an AssertionError is thrown.
     */
    private static void clickRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            if (row.getText().toString().equals(name)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
