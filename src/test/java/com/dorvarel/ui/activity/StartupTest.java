/*
 * Covers what the launcher does on first and later starts. It fills the local region, house-type,
 * facility and forbidden-act tables from the backend, routes to the guide once and to login
 * afterwards. The second test publishes a region level with no list, starts again, then publishes
 * one district. A third start is then expected to download it, so an incomplete download must not
 * count as done.
 */
package com.dorvarel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.dorvarel.AppTestSupport;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.AreaUtils;
import com.dorvarel.db.utils.HouseFacilitiesUtils;
import com.dorvarel.db.utils.HouseForbiddingActUtils;
import com.dorvarel.db.utils.HouseTypeUtils;
import com.dorvarel.db.utils.StateUtils;
import com.dorvarel.ui.activity.user.LoginActivity;
import com.solidfire.gson.JsonParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's splash, data refresh and route. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTestSupport {

    @Test
    public void firstStartShowsGuideAndFillsLocalTablesThenLaterStartGoesToLogin() throws Exception {
        final StateUtils states = new StateUtils(TangoApp.getContext());
        final HouseTypeUtils types = new HouseTypeUtils(TangoApp.getContext());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start screen's refresh fills both tables; waiting on both covers its work before the
        // other tables are checked.
        waitUntil(() -> !states.getStateList().isEmpty() && !types.getHouseTypeList().isEmpty());
        assertFalse(new HouseFacilitiesUtils(TangoApp.getContext()).getHouseFacilitiesList().isEmpty());
        assertFalse(new HouseForbiddingActUtils(TangoApp.getContext()).getHouseForbiddingActList().isEmpty());
        // Code 10001 resolves to the country name in the state table.
        assertEquals("中国", states.findCountry("10001"));

        idleFor(2000);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The start screen finishes itself once it has routed.
        assertTrue(start.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(com.dorvarel.R.id.btn_start).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // A second start without a login goes to login and skips the guide.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        idleFor(2000);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void regionDownloadLackingALevelIsFetchedAgainOnceThePlatformServesItFully() throws Exception {
        final AreaUtils areas = new AreaUtils(TangoApp.getContext());
        Robolectric.buildActivity(StartActivity.class).setup();
        waitUntil(() -> !areas.getAreaList().isEmpty());

        // The area level is published with no list, like a download that lacks that level.
        backend.publishRegions("4", "area", null);
        Robolectric.buildActivity(StartActivity.class).setup();
        // the start's version check and download answer
        final long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);

        backend.publishRegions("4", "area",
                new JsonParser().parse("[{\"code\":110108,\"name\":\"海淀区\",\"parent\":110100}]").getAsJsonArray());
        Robolectric.buildActivity(StartActivity.class).setup();
        // The district is found only if the third start fetched the level again.
        waitUntil(() -> "海淀区".equals(areas.findArea("110108")));
    }
}
