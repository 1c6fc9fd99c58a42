/*
 * Drives a new landlord's first profile completion through the real screens. After login the main
 * screen opens the info screen, and the test visits the nickname, avatar and payout-account
 * screens from there. Robolectric records started activities instead of launching them, so each
 * step builds the next activity from the captured intent and feeds its result back with
 * receiveResult. The calls must stay in order, because each getNextStartedActivity takes the
 * latest recorded start. Finally the backend's stored user and the landlord-info endpoint are
 * checked, with picture() writing the small PNG files the gallery and crop steps read.
 */
package com.dorvarel.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementAddressListActivity;
import com.qiniu.android.storage.UploadManager;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A landlord with nothing filled in completes the profile after login. */
@RunWith(RobolectricTestRunner.class)
public class LandlordProfileTest extends AppTestSupport {

    @Test
    public void newLandlordSetsNicknameAvatarAndAccountThenGoesOnToPublishAHouse() throws Exception {
        // One mobile ties together the login, the backend's lookups of the stored user and the SMS
        // code read later.
        String mobile = "13800000006";
        loginAs(mobile);
        // setup() runs create, start and resume. For a landlord with nothing filled in, the main
        // screen is expected to start the info screen by itself, and waitForStart hands back that
        // intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent toInfo = waitForStart(main, UpdataLandlorInfoActivity.class);
        UpdataLandlorInfoActivity info = Robolectric.buildActivity(UpdataLandlorInfoActivity.class, toInfo).setup().get();
        // The "next" button stays hidden while the profile is incomplete. It is checked again once
        // nickname, avatar and account are all set.
        assertEquals(View.GONE, info.findViewById(R.id.bt_to_next).getVisibility());

        // nickname
        info.findViewById(R.id.rl_nickname).performClick();
        // Building the nickname screen from the captured intent gives it whatever extras the info
        // screen put in.
        Intent toNick = shadowOf(info).getNextStartedActivity();
        UpdataLandlorNicknameAcitivity nick = Robolectric.buildActivity(UpdataLandlorNicknameAcitivity.class, toNick).setup().get();
        ((EditText) nick.findViewById(R.id.et_landlor_nickname)).setText("小周房东");
        nick.findViewById(R.id.tv_right).performClick();
        // Saving the nickname goes through the backend before the screen finishes. Waiting for
        // isFinishing makes sure the result intent is set before it is read.
        waitUntil(nick::isFinishing);
        // Passing the original request intent lets Robolectric match it to the request code the
        // info screen used, so onActivityResult runs as on a device.
        shadowOf(info).receiveResult(toNick, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        assertEquals("小周房东", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());

        // avatar: from the gallery, cropped, uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The storage permissions granted just above let the face screen go straight to its picker
        // popup.
        info.findViewById(R.id.rl_faceimg).performClick();
        Intent toFace = shadowOf(info).getNextStartedActivity();
        UpdataLandlorFaceActivity face = Robolectric.buildActivity(UpdataLandlorFaceActivity.class, toFace).setup().get();
        face.findViewById(R.id.bt_face_upload).performClick();
        // The popup is taken from the application shadow. Its first option is the gallery, as the
        // ACTION_PICK check below confirms.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_first).performClick();
        Intent pick = shadowOf(face).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png"));
        shadowOf(face).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // After the pick result, the face screen starts a crop. The crop's EXTRA_OUTPUT Uri is
        // where the cropped image is expected, so the test writes a picture there itself before
        // reporting success.
        Intent crop = shadowOf(face).getNextStartedActivity();
        Uri cropOut = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(cropOut.getPath()));
        // The result intent is empty, so the face screen must read the cropped image from the
        // output Uri it chose, not from the result.
        shadowOf(face).receiveResult(crop, Activity.RESULT_OK, new Intent());
        face.findViewById(R.id.tv_right).performClick();
        waitUntil(face::isFinishing);
        Intent faceResult = shadowOf(face).getResultIntent();
        String avatar = faceResult.getStringExtra("avatar");
        shadowOf(info).receiveResult(toFace, Activity.RESULT_OK, faceResult);
        assertEquals("已上传", ((TextView) info.findViewById(R.id.tv_faceimg_status)).getText().toString());

        // The upload key is whatever follows the last '/': for ".../face_17" it is "face_17". With
        // no '/', lastIndexOf gives -1 and the whole string is kept.
        String key = avatar.substring(avatar.lastIndexOf('/') + 1);
        assertTrue(key.startsWith("face_"));
        // UploadManager.getStoredFile returns the bytes kept under the key, the same bytes the
        // backend serves for image-host GETs. A non-empty array shows the cropped picture was
        // really uploaded.
        assertTrue(UploadManager.getStoredFile(key).length > 0);
        assertEquals("小周房东", backend.user(mobile).get("nickname").getAsString());
        assertEquals(avatar, backend.user(mobile).get("avatar").getAsString());

        // a payout account made elsewhere shows as the default once the account row comes back
        post("/api/push/sendverifyaccount", new JSONObject().put("areaCode", "86").put("mobile", mobile).put("sendMode", "sms"));
        // The account is made through the API, not the UI, using the code that sendverifyaccount
        // just produced. Only the list screen's loading and its return to the info screen are
        // exercised here.
        post("/api/accountbankcard/addPayAccountWithVerify", new JSONObject().put("payAccount", "zhou@example.com")
                .put("username", "周明").put("type", "2").put("verifyCode", backend.lastCode(mobile))
                .put("areaCode", "86").put("mobile", mobile));
        info.findViewById(R.id.rl_account_info).performClick();
        Intent toList = shadowOf(info).getNextStartedActivity();
        UpdataLandlorAccountListActivity list = Robolectric.buildActivity(UpdataLandlorAccountListActivity.class, toList).setup().get();
        // The list becomes visible only after the accounts have loaded, so leaving earlier could
        // return before anything was fetched.
        waitUntil(() -> list.findViewById(R.id.lv_account).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.tv_left).performClick();
        // The list's result code and intent are forwarded as they are, whatever the back button
        // set. It is this return that refreshes the account row on the info screen.
        shadowOf(info).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        Button next = (Button) info.findViewById(R.id.bt_to_next);
        // With nickname, avatar and account all present, the button appears with the
        // publish-a-house label.
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("去发布房源", next.getText().toString());
        next.performClick();
        assertEquals(HouseSupplementAddressListActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // what the main screen asks for after login now comes back filled
        JSONObject landlord = post("/api/user/getLandlordInfo", new JSONObject()).getJSONObject("data");
        assertEquals(avatar, landlord.getString("avatar"));
        assertEquals("zhou@example.com", landlord.getString("defaultPayAccount"));
    }

    /** A small picture file, as the gallery or the crop app leaves it. */
    private static File picture(File file) throws Exception {
        // The crop output path's folder may not exist yet. mkdirs' result is ignored because an
        // existing folder is fine.
        file.getParentFile().mkdirs();
        // A 40×40 solid blue bitmap is enough for any decoder. Quality 100 makes no difference for
        // lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // try-with-resources closes the stream, so the file is complete before it is returned and
        // read.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
