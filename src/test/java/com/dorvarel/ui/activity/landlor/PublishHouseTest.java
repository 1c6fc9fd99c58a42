/*
 * Robolectric tests of the landlord's publish flow, starting from the houses tab of MainActivity.
 * The flow picks a saved address or enters one on the map screen, chooses a house type, reaches
 * the new house's checklist and checks what the backend saved. Both map tests set the
 * stub.amap.location system property to a latitude, longitude and country before anything starts,
 * and clearLocation removes it after every test so it does not carry into the next. chooseType and
 * pick are shared steps between screens. The last test instead builds and completes a house
 * through the API, submits it from its checklist, and follows it through rejection and deletion.
 */
package com.dorvarel.ui.activity.landlor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.ui.activity.MainActivity;
import java.util.List;
import com.solidfire.gson.JsonObject;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing a new house from the houses tab, its checklist, submit and rejection. */
@RunWith(RobolectricTestRunner.class)
public class PublishHouseTest extends AppTestSupport {

    @After
    public void clearLocation() {
        System.clearProperty("stub.amap.location");
    }

    @Test
    public void publishFromSavedAddressThenByRegionPickers() throws Exception {
        // The saved house later carries these located coordinates as its latitude and longitude.
        System.setProperty("stub.amap.location", "39.91,116.41,中国");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        loginAs("13800000008");
        // One address is saved through the API first, so the title button opens the saved-address
        // list rather than the map.
        post("/api/house/houseAddress/save", new JSONObject().put("vagueAddr", "中国北京市朝阳区望京小区")
                .put("biotope", "望京小区").put("doornum", "1号").put("address", "中国北京市朝阳区望京小区1号")
                .put("national", "10001").put("province", "110000").put("city", "110100").put("area", "110105")
                .put("latitude", "39.99").put("longitude", "116.47"));

        // The houses title bar's right button starts the publish flow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_house).performClick();
        waitUntil(() -> main.findViewById(R.id.lv_house_main) != null);
        ((View) main.findViewById(R.id.HouseMainListTitle).findViewById(R.id.tv_right)).performClick();
        HouseSupplementAddressListActivity addresses = next(main, HouseSupplementAddressListActivity.class);
        ListView addressList = (ListView) addresses.findViewById(R.id.listview_address);
        // Row 1 is the saved address; more than one child must be laid out before it is clicked.
        waitUntil(() -> addressList.getChildCount() > 1);
        shadowOf(addressList).performItemClick(1);
        addresses.findViewById(R.id.tv_right).performClick();
        // Confirming the address leads to the type screen, and chooseType goes on to the new
        // house's checklist, whose address shows the saved vagueAddr.
        HouseSupplementMainActivity first = chooseType(next(addresses, HouseSupplementTypeActivity.class));
        waitUntil(() -> text(first, R.id.tv_house_address_content).equals("中国北京市朝阳区望京小区"));
        assertEquals("整租 / 四合院", text(first, R.id.tv_house_type_content));

        ((View) main.findViewById(R.id.HouseMainListTitle).findViewById(R.id.tv_right)).performClick();
        // Publishing again now goes through add-address to the map.
        HouseSupplementAddressListActivity again = next(main, HouseSupplementAddressListActivity.class);
        again.findViewById(R.id.ll_add_address).performClick();
        HouseSupplementWebViewMapActivity map = next(again, HouseSupplementWebViewMapActivity.class);
        map.findViewById(R.id.rl_spca).performClick();
        // Country, province, city and area are picked in turn; each pick returns the next list
        // screen it started.
        Activity states = next(map, HouseSupplementStatesActivity.class);
        Activity province = pick(states, "中国");
        Activity city = pick(province, "北京市");
        Activity area = pick(city, "北京市");
        pick(area, "东城区");
        waitUntil(() -> !text(map, R.id.tv_spca).isEmpty());
        assertEquals("中国北京市东城区", text(map, R.id.tv_spca));
        // Picking the area leaves all four region screens finishing and the map showing the joined
        // region text.
        assertTrue(states.isFinishing() && province.isFinishing() && city.isFinishing() && area.isFinishing());
        ((EditText) map.findViewById(R.id.et_detail_address)).setText("幸福小区");
        ((EditText) map.findViewById(R.id.et_doornum)).setText("3号楼201");
        MapView mapView = (MapView) map.findViewById(R.id.map);
        // An ACTION_UP touch reaches the map before confirming, with no camera move.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        map.findViewById(R.id.tv_right).performClick();
        HouseSupplementMainActivity second = chooseType(next(map, HouseSupplementTypeActivity.class));
        waitUntil(() -> text(second, R.id.tv_house_address_content).equals("中国北京市东城区幸福小区"));

        // The second house is the one made through the map; its address is fetched from the detail
        // API.
        List<JsonObject> houses = backend.houses("13800000008");
        assertEquals(2, houses.size());
        JSONObject addr = post("/api/house/host/v2/getDetail", new JSONObject().put("houseId",
                houses.get(1).get("houseId").getAsString())).getJSONObject("data").getJSONObject("houseResourceAddr");
        // Address, area code and coordinates are joined into one string so a mismatch shows them
        // all; the coordinates are the stubbed located point, not the first saved address's.
        assertEquals("中国北京市东城区幸福小区3号楼201 110101 39.91,116.41", addr.getString("address") + " "
                + addr.getString("area") + " " + addr.getString("latitude") + "," + addr.getString("longitude"));
    }

    @Test
    public void mapDraggedOffTheLocatedPointSavesTheDraggedCentre() throws Exception {
        System.setProperty("stub.amap.location", "39.91,116.41,中国");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        loginAs("13800000010");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_house).performClick();
        waitUntil(() -> main.findViewById(R.id.lv_house_main) != null);
        ((View) main.findViewById(R.id.HouseMainListTitle).findViewById(R.id.tv_right)).performClick();
        // With no saved address for this login, the title button goes straight to the map.
        HouseSupplementWebViewMapActivity map = next(main, HouseSupplementWebViewMapActivity.class);
        map.findViewById(R.id.rl_spca).performClick();
        // Nested picks walk country, province, city and area in one line.
        pick(pick(pick(pick(next(map, HouseSupplementStatesActivity.class), "中国"), "北京市"), "北京市"), "东城区");
        waitUntil(() -> !text(map, R.id.tv_spca).isEmpty());
        type(map, R.id.et_detail_address, "幸福小区");
        type(map, R.id.et_doornum, "3号楼201");
        // The drag: the map reports the camera's new centre and the touch ends.
        MapView mapView = (MapView) map.findViewById(R.id.map);
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.93, 116.43), 15));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs any main-thread work queued by the move and the touch before confirming.
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.tv_right).performClick();
        HouseSupplementMainActivity house = chooseType(next(map, HouseSupplementTypeActivity.class));
        waitUntil(() -> text(house, R.id.tv_house_address_content).equals("中国北京市东城区幸福小区"));

        JSONObject addr = post("/api/house/host/v2/getDetail", new JSONObject().put("houseId",
                backend.houses("13800000010").get(0).get("houseId").getAsString())).getJSONObject("data").getJSONObject("houseResourceAddr");
        // The saved coordinates are the moved camera centre, not the stubbed 39.91,116.41.
        assertEquals("39.93,116.43", addr.getString("latitude") + "," + addr.getString("longitude"));
    }

    @Test
    public void submittedHouseGoesToReviewAndRejectedOneShowsTheReason() throws Exception {
        loginAs("13800000009");
        // The house is made and completed through the API, so the checklist is waited on until
        // both statuses read done.
        String houseId = newHouse(null);
        completeHouse(houseId);
        HouseSupplementMainActivity checklist = checklist(houseId);
        waitUntil(() -> text(checklist, R.id.tv_house_img_statu).equals("已完成")
                && text(checklist, R.id.tv_house_info_statu).equals("已完成"));
        // Submitting finishes the checklist with a toast and leaves the house in state "5" in the
        // backend.
        checklist.findViewById(R.id.bt_house_handle).performClick();
        waitUntil(checklist::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("5", backend.houses("13800000009").get(0).get("state").getAsString());

        // The backend rejects the house with a reason, and a new checklist then shows the
        // rejection section.
        backend.reviewHouse(houseId, false, "照片不清晰");
        HouseSupplementMainActivity rejected = checklist(houseId);
        waitUntil(() -> rejected.findViewById(R.id.ll_house_no_pass).getVisibility() == View.VISIBLE);
        // The reason text appears twice, joined by a newline.
        assertEquals("照片不清晰\n照片不清晰", text(rejected, R.id.tv_no_pass));
        rejected.findViewById(R.id.bt_house_delete).performClick();
        // The delete button asks in a dialog; its 删除 button deletes, leaving the login with no
        // houses.
        clickText(ShadowDialog.getLatestDialog(), "删除");
        waitUntil(rejected::isFinishing);
        assertTrue(backend.houses("13800000009").isEmpty());
    }

    private HouseSupplementMainActivity checklist(String houseId) {
        // Opens the checklist for a house id alone.
        return Robolectric.buildActivity(HouseSupplementMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseSupplementMainActivity.class)
                        .putExtra("houseId", houseId)).setup().get();
    }

    /** Picks the type (the picker's preselected entry) and whole renting, then goes on. */
    private HouseSupplementMainActivity chooseType(HouseSupplementTypeActivity type) throws Exception {
        type.findViewById(R.id.rl_house_type).performClick();
        // The latest popup after each click is the one that click opened, so the type picker is
        // confirmed before the rent popup opens.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_ok).performClick();
        type.findViewById(R.id.rl_house_rent_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_house_whole).performClick();
        // Going on from the type screen starts the checklist, which next builds.
        type.findViewById(R.id.tv_right).performClick();
        return next(type, HouseSupplementMainActivity.class);
    }

    /** Clicks the row of a region list showing this name and builds the screen it opens. */
    private Activity pick(Activity screen, String name) throws Exception {
        // Only laid-out children are searched, so the name must be among the visible rows; a
        // missing name clicks nothing.
        ListView list = (ListView) screen.findViewById(R.id.listview);
        waitUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString())) {
                shadowOf(list).performItemClick(i);
                break;
            }
        }
        // Whatever screen the click started is built by its class name; null when the click
        // started none.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
