/*
 * Drives the older account screens as a user would, each against the fresh backend from
 * AppTestSupport. The login screen holds login, register and password-reset fragments that share
 * view ids, so every page is reached through page(), which waits until that fragment is no longer
 * hidden and then searches only its own view. Codes are read from the backend with lastCode after
 * sendCode has waited for the sent toast. Success is judged by the screen finishing, MainActivity
 * being the next started activity, the toast shown, and the UID saved in SPUtils matching the
 * backend's record.
 */
package com.dorvarel.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.activity.user.RegisterStepThreeActivity;
import com.dorvarel.ui.activity.user.RegisterStepTwoActivity;
import com.dorvarel.ui.activity.user.UserLoginActivity;
import com.dorvarel.ui.fargment.user.UserLoginFragment;
import com.dorvarel.ui.fargment.user.UserRegisterFragment;
import com.dorvarel.ui.fargment.user.UserRetrieverFragment;
import com.dorvarel.utils.SPUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Older account screens, started directly: the three-page login screen and register step two. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountScreensTest extends AppTestSupport {

    @Test
    public void registerPageSignsUpANewLandlordAndOpensTheMainScreen() throws Exception {
        // Every test uses its own number; 13800000105 appears twice, which is harmless because
        // startBackend makes a new backend per test.
        String mobile = "13800000101";
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        View login = page(screen, UserLoginFragment.class);
        // The register link switches fragments; page() then waits until the register page is the
        // one shown.
        login.findViewById(R.id.tv_register).performClick();
        View register = page(screen, UserRegisterFragment.class);
        type(register, R.id.et_nickname, "老周");
        // On this page et_name takes the mobile number and et_nickname the display name.
        type(register, R.id.et_name, mobile);
        // The code has to be requested, and the request answered, before lastCode can return it.
        sendCode(screen, register);
        type(register, R.id.et_verify, backend.lastCode(mobile));
        type(register, R.id.et_password, "secret12");
        register.findViewById(R.id.bt_register).performClick();

        // Finishing marks the end of the registration; waitUntil keeps the main looper running so
        // the OkHttp answer reaches the screen.
        waitUntil(() -> screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(screen.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // Comparing with the backend's own record shows that the app stored the uid from the
        // server's answer.
        assertEquals(backend.user(mobile).get("uid").getAsString(), SPUtils.newInstance(TangoApp.getContext()).getUID());
    }

    @Test
    public void registerPageVoiceCodeLabelSendsACodeAndLeavesThePasswordMasked() throws Exception {
        String mobile = "13800000105";
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        page(screen, UserLoginFragment.class).findViewById(R.id.tv_register).performClick();
        View register = page(screen, UserRegisterFragment.class);
        type(register, R.id.et_name, mobile);
        type(register, R.id.et_password, "secret12");
        // A password is typed first, so the check that follows shows the voice-code click leaves
        // its masking alone.
        register.findViewById(R.id.tv_voice_code).performClick();

        EditText password = (EditText) register.findViewById(R.id.et_password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        waitForToast(screen.getString(R.string.send_code_voice));
        // A code exists for this mobile only if the click reached the backend.
        assertNotNull(backend.lastCode(mobile));
    }

    @Test
    public void forgottenPasswordIsResetThenThePasswordPageLogsInWithIt() throws Exception {
        String mobile = "13800000102";
        // Precondition: an account with the old password, made straight through the backend's API
        // rather than through a screen.
        post("/api/push/sendverifyuser", new JSONObject().put("mobile", mobile));
        post("/api/user/registerpwd", new JSONObject().put("mobile", mobile).put("nationalNumber", "86")
                .put("identifyCode", backend.lastCode(mobile)).put("password", "oldpass1"));

        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        View retriever = retrieverPageFilledIn(screen, mobile, "newpass1");
        retriever.findViewById(R.id.bt_retriever).performClick();
        // After the reset toast the screen must be back on the login page, which the next check
        // asserts.
        waitForToast(screen.getString(R.string.update_psd));
        assertFalse(fragment(screen, UserLoginFragment.class).isHidden());

        View login = page(screen, UserLoginFragment.class);
        // The password fields (et_name, et_password) are used only after ll_normal is clicked; the
        // code login uses et_name_fast instead.
        login.findViewById(R.id.ll_normal).performClick();
        type(login, R.id.et_name, mobile);
        type(login, R.id.et_password, "newpass1");
        login.findViewById(R.id.bt_login).performClick();
        waitUntil(() -> screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(screen.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordResetWithoutANetworkReportsItAndFreesTheScreen() throws Exception {
        String mobile = "13800000105";
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        View retriever = retrieverPageFilledIn(screen, mobile, "newpass1");
        // The backend stops only after the page is filled, since sending the code needs it; only
        // the reset request then fails.
        backend.stop();
        retriever.findViewById(R.id.bt_retriever).performClick();
        waitForToast(screen.getString(R.string.net_slow));
        // The dialog shown last has to be closed again after the failure, so the screen is not
        // left blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void quickLoginPageLogsInWithTheTextedCode() throws Exception {
        String mobile = "13800000103";
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        View login = page(screen, UserLoginFragment.class);
        // The login page opens on the code login, so no switch is needed before typing into
        // et_name_fast.
        type(login, R.id.et_name_fast, mobile);
        sendCode(screen, login);
        type(login, R.id.et_verify, backend.lastCode(mobile));
        login.findViewById(R.id.bt_login_fast).performClick();

        waitUntil(() -> screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(backend.user(mobile).get("uid").getAsString(), SPUtils.newInstance(TangoApp.getContext()).getUID());
    }

    @Test
    public void registerStepTwoSendsAVoiceCodeAndGoesOnToThePassword() throws Exception {
        String mobile = "13800000104";
        // Step two reads mobile, areaCode and type from its start intent; type "1" must be passed
        // on to step three.
        Intent start = new Intent(TangoApp.getContext(), RegisterStepTwoActivity.class)
                .putExtra("mobile", mobile).putExtra("areaCode", "86").putExtra("type", "1");
        RegisterStepTwoActivity step = Robolectric.buildActivity(RegisterStepTwoActivity.class, start).setup().get();
        assertEquals(step.getString(R.string.register_input_title), text(step, R.id.tv_title));
        assertEquals(mobile, text(step, R.id.tv_register_tel));
        // The next button stays disabled until a code is entered.
        assertFalse(step.findViewById(R.id.rl_register_2).isEnabled());

        step.findViewById(R.id.tv_register_voice_code).performClick();
        waitForToast(step.getString(R.string.login_send_code_voice_success));
        ((EditText) step.findViewById(R.id.et_register_ver_code)).setText(backend.lastCode(mobile));
        assertTrue(step.findViewById(R.id.rl_register_2).isEnabled());
        step.findViewById(R.id.rl_register_2).performClick();
        // No wait is needed: the click starts step three at once, without a network round trip.
        Intent next = shadowOf(step).getNextStartedActivity();
        assertEquals(RegisterStepThreeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
    }

    /** Opens the password page from the login page and fills in the mobile, the texted code and a new password. */
    private View retrieverPageFilledIn(UserLoginActivity screen, String mobile, String password) throws Exception {
        // The tv_retriever link opens the password-reset page.
        page(screen, UserLoginFragment.class).findViewById(R.id.tv_retriever).performClick();
        View retriever = page(screen, UserRetrieverFragment.class);
        type(retriever, R.id.et_name, mobile);
        sendCode(screen, retriever);
        type(retriever, R.id.et_verify, backend.lastCode(mobile));
        type(retriever, R.id.et_password, password);
        return retriever;
    }

    /** Asks for a code on a page and waits until the page says it was sent. */
    private static void sendCode(Activity screen, View page) throws Exception {
        // Earlier toasts are cleared so that a toast with the same text from a previous send
        // cannot satisfy waitForToast at once.
        ShadowToast.reset();
        page.findViewById(R.id.tv_count).performClick();
        waitForToast(screen.getString(R.string.send_code_sms));
    }

    /** The pages share view ids, so views are looked up in one page's own view. */
    private static View page(UserLoginActivity screen, Class<? extends Fragment> type) throws Exception {
        // Right after a switch the fragment can exist but still be hidden; reading it then would
        // give the page that is not shown.
        waitUntil(() -> !fragment(screen, type).isHidden());
        return fragment(screen, type).getView();
    }

    private static Fragment fragment(UserLoginActivity screen, Class<? extends Fragment> type) {
        // The first fragment of the type wins; if there is none, the test fails with that type's
        // name.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
