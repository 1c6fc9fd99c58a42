/*
 * Checks that a login attempt against a stopped backend ends in the network-failure toast and
 * returns the password form to its ready state.
 */
package com.dorvarel.presenter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.ui.activity.user.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The answer envelope every presenter rests on, through the login screen's presenter. */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest extends AppTestSupport {

    @Test
    public void unreachableBackendIsReportedAsANetworkFailureAndTheFormComesBack() throws Exception {
        // The backend is stopped before the screen is built, so the login request cannot connect.
        backend.stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches to the password form before its fields are filled.
        login.findViewById(R.id.bton_pwd_login).performClick();
        ((TextView) login.findViewById(R.id.et_pwd_tel)).setText("13800000009");
        ((TextView) login.findViewById(R.id.et_pwd_login)).setText("secret1");
        login.findViewById(R.id.rl_login_pwd).performClick();

        waitForToast(login.getString(R.string.net_not));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login_text_pwd).getVisibility());
    }
}
