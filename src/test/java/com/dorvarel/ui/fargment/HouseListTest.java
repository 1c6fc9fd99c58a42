/*
 * Checks the landlord's houses tab against houses made through the API: one complete, submitted,
 * approved and put online, and one left blank. Tapping the sell and no-sell labels switches
 * between the on-sale and off-sale lists. rows() renders each adapter item and reads its title and
 * status text. The second test checks paging, where the first page shows 10 of 12 houses, and that
 * leaving and returning reloads from the first page without duplicate rows.
 */
package com.dorvarel.ui.fargment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.view.XListView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The houses tab lists on-sale and off-sale houses and takes a house offline. */
@RunWith(RobolectricTestRunner.class)
public class HouseListTest extends AppTestSupport {

    @Test
    public void housesListedByStatusAndOneTakenOfflineMoves() throws Exception {
        loginAs("13800000007");
        // newHouse returns the house id. This house is completed, submitted, approved (which
        // leaves it offline but ready) and then put online.
        String onSale = newHouse("海景公寓");
        completeHouse(onSale);
        post("/api/house/host/v2/submit", new JSONObject().put("houseId", onSale));
        backend.reviewHouse(onSale, true, "");
        post("/api/house/host/online", new JSONObject().put("houseId", onSale).put("online", "true"));
        // A house with no title stays in the off-sale list with the "no title" and "to be
        // completed" labels.
        newHouse(null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_house).performClick();
        // The tab's fragment builds its view only after the tab tap, so the list is looked up
        // until it exists.
        waitUntil(() -> main.findViewById(R.id.lv_house_main) != null);
        final XListView list = (XListView) main.findViewById(R.id.lv_house_main);
        waitUntil(() -> rows(list).size() == 1);
        assertEquals(Arrays.asList("海景公寓 已上架"), rows(list));

        main.findViewById(R.id.tv_house_no_sell).performClick();
        waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).endsWith("待完善"));
        assertEquals(Arrays.asList("暂无标题 待完善"), rows(list));

        main.findViewById(R.id.tv_house_sell).performClick();
        waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).endsWith("已上架"));
        // Asking the adapter for the view at the header count builds a fresh row for the first
        // house. Its handle then acts on that house.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        TextView handle = (TextView) row.findViewById(R.id.tv_house_list_handle);
        assertEquals("下架", handle.getText().toString());
        handle.performClick();
        // The confirm dialog's button carries the same "take offline" text as the handle.
        clickText(ShadowDialog.getLatestDialog(), "下架");
        waitUntil(() -> rows(list).isEmpty());

        main.findViewById(R.id.tv_house_no_sell).performClick();
        waitUntil(() -> rows(list).size() == 2);
        // The house taken offline now appears in the off-sale list, after the untitled one.
        assertEquals(Arrays.asList("暂无标题 待完善", "海景公寓 已下架"), rows(list));
    }

    @Test
    public void secondPageThenLeavingAndReturningListsEachHouseOnce() throws Exception {
        loginAs("13800000007");
        // Twelve houses are more than the first page of 10, so a second page is needed.
        for (int i = 1; i <= 12; i++) {
            newHouse("房源" + i);
        }
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        main.findViewById(R.id.ll_tab_house).performClick();
        waitUntil(() -> main.findViewById(R.id.lv_house_main) != null);
        final XListView list = (XListView) main.findViewById(R.id.lv_house_main);
        waitUntil(() -> list.getAdapter() != null);
        main.findViewById(R.id.tv_house_no_sell).performClick();
        waitUntil(() -> rows(list).size() == 10);
        // The adapter's last position is the footer. The click goes to the parent of its "see
        // more" text.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        ((View) find(footer, "查看更多").getParent()).performClick();
        waitUntil(() -> rows(list).size() == 12);

        // away to another screen and back: the tab reloads from its first page
        mainCtl.pause().resume();
        waitUntil(() -> rows(list).size() == 10);
        // Ten distinct row texts show that no house was listed twice after the reload.
        assertEquals(10, new HashSet<>(rows(list)).size());
    }

    /** Title and state label of each row the list shows. */
    private static List<String> rows(XListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return rows;
        }
        // Headers and footers are skipped, so only house rows are read.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_house_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_house_status)).getText());
        }
        return rows;
    }
}
