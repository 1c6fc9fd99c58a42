/*
 * Logs in, lets the start screen route to the main screen, then taps each bottom tab and checks
 * which fragment shows in the content container. shownFragment finds the single visible fragment
 * in that container and fails if there is more than one.
 */
package com.dorvarel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.ui.fargment.HouseFragment;
import com.dorvarel.ui.fargment.LandlordFragment;
import com.dorvarel.ui.fargment.MessageFragment;
import com.dorvarel.ui.fargment.OrderFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After a login a later start opens the main screen; it opens on the orders tab and switches between its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    @Test
    public void mainScreenShowsOrdersFirstAndSwitchesTabs() throws Exception {
        loginAs("13900000001");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Two seconds of idle time cover the start screen's delay before it starts the next
        // screen.
        idleFor(2000);
        Intent next = shadowOf(start).getNextStartedActivity();
        // With a login already stored, the route goes straight to the main screen instead of the
        // guide.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil(() -> true);
        // The orders tab is the one shown first.
        assertEquals(OrderFragment.class, shownFragment(main));
        main.findViewById(R.id.ll_tab_house).performClick();
        waitUntil(() -> true);
        assertEquals(HouseFragment.class, shownFragment(main));
        main.findViewById(R.id.ll_tab_message).performClick();
        waitUntil(() -> true);
        assertEquals(MessageFragment.class, shownFragment(main));
        main.findViewById(R.id.ll_tab_personal).performClick();
        waitUntil(() -> true);
        assertEquals(LandlordFragment.class, shownFragment(main));
        main.findViewById(R.id.ll_tab_order).performClick();
        waitUntil(() -> true);
        // Going back to the orders tab shows the same fragment class again.
        assertEquals(OrderFragment.class, shownFragment(main));
    }

    /** The one fragment in the tab container that is added and not hidden. */
    private static Class<?> shownFragment(MainActivity main) {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments outside the content container, and ones hidden by a tab switch, are
            // ignored.
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fl_content) {
                // A second visible fragment in the container fails the test here.
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        // Null when no fragment is shown.
        return shown;
    }
}
