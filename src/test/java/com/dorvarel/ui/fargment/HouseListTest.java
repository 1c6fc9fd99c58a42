package com.dorvarel.ui.fargment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.view.XListView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: the houses tab lists on-sale and off-sale houses and takes a house offline. */
@RunWith(RobolectricTestRunner.class)
public class HouseListTest extends AppTestSupport {

    @Test
    public void housesListedByStatusAndOneTakenOfflineMoves() throws Exception {
        loginAs("13800000007");
        String onSale = newHouse("海景公寓");
        complete(onSale);
        post("/api/house/host/v2/submit", new JSONObject().put("houseId", onSale));
        backend.reviewHouse(onSale, true, "");
        post("/api/house/host/online", new JSONObject().put("houseId", onSale).put("online", "true"));
        newHouse("");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_house).performClick();
        waitUntil(() -> main.findViewById(R.id.lv_house_main) != null);
        final XListView list = (XListView) main.findViewById(R.id.lv_house_main);
        waitUntil(() -> rows(list).size() == 1);
        assertEquals(Arrays.asList("海景公寓 已上架"), rows(list));

        main.findViewById(R.id.tv_house_no_sell).performClick();
        waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).endsWith("待完善"));
        assertEquals(Arrays.asList("暂无标题 待完善"), rows(list));

        main.findViewById(R.id.tv_house_sell).performClick();
        waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).endsWith("已上架"));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        TextView handle = (TextView) row.findViewById(R.id.tv_house_list_handle);
        assertEquals("下架", handle.getText().toString());
        handle.performClick();
        clickText(ShadowDialog.getLatestDialog(), "下架");
        waitUntil(() -> rows(list).isEmpty());

        main.findViewById(R.id.tv_house_no_sell).performClick();
        waitUntil(() -> rows(list).size() == 2);
        assertEquals(Arrays.asList("暂无标题 待完善", "海景公寓 已下架"), rows(list));
    }

    private String newHouse(String title) throws Exception {
        String addr = post("/api/house/houseAddress/save", new JSONObject().put("vagueAddr", "北京市")
                .put("address", "北京市东城区1号").put("national", "10001").put("province", "110000")
                .put("city", "110100").put("area", "110101").put("latitude", "39.9").put("longitude", "116.4"))
                .getString("data");
        return post("/api/house/host/v2/save", new JSONObject().put("roomtype", "31").put("roommode", "1")
                .put("houseAddrId", addr)).getJSONObject("data").getString("houseId");
    }

    /** Fills every checklist item of a house through the stand-in's API. */
    private void complete(String houseId) throws Exception {
        post("/api/house/host/v3.1.3/completeHouseInfo", new JSONObject().put("houseId", houseId)
                .put("houseInfo", new JSONObject().put("roomsize", "60").put("guestNum", "2").put("maxguestNum", "4"))
                .put("houseResourceInfo", new JSONObject().put("title", "海景公寓").put("introduce", "近海"))
                .put("priceRule", new JSONObject().put("dayPrice", "300"))
                .put("dealRule", new JSONObject().put("refundRule", "1"))
                .put("inhomeRule", new JSONObject().put("minday", "1").put("maxday", "30"))
                .put("matingFacility", new JSONArray().put(1)));
        post("/api/house/beds/save", new JSONObject().put("houseId", houseId).put("bedType", "1")
                .put("bedLong", "2").put("bedWide", "1.8").put("bedCount", "1"));
        JSONArray imgs = new JSONArray();
        for (int i = 0; i < 5; i++) {
            imgs.put(new JSONObject().put("imgUrl", "house_" + i + ".png").put("imgDesc", "").put("imgLabel", ""));
        }
        post("/api/house/image/save", new JSONObject().put("houseId", houseId).put("list", imgs));
    }

    /** Title and state label of each row the list shows. */
    private static List<String> rows(XListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return rows;
        }
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_house_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_house_status)).getText());
        }
        return rows;
    }

    private static void clickText(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
