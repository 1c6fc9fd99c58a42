/*
 * Checks the landlord handbook and the customer-service call reached from the personal tab. The
 * handbook screen is built from the intent the tab starts, and tapping its tips tab swaps which of
 * the two panels and underlines are visible. The call path needs a phone permission: the test
 * grants it, delivers the permission result by hand, then taps the dial button in the dialog that
 * follows. Only after that does it look for the call intent.
 */
package com.dorvarel.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The landlord handbook's tabs and the customer-service call from the landlord tab. */
@RunWith(RobolectricTestRunner.class)
public class HandbookTest extends AppTestSupport {

    @Test
    public void handbookTabsSwitchAndCustomerServiceIsCalledOnceThePhonePermissionIsGranted() throws Exception {
        loginAs("13800000025");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.ll_guide).performClick();
        PersonalGuideActivity guide = Robolectric.buildActivity(PersonalGuideActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The flow panel is shown first and the tips panel is hidden.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.view_flow).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.view_tips).getVisibility());
        guide.findViewById(R.id.ll_guide_tips).performClick();
        assertEquals(View.GONE, guide.findViewById(R.id.view_flow).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.view_line_flow).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.view_tips).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.view_line_tips).getVisibility());

        main.findViewById(R.id.ll_landlord_kefu).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer permission requests, so the result is delivered by hand
        // after the grant, which lets the customer-service dialog appear.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "客服电话：400-000-0000"));
        // The dialog button is found by its text, not by an id.
        find(dialog.getWindow().getDecorView(), "拨打").performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        // Other intents may be recorded before the call, so started intents are taken one by one
        // until the `ACTION_CALL` one appears.
        while (!Intent.ACTION_CALL.equals(call.getAction())) {
            call = shadowOf(main).getNextStartedActivity();
        }
        // The number is dialled as digits only, without the hyphens shown in the dialog.
        assertEquals("tel:4000000000", call.getDataString());
    }
}
