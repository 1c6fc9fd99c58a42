/*
 * Tests the settings screen reached from the landlord tab against the test backend. The tests
 * cover clearing the image cache, logging out first with the server stopped and then for real,
 * changing the password by SMS code, and sending feedback. openSettings keeps the MainActivity in
 * main so the logout test can check that it finishes too. After logout the test checks the stored
 * UID, token, push alias and user table, and that the server refuses the old token.
 */
package com.dorvarel.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import cn.jpush.android.api.JPushInterface;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.activity.StartActivity;
import com.dorvarel.ui.activity.user.LoginActivity;
import com.dorvarel.utils.SPUtils;
import com.solidfire.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen from the landlord tab: cache, log out, password, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /**
     * All three tests share this account, and each test logs in for itself.
     */
    private static final String MOBILE = "13800000024";

    /**
     * Set by openSettings and read only by the logout test.
     */
    private MainActivity main;

    @Test
    public void clearCacheThenLogOutEndsTheLoginAndALaterStartGoesToLogin() throws Exception {
        String token = loginAs(MOBILE).getToken();
        // A 5120-byte file gives the size label a known value: 5120 / 1024 = 5.00KB.
        File cached = new File(TangoApp.getContext().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[5120]);
        }
        final PersonalSettingActivity settings = openSettings();
        assertEquals("5.00KB", text(settings, R.id.tv_clear));
        settings.findViewById(R.id.re_setting_clear).performClick();
        // Clearing waits for confirmation in a dialog.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        // Once empty, the label shows 0KB without decimals, unlike the two-decimal size shown
        // before.
        assertEquals("0KB", text(settings, R.id.tv_clear));
        assertFalse(cached.exists());

        // with the server out of reach the login stays and the loading goes away
        backend.stop();
        settings.findViewById(R.id.tv_exit).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        // This is the loading dialog shown after the confirmation. It is captured before waiting
        // so that a later dialog cannot take its place in the check.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        assertFalse(settings.isFinishing());
        assertEquals(token, TangoApp.getToken());
        // start() returns the backend's base URL, which is assigned again because the app builds
        // requests from BASE_URL.
        TangoApis.BASE_URL = backend.start();

        settings.findViewById(R.id.tv_exit).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitUntil(settings::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Logout also finishes the main screen that openSettings kept.
        assertTrue(main.isFinishing());
        assertEquals("", SPUtils.newInstance(TangoApp.getContext()).getUID());
        assertEquals("", TangoApp.getToken());
        assertNull(JPushInterface.getRecordedAlias());
        assertTrue(new UserUtils(TangoApp.getContext()).getUserList().isEmpty());
        // The server must now refuse the old token with the code the test expects for it.
        assertEquals(10401, postWithToken(token, "/api/user/v3.1.3/getuserinfo").getInt("code"));

        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Advancing the clock lets the start screen's timed step run; with no login left, it opens
        // LoginActivity.
        idleFor(2000);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordBySmsCodeThenLogInWithTheNewOne() throws Exception {
        loginAs(MOBILE);
        PersonalSettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_updata_psd).performClick();
        final PersonalModifyPwdActivity pwd = Robolectric.buildActivity(PersonalModifyPwdActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The current mobile is shown with a +86 prefix and a space.
        assertEquals("+86 " + MOBILE, text(pwd, R.id.tv_current_phone));
        pwd.findViewById(R.id.tv_get_verification_code).performClick();
        // The code button's label changes once sending starts, so the backend has a code before
        // lastCode reads it.
        waitUntil(() -> !text(pwd, R.id.tv_get_verification_code).equals("获取验证码"));
        ((EditText) pwd.findViewById(R.id.et_verification_code)).setText(backend.lastCode(MOBILE));
        ((EditText) pwd.findViewById(R.id.et_new_pwd)).setText("newpass8");
        pwd.findViewById(R.id.bton_confirm_sunmit).performClick();
        waitUntil(pwd::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.bton_pwd_login).performClick();
        ((EditText) login.findViewById(R.id.et_pwd_tel)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.et_pwd_login)).setText("secret1");
        // The old password is refused first, which proves the change reached the server, and the
        // new one then opens MainActivity.
        login.findViewById(R.id.rl_login_pwd).performClick();
        waitForToast("密码错误");
        ((EditText) login.findViewById(R.id.et_pwd_login)).setText("newpass8");
        login.findViewById(R.id.rl_login_pwd).performClick();
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentAndStored() throws Exception {
        loginAs(MOBILE);
        PersonalSettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_feedback).performClick();
        final PersonalFeedbackActivity feedback = Robolectric.buildActivity(PersonalFeedbackActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        String content = "日历页面希望可以批量设置价格";
        ((EditText) feedback.findViewById(R.id.et_input_feedback_content)).setText(content);
        // The counter shows the content length over a limit of 200. String.length counts UTF-16
        // units, which equals the character count for this text.
        assertEquals(content.length() + "/200", text(feedback, R.id.tv_amount));
        ((EditText) feedback.findViewById(R.id.et_feedback_way)).setText("host@example.com");
        feedback.findViewById(R.id.bton_feedback_ok).performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // get(0) expects this feedback to be the first the backend holds.
        JsonObject stored = backend.feedback().get(0);
        assertEquals(content, stored.get("content").getAsString());
        assertEquals("host@example.com", stored.get("contactWay").getAsString());
        // The feedback is tied to the logged-in user's uid.
        assertEquals(backend.user(MOBILE).get("uid").getAsString(), stored.get("uid").getAsString());
    }

    private PersonalSettingActivity openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_personal).performClick();
        // The looper is idled so the tab switch finishes before the settings row is clicked;
        // unlike the other helpers, this one does not wait for user info.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_landlord_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PersonalSettingActivity.class, next).setup().get();
    }

    private static JSONObject postWithToken(String token, String path) throws Exception {
        // Sends the raw token as the Authorization header with an empty JSON object body. The
        // response body is parsed as JSON, and callers read its code field.
        Request request = new Request.Builder().url(TangoApis.BASE_URL + path).addHeader("Authorization", token)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}")).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }
}
