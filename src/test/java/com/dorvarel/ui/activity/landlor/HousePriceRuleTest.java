/*
 * Robolectric tests that drive the landlord price and booking-rule screens, then check both what
 * the backend stored and what a reopened screen shows. Each test first calls newHouse, which logs
 * in, creates one house through the API and keeps its id in houseId. listRow, detail and stored
 * all read that same house back. priceType and priceRule build the two entry intents from those
 * reads, and start builds a fully set-up activity from an intent. Because each screen is built on
 * its own, waitForStart and returnTo carry the start and result hand-off between a parent and its
 * child by hand, and the calendar helpers turn a date into the grid position of its cell.
 */
package com.dorvarel.ui.activity.landlor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.HouseForbiddingActUtils;
import com.dorvarel.entity.HouseForbiddingAct;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.entity.HouseListBean;
import com.dorvarel.ui.fargment.HouseFragment;
import com.dorvarel.ui.view.stickygridheaders.StickyGridHeadersGridView;
import com.solidfire.gson.Gson;
import com.solidfire.gson.JsonObject;
import com.solidfire.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Prices and booking rules, from the house list's price button and from the checklist. */
@RunWith(RobolectricTestRunner.class)
public class HousePriceRuleTest extends AppTestSupport {

    /**
     * Id of the house made by newHouse, set afresh in each test; detail sends it and the calendar
     * test looks up stored days with it.
     */
    private String houseId;

    /** A logged-in landlord with one new house at an address outside China (all fee rows shown). */
    private void newHouse() throws Exception {
        // stored() reads the backend's houses under this same number, so the two must match.
        loginAs("13900000011");
        // The saved address's id comes back as the bare "data" string and links the new house to
        // it in the next call.
        String addrId = post("/api/house/houseAddress/save", new JSONObject().put("address", "新宿1-1")
                .put("vagueAddr", "新宿").put("biotope", "1").put("doornum", "101").put("national", "10002")
                .put("province", "0").put("city", "0").put("area", "0").put("longitude", "139.7")
                .put("latitude", "35.6")).getString("data");
        // The create answer's houseId is what detail and the calendar checks later depend on.
        houseId = post("/api/house/host/v2/save", new JSONObject().put("roomtype", "31").put("roommode", "1")
                .put("houseAddrId", addrId)).getJSONObject("data").getString("houseId");
    }

    /** The house as a row of the list, which HosueListAdapter hands to the price screens. */
    private HouseListBean listRow() throws Exception {
        // Asks for status 0, page 1 of 10 rows; the test takes the first row of that page as the
        // new house.
        JSONObject answer = post("/api/house/host/v2/getListByStatus", new JSONObject().put("uid", TangoApp.getUID())
                .put("status", 0).put("pageNum", 1).put("pageSize", 10));
        // Only the first list entry is turned back into JSON text and parsed by Gson into the
        // app's row type.
        return new Gson().fromJson(answer.getJSONObject("pageInfo").getJSONArray("list").getJSONObject(0).toString(),
                HouseListBean.class);
    }

    /** The house as the checklist loads it and hands it to the price-rule screen. */
    private HouseInfo detail() throws Exception {
        JSONObject answer = post("/api/house/host/v2/getDetail", new JSONObject().put("uid", TangoApp.getUID())
                .put("houseId", houseId).put("appSource", "2"));
        // The reply's "data" object is parsed into HouseInfo.
        return new Gson().fromJson(answer.getJSONObject("data").toString(), HouseInfo.class);
    }

    /**
     * The raw JSON the backend holds for the login's first house; asserts read saved rules
     * straight from it rather than through the screens.
     */
    private JsonObject stored() {
        return backend.houses("13900000011").get(0);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and first
        // loads are in place before the test clicks.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands a finished child's result back to the screen that started it. */
    private static void returnTo(Activity parent, Intent started, Activity child) {
        // The parent receives the child's result code and data for the intent it started, as
        // onActivityResult would on a device; call it only after the child has finished and set
        // its result.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private Intent priceType() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HousePriceTypeActivity.class);
        // The list row goes in under the "houseInfo" extra.
        intent.putExtra("houseInfo", listRow());
        return intent;
    }

    private Intent priceRule() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseSupplementPriceRuleActivity.class);
        // Same "houseInfo" extra name as priceType, but holding the detail object rather than the
        // list row.
        intent.putExtra("houseInfo", detail());
        return intent;
    }

    @Test
    public void basePriceSetFromPriceButtonShowsInHouseList() throws Exception {
        newHouse();
        // A bare FragmentActivity hosts HouseFragment, so the list is tested without MainActivity;
        // commitNow attaches the fragment before findViewById looks for the list.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HouseFragment()).commitNow();
        final ListView list = (ListView) host.get().findViewById(R.id.lv_house_main);
        // the on-sale tab's first answer lands before the tab is switched, or it may land after
        waitUntil(() -> list.getAdapter() != null);
        // Switches to the not-on-sale tab, then waits for more than two rows before reading a
        // price.
        host.get().findViewById(R.id.tv_house_no_sell).performClick();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // The first row that has a price view still shows the no-price text.
        assertEquals("暂无价格", rowPrice(list));

        // The price-type screen is built on its own from the list row, not started from the list.
        HousePriceTypeActivity type = start(HousePriceTypeActivity.class, priceType());
        type.findViewById(R.id.rl_normal).performClick();
        // The intent the normal-price row started is built into the child and later used again by
        // returnTo.
        Intent toNormal = waitForStart(type, HouseNormalPriceActivity.class);
        HouseNormalPriceActivity normal = start(HouseNormalPriceActivity.class, toNormal);
        ((EditText) normal.findViewById(R.id.et_price)).setText("300");
        // The title bar's right button saves; the stored dayPrice is checked only once the screen
        // is finishing.
        normal.findViewById(R.id.tv_right).performClick();
        waitUntil(normal::isFinishing);
        assertEquals("300", stored().getAsJsonObject("priceRule").get("dayPrice").getAsString());
        // The type screen's price row is checked only after it has received the child's result.
        returnTo(type, toNormal, normal);
        assertEquals("300元/晚", text(type, R.id.tv_price));

        // The host is paused and resumed, and the test then waits for the row to read ¥300.
        host.pause().resume();
        waitUntil(() -> "¥300".equals(rowPrice(list)));
    }

    private static String rowPrice(ListView list) {
        // Each row is built fresh with getView(i, null, list), which does not need the list to
        // have laid out its children; rows without a price view are passed over, and null means
        // none had one.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView price = row.findViewById(R.id.tv_house_price);
            if (price != null) {
                return price.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void weekendDaysAndPriceAreSavedAndShownAgain() throws Exception {
        newHouse();
        HousePriceTypeActivity type = start(HousePriceTypeActivity.class, priceType());
        type.findViewById(R.id.rl_weekend).performClick();
        Intent toWeekend = waitForStart(type, HouseWeekendPriceActivity.class);
        HouseWeekendPriceActivity weekend = start(HouseWeekendPriceActivity.class, toWeekend);
        // The weekend-day picker opens as a popup; Friday and Saturday are toggled on and
        // confirmed.
        weekend.findViewById(R.id.rl_weekend_set).performClick();
        View days = popup();
        days.findViewById(R.id.rl_friday).performClick();
        days.findViewById(R.id.rl_saturday).performClick();
        days.findViewById(R.id.tv_ok).performClick();
        // The chosen days show joined with 、 on the weekend screen.
        assertEquals("周五、周六", text(weekend, R.id.tv_weekend_set));
        ((EditText) weekend.findViewById(R.id.et_price)).setText("350");
        weekend.findViewById(R.id.tv_right).performClick();
        waitUntil(weekend::isFinishing);
        JsonObject price = stored().getAsJsonObject("priceRule");
        // Friday and Saturday are stored as the day numbers 5 and 6, comma-joined.
        assertEquals("5,6", price.get("weekendDay").getAsString());
        assertEquals("350", price.get("weekendPrice").getAsString());
        returnTo(type, toWeekend, weekend);
        assertEquals("350元/晚", text(type, R.id.tv_weekend_price));

        // A second type screen built from a new list read shows the stored weekend price with no
        // result handed to it, once its load is done.
        final HousePriceTypeActivity again = start(HousePriceTypeActivity.class, priceType());
        waitUntil(() -> "350元/晚".equals(text(again, R.id.tv_weekend_price)));
        again.findViewById(R.id.rl_weekend).performClick();
        // Reopening the weekend screen from that screen fills in both the days and the price.
        HouseWeekendPriceActivity reopened = start(HouseWeekendPriceActivity.class,
                waitForStart(again, HouseWeekendPriceActivity.class));
        assertEquals("周五、周六", text(reopened, R.id.tv_weekend_set));
        assertEquals("350", text(reopened, R.id.et_price));
    }

    /** Position in the calendar's own list of a day from today on: months from this one, Sunday first. */
    private static int calendarIndex(Calendar day) {
        // Starts at the first of the current month and walks one month at a time until it reaches
        // day's month and year; the time of day stays as now, which does not change the month
        // steps.
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        int index = 0;
        while (month.get(Calendar.MONTH) != day.get(Calendar.MONTH) || month.get(Calendar.YEAR) != day.get(Calendar.YEAR)) {
            // Each month before day's adds its leading blank cells (DAY_OF_WEEK - 1, so 0 when it
            // starts on a Sunday) plus its day count; a 31-day month that starts on a Wednesday
            // adds 3 + 31 = 34.
            index += month.get(Calendar.DAY_OF_WEEK) - 1 + month.getActualMaximum(Calendar.DAY_OF_MONTH);
            month.add(Calendar.MONTH, 1);
        }
        // Inside the target month the leading blanks are added to the zero-based day: a month
        // starting on a Wednesday puts day 10 at 3 + 9 = 12 past the earlier months.
        return index + month.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
    }

    /** The grid position of the calendar's day cell at this index of its own list (headers and fillers skipped). */
    private static int position(StickyGridHeadersGridView grid, int index) {
        // k counts only cells the grid adapter reports as enabled, starting at -1 so the first
        // enabled cell is k = 0; if positions 0 to 7 are disabled and 8 to 10 enabled, index 0
        // gives 8 and index 2 gives 10.
        ListAdapter cells = grid.getAdapter();
        for (int p = 0, k = -1; p < cells.getCount(); p++) {
            if (cells.isEnabled(p) && ++k == index) {
                return p;
            }
        }
        // Fewer enabled cells than index + 1 fails the test here rather than tapping a wrong cell.
        throw new AssertionError("no cell " + index);
    }

    private static void tapDay(StickyGridHeadersGridView grid, int index) {
        int p = position(grid, index);
        // Builds the cell view fresh and sends it, with its position and id 0, to the grid's
        // item-click listener as a tap would.
        grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, 0);
    }

    private static long midnight(Calendar day) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the result is exactly the start of
        // that date in the default time zone, the key the test looks calendar days up by.
        c.clear();
        c.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void dateRangePricedAndClosedIsReadBackIntoCalendar() throws Exception {
        newHouse();
        HousePriceTypeActivity type = start(HousePriceTypeActivity.class, priceType());
        // This row opens the calendar screen.
        type.findViewById(R.id.rl_volume).performClick();
        Intent toCalendar = waitForStart(type, HouseVolumePriceActivity.class);
        HouseVolumePriceActivity calendar = start(HouseVolumePriceActivity.class, toCalendar);
        final StickyGridHeadersGridView grid = (StickyGridHeadersGridView) calendar.findViewById(R.id.gv_calendar);
        // Taps wait until the grid has an adapter.
        waitUntil(() -> grid.getAdapter() != null);

        Calendar today = Calendar.getInstance();
        Calendar after = Calendar.getInstance();
        // The range runs from today to two days on, three days in all, and may cross into the next
        // month, which calendarIndex walks into.
        after.add(Calendar.DAY_OF_MONTH, 2);
        tapDay(grid, calendarIndex(today));
        // The first tap's popup is answered with tv_house_room and the second tap's with
        // tv_house_whole, after which the price editor popup opens.
        popup().findViewById(R.id.tv_house_room).performClick();
        tapDay(grid, calendarIndex(after));
        popup().findViewById(R.id.tv_house_whole).performClick();
        View editor = popup();
        ((EditText) editor.findViewById(R.id.et_price)).setText("456");
        ((EditText) editor.findViewById(R.id.et_count)).setText("1");
        ((Switch) editor.findViewById(R.id.sw_sellStatus)).setChecked(false);
        // Price 456, count 1 and the sell switch turned off are confirmed together for the range.
        editor.findViewById(R.id.tv_confirm).performClick();
        final long last = midnight(after);
        // The test waits for the last day's record, then checks that the first day was stored
        // disabled.
        waitUntil(() -> backend.calendarDay(houseId, last) != null);
        assertEquals("1", backend.calendarDay(houseId, midnight(today)).get("disable").getAsString());

        // A new calendar built from the same intent must show the stored price and the stop-sale
        // label in the last day's cell.
        HouseVolumePriceActivity again = start(HouseVolumePriceActivity.class, toCalendar);
        final StickyGridHeadersGridView grid2 = (StickyGridHeadersGridView) again.findViewById(R.id.gv_calendar);
        waitUntil(() -> grid2.getAdapter() != null);
        View cell = grid2.getAdapter().getView(position(grid2, calendarIndex(after)), null, grid2);
        assertEquals("¥456", ((TextView) cell.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("停售", ((TextView) cell.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void cleaningFeeAndNightsLimitAreSavedAndShownInRules() throws Exception {
        newHouse();
        HouseSupplementPriceRuleActivity rules = start(HouseSupplementPriceRuleActivity.class, priceRule());
        // The cleaning-fee row opens its own screen; the over-fee row's popup is answered with
        // tv_house_room before the fee is typed.
        rules.findViewById(R.id.rl_house_clear_fee).performClick();
        Intent toFee = waitForStart(rules, HouseSupplementClearFeeActivity.class);
        HouseSupplementClearFeeActivity fee = start(HouseSupplementClearFeeActivity.class, toFee);
        fee.findViewById(R.id.rl_over_fee).performClick();
        popup().findViewById(R.id.tv_house_room).performClick();
        ((EditText) fee.findViewById(R.id.et_clear_fee)).setText("80");
        fee.findViewById(R.id.tv_right).performClick();
        waitUntil(fee::isFinishing);
        returnTo(rules, toFee, fee);
        // The rules screen shows the fee with its unit only after the child's result reaches it.
        assertEquals("80元", text(rules, R.id.tv_clear_fee_state));

        rules.findViewById(R.id.rl_house_live_day_limit).performClick();
        Intent toDays = waitForStart(rules, HouseSupplementLiveDaysActivity.class);
        // Minimum 2 and maximum 30 nights are entered; the rules screen summary shows only the
        // minimum.
        HouseSupplementLiveDaysActivity days = start(HouseSupplementLiveDaysActivity.class, toDays);
        ((EditText) days.findViewById(R.id.et_live_min_day)).setText("2");
        ((EditText) days.findViewById(R.id.et_live_max_day_input)).setText("30");
        days.findViewById(R.id.tv_right).performClick();
        waitUntil(days::isFinishing);
        returnTo(rules, toDays, days);
        assertEquals("最少 2 晚", text(rules, R.id.tv_limit_day_num));

        // A new rules screen built from a fresh detail read shows both saved values, and the
        // maximum of 30 is checked inside the live-days screen.
        HouseSupplementPriceRuleActivity again = start(HouseSupplementPriceRuleActivity.class, priceRule());
        assertEquals("80元", text(again, R.id.tv_clear_fee_state));
        assertEquals("最少 2 晚", text(again, R.id.tv_limit_day_num));
        again.findViewById(R.id.rl_house_live_day_limit).performClick();
        HouseSupplementLiveDaysActivity reopened = start(HouseSupplementLiveDaysActivity.class,
                waitForStart(again, HouseSupplementLiveDaysActivity.class));
        assertEquals("30", text(reopened, R.id.et_live_max_day_input));
    }

    @Test
    public void decimalMinimumStayIsSaved() throws Exception {
        newHouse();
        HouseSupplementPriceRuleActivity rules = start(HouseSupplementPriceRuleActivity.class, priceRule());
        rules.findViewById(R.id.rl_house_live_day_limit).performClick();
        HouseSupplementLiveDaysActivity days = start(HouseSupplementLiveDaysActivity.class,
                waitForStart(rules, HouseSupplementLiveDaysActivity.class));
        // The minimum is the decimal 1.5, and it is stored as typed.
        type(days, R.id.et_live_min_day, "1.5");
        type(days, R.id.et_live_max_day_input, "30");
        days.findViewById(R.id.tv_right).performClick();
        waitUntil(days::isFinishing);
        assertEquals("1.5", stored().getAsJsonObject("inhomeRule").get("minday").getAsString());
    }

    @Test
    public void advanceDaysPickerOpenedAgainStillEndsAtThirtyDays() throws Exception {
        newHouse();
        // A first rules screen is built and left alone; the one used is a second build of the same
        // screen.
        start(HouseSupplementPriceRuleActivity.class, priceRule());
        HouseSupplementPriceRuleActivity rules = start(HouseSupplementPriceRuleActivity.class, priceRule());
        rules.findViewById(R.id.rl_house_advance_day).performClick();
        View picker = popup();
        // Dragging 30 steps and then 10 more goes past the end of the advance-day choices.
        drag(picker.findViewById(R.id.pv_list), 30);
        // dragged on past the last choice, the picker stays on it
        drag(picker.findViewById(R.id.pv_list), 10);
        picker.findViewById(R.id.bt_ok).performClick();
        // The label fills in once the choice is confirmed, and reads 30 days on screen and "30" in
        // orderDayNum.
        waitUntil(() -> !text(rules, R.id.tv_advance_day_num).isEmpty());
        assertEquals("30天", text(rules, R.id.tv_advance_day_num));
        assertEquals("30", stored().getAsJsonObject("inhomeRule").get("orderDayNum").getAsString());
    }

    @Test
    public void cancellationRuleChosenFromItsContentIsSaved() throws Exception {
        newHouse();
        HouseSupplementPriceRuleActivity rules = start(HouseSupplementPriceRuleActivity.class, priceRule());
        rules.findViewById(R.id.rl_house_unsubscribe_rule).performClick();
        Intent toRule = waitForStart(rules, HouseSupplementUnsubscribeActivity.class);
        HouseSupplementUnsubscribeActivity rule = start(HouseSupplementUnsubscribeActivity.class, toRule);
        // The strict row opens its content screen, whose title names the rule.
        rule.findViewById(R.id.rl_house_unsubscribe_strict).performClick();
        Intent toContent = waitForStart(rule, HouseSupplementUnsubscribeContentActivity.class);
        HouseSupplementUnsubscribeContentActivity content = start(HouseSupplementUnsubscribeContentActivity.class, toContent);
        assertEquals("严格", text(content, R.id.tv_title));
        // Confirming on the content screen marks the strict rule as chosen in the rule list once
        // the result is handed back.
        content.findViewById(R.id.tv_right).performClick();
        returnTo(rule, toContent, content);
        assertEquals("已选择", text(rule, R.id.tv_unsubscribe_strict_choose));
        // Saving stores refundRule "3" for the strict choice and finishes the screen.
        rule.findViewById(R.id.tv_right).performClick();
        waitUntil(rule::isFinishing);
        assertEquals("3", stored().getAsJsonObject("dealRule").get("refundRule").getAsString());
        returnTo(rules, toRule, rule);
        assertEquals("严格", text(rules, R.id.tv_unsubscribe_rule_state));
        // A new rules screen built from a fresh detail also shows the strict rule.
        assertEquals("严格", text(start(HouseSupplementPriceRuleActivity.class, priceRule()), R.id.tv_unsubscribe_rule_state));
    }

    @Test
    public void forbiddenActsAreCheckedSavedAndCheckedAgain() throws Exception {
        newHouse();
        // The dictionary answer carries the forbidden-act list as a JSON string under key "11000";
        // a TypeToken is needed because List<HouseForbiddingAct> has no class literal.
        JSONObject dict = post("/api/dt/gethouselist", new JSONObject().put("type", "0"));
        List<HouseForbiddingAct> acts = new Gson().fromJson(dict.getJSONObject("data").getString("11000"),
                new TypeToken<List<HouseForbiddingAct>>() { }.getType());
        // The acts are written to the local store before the no-doing screen opens.
        new HouseForbiddingActUtils(TangoApp.getContext()).insertAll(acts);

        HouseSupplementPriceRuleActivity rules = start(HouseSupplementPriceRuleActivity.class, priceRule());
        rules.findViewById(R.id.rl_house_no_doing).performClick();
        Intent toActs = waitForStart(rules, HouseSupplementNoDoingActivity.class);
        HouseSupplementNoDoingActivity noDoing = start(HouseSupplementNoDoingActivity.class, toActs);
        ListView list = (ListView) noDoing.findViewById(R.id.lv_no_doing);
        // Rows 0 and 2 are tapped, leaving row 1 unchecked.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        noDoing.findViewById(R.id.tv_right).performClick();
        waitUntil(noDoing::isFinishing);
        // houseLimitList holds the ids of the two chosen acts in row order, so ids 4 and 9 would
        // give [4,9].
        assertEquals("[" + acts.get(0).getId() + "," + acts.get(2).getId() + "]",
                stored().getAsJsonObject("inhomeRule").get("houseLimitList").toString());
        returnTo(rules, toActs, noDoing);
        assertEquals("已设置2项", text(rules, R.id.tv_no_doing_str));

        HouseSupplementPriceRuleActivity again = start(HouseSupplementPriceRuleActivity.class, priceRule());
        again.findViewById(R.id.rl_house_no_doing).performClick();
        HouseSupplementNoDoingActivity reopened = start(HouseSupplementNoDoingActivity.class,
                waitForStart(again, HouseSupplementNoDoingActivity.class));
        ListView list2 = (ListView) reopened.findViewById(R.id.lv_no_doing);
        // Reopened from a new detail read, row 0 comes back checked and row 1 does not.
        assertTrue(((Checkable) list2.getAdapter().getView(0, null, list2)).isChecked());
        assertFalse(((Checkable) list2.getAdapter().getView(1, null, list2)).isChecked());
    }
}
