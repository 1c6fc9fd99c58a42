/*
 * Exercises login by SMS code or password, registration, password reset, third-party login and the
 * country code picker against the test backend. SMS codes are read from the backend rather than
 * received by a phone. Each flow ends with MainActivity being started, after which the UID the app
 * stored is compared with the backend's user record. The third-party tests set a system property
 * naming the account the WeChat button yields, and clear it in finally. registerByApi creates
 * accounts over HTTP so that the password tests can skip the registration screen.
 */
package com.dorvarel.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.activity.WebViewActivity;
import com.dorvarel.utils.SPUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in by code or password, pick a country code, third-party login, register, reset the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    @Test
    public void logInWithSmsCodeCreatesTheAccountAndOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_quickly_tel, "13800000001");
        click(login, R.id.tv_login_ver_code);
        // Waiting for the send-success toast ensures the backend has issued a code before lastCode
        // reads it.
        waitForToast(login.getString(R.string.login_send_code_sms_success));
        type(login, R.id.et_login_ver_code, backend.lastCode("13800000001"));
        click(login, R.id.rl_login_quickly);
        // Code login with an unknown mobile creates the account, which is why the backend holds a
        // uid for it below.
        waitForStart(login, MainActivity.class);

        String uid = backend.user("13800000001").get("uid").getAsString();
        assertEquals(uid, SPUtils.newInstance(TangoApp.getContext()).getUID());
        // The local user table's first entry must hold the mobile just used.
        assertEquals("13800000001", new UserUtils(TangoApp.getContext()).getUserList().get(0).getMobile());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInWithPasswordAfterAWrongOneShowsTheServerMessage() throws Exception {
        // The account is created through the API, so only the password login screen is under test.
        registerByApi("13800000002", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // bton_pwd_login switches the screen to password mode before its fields are filled.
        click(login, R.id.bton_pwd_login);
        type(login, R.id.et_pwd_tel, "13800000002");
        type(login, R.id.et_pwd_login, "wrong");
        click(login, R.id.rl_login_pwd);
        waitForToast("密码错误");
        // Besides the toast, a wrong password also shows an inline error text.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login_text_pwd).getVisibility());

        type(login, R.id.et_pwd_login, "secret1");
        click(login, R.id.rl_login_pwd);
        waitForStart(login, MainActivity.class);
        assertEquals(backend.user("13800000002").get("uid").getAsString(), TangoApp.getUID());
    }

    @Test
    public void registerOpensMainAndATakenMobileShowsItsMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.bton_pwd_login);
        click(login, R.id.tv_login_register);
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        click(register, R.id.tv_reg_protocol);
        WebViewActivity agreement = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        // The protocol link opens the web view on the registration agreement page, which is read
        // back as the shadow WebView's last loaded URL.
        assertEquals("http://web.example/tgweb_app/templates/html/register.html",
                shadowOf((WebView) ((ViewGroup) agreement.findViewById(R.id.ll_web)).getChildAt(0)).getLastLoadedUrl());
        fillRegister(register, "13800000003");
        waitForStart(register, MainActivity.class);
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertEquals(backend.user("13800000003").get("uid").getAsString(), TangoApp.getUID());

        // A second register screen built from the same intent tries the now-taken mobile. It shows
        // the server's message and stays open.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        fillRegister(again, "13800000003");
        waitForToast("该手机号已注册");
        assertTrue(!again.isFinishing());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        registerByApi("13800000004", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.bton_pwd_login);
        click(login, R.id.tv_login_forget_pwd);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.et_forget_pwd_tel, "13800000004");
        click(forget, R.id.tv_forget_pwd_ver_code);
        waitForToast(forget.getString(R.string.login_send_code_sms_success));
        type(forget, R.id.et_forget_pwd_ver_code, backend.lastCode("13800000004"));
        type(forget, R.id.et_pwd_forget_pwd, "secret2");
        click(forget, R.id.rl_forget_pwd_submit);
        waitUntil(() -> forget.isFinishing());
        assertEquals(forget.getString(R.string.forget_pwd_modify_success), ShadowToast.getTextOfLatestToast());

        // The original login screen is still in password mode, so only its fields are retyped.
        type(login, R.id.et_pwd_tel, "13800000004");
        type(login, R.id.et_pwd_login, "secret2");
        click(login, R.id.rl_login_pwd);
        waitForStart(login, MainActivity.class);
    }

    @Test
    public void unboundThirdPartyAccountAsksForAPhoneAndBindingOpensMain() throws Exception {
        // The property names the third-party account the WeChat button returns, and finally clears
        // it so other tests don't see it.
        System.setProperty("stub.umeng.account", "wx-openid-1:微信用户");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login, R.id.iv_wechat);
            // bt_bind is null until the phone-binding view appears, so its presence is polled.
            waitUntil(() -> login.findViewById(R.id.bt_bind) != null);
            // The third-party buttons are hidden while binding.
            assertEquals(View.GONE, login.findViewById(R.id.ll_third_login).getVisibility());

            type(login, R.id.et_name, "13800000005");
            click(login, R.id.tv_count);
            waitForToast(login.getString(R.string.login_send_code_sms_success));
            type(login, R.id.et_verify, backend.lastCode("13800000005"));
            click(login, R.id.bt_bind);
            waitForStart(login, MainActivity.class);
            String uid = backend.user("13800000005").get("uid").getAsString();
            assertEquals(uid, TangoApp.getUID());

            // The same account is now bound, so a later login goes straight to MainActivity
            // without the bind view.
            LoginActivity later = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(later, R.id.iv_wechat);
            waitForStart(later, MainActivity.class);
        } finally {
            System.clearProperty("stub.umeng.account");
        }
    }

    @Test
    public void backFromThePhoneBindPageShowsTheThirdPartyButtonsAgain() throws Exception {
        // A different account id keeps this account unbound, whichever test ran first.
        System.setProperty("stub.umeng.account", "wx-openid-2:微信用户");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login, R.id.iv_wechat);
            waitUntil(() -> login.findViewById(R.id.bt_bind) != null);
            assertEquals(View.GONE, login.findViewById(R.id.ll_third_login).getVisibility());

            login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Both key-down and key-up are sent. Back then closes the bind view and restores the
            // login form instead of finishing the screen.
            login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(login.findViewById(R.id.rl_login_quickly).isShown());
            assertFalse(login.isFinishing());
            assertEquals(View.VISIBLE, login.findViewById(R.id.ll_third_login).getVisibility());
        } finally {
            System.clearProperty("stub.umeng.account");
        }
    }

    @Test
    public void pickedCountryCodeIsShownAndSentWithTheLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_quickly_country_code);
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterCountryCodeActivity picker =
                Robolectric.buildActivity(RegisterCountryCodeActivity.class, next).setup().get();
        final RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_sticky);
        // Rows exist only after the adapter binds them, so the child count is polled.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        View row = null;
        // Only attached children are searched, so the +852 row must be among those on screen;
        // otherwise row stays null and the click below throws.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            View child = list.getChildAt(i);
            if ("+852".equals(((TextView) child.findViewById(R.id.tv_code)).getText().toString())) {
                row = child;
            }
        }
        row.findViewById(R.id.rl_content_wrapper).performClick();
        // Clicking a row finishes the picker at once.
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are delivered, as the system would deliver them.
        shadowOf(login).receiveResult(next, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.tv_quickly_country_code)).getText().toString());

        type(login, R.id.et_quickly_tel, "61234567");
        click(login, R.id.tv_login_ver_code);
        waitForToast(login.getString(R.string.login_send_code_sms_success));
        type(login, R.id.et_login_ver_code, backend.lastCode("61234567"));
        click(login, R.id.rl_login_quickly);
        waitForStart(login, MainActivity.class);
        // The backend stores the country code without the plus sign.
        assertEquals("852", backend.user("61234567").get("nationalNumber").getAsString());
    }

    /**
     * Types the mobile, requests a code, waits for the send toast and enters the code. It then
     * types a fixed password and submits, leaving the caller to wait for the outcome.
     */
    private void fillRegister(RegisterActivity register, String mobile) throws Exception {
        type(register, R.id.et_register_tel, mobile);
        click(register, R.id.tv_reg_ver_code);
        waitForToast(register.getString(R.string.login_send_code_sms_success));
        type(register, R.id.et_reg_ver_code, backend.lastCode(mobile));
        type(register, R.id.et_pwd_reg, "secret1");
        click(register, R.id.rl_register);
    }

    private void registerByApi(String mobile, String password) throws Exception {
        // Requests an SMS code, then registers with it under country code 86. Neither JSON
        // response is checked.
        post("/api/push/sendverifyuser", new JSONObject().put("mobile", mobile).put("sendMode", "sms"));
        post("/api/user/registerpwd", new JSONObject().put("mobile", mobile)
                .put("identifyCode", backend.lastCode(mobile)).put("password", password)
                .put("nationalNumber", "86"));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
