/*
 * Drives older landlord screens directly under Robolectric against the test backend, then checks
 * both what they show and what the backend holds afterwards. Each test logs in as the same
 * landlord mobile. The finance tests share paidOrdersOneSettled, which adds a payout account, a
 * house and two paid orders of 600 and settles the first, so the finance summary shows ￥540. The
 * map test fills the region pickers through pick, which waits for each picker's list to load. List
 * rows are read through rows, which keeps only items of the wanted type. Backend state is read
 * back by posting to backend API paths.
 */
package com.dorvarel.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.StateUtils;
import com.dorvarel.entity.IncomeInfo;
import com.dorvarel.entity.WithdrawCashRecordInfo;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementAddressListActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementAreaActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementCityActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementMapActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementProvinceActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementStatesActivity;
import com.dorvarel.ui.activity.landlor.HouseSupplementTypeActivity;
import com.dorvarel.ui.activity.personal.PersonalApplicantCashActivity;
import com.dorvarel.ui.activity.personal.PersonalFinanceManagerActivity;
import com.dorvarel.ui.activity.personal.PersonalIncomeDetailActivity;
import com.dorvarel.ui.activity.personal.PersonalWithdrawCashRecordActivity;
import com.dorvarel.ui.activity.personal.PersonalWithdrawCashWayDetailActivity;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Older landlord screens, started directly: the map address screen and the old finance lists. */
@RunWith(RobolectricTestRunner.class)
public class OldLandlordScreensTest extends AppTestSupport {

    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000, used to place stays that start
     * tomorrow and last two days.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * The landlord mobile every test logs in with; the payout detail test also expects it shown as
     * the account's phone.
     */
    private static final String MOBILE = "13800000201";

    @Test
    public void mapScreenSavesTheRegionStreetAndDoorAsANewHouseAddress() throws Exception {
        loginAs(MOBILE);
        // the regions come from the app's own static-data refresh on its main screen
        Robolectric.buildActivity(MainActivity.class).setup();
        // The region pickers read the local state table, so the test waits until the refresh has
        // put at least one country in it.
        waitUntil(() -> new StateUtils(TangoApp.getContext()).getStateList().size() > 0);

        Intent start = new Intent(TangoApp.getContext(), HouseSupplementMapActivity.class)
                .putExtra("address_tag", HouseSupplementAddressListActivity.ADD_ADDRESS_TAG);
        HouseSupplementMapActivity map = Robolectric.buildActivity(HouseSupplementMapActivity.class, start).setup().get();
        // Tapping the region row opens the first picker; each later picker is the activity that
        // the previous screen started.
        map.findViewById(R.id.rl_spca).performClick();
        Activity picker = pick(next(map, HouseSupplementStatesActivity.class), "中国");
        picker = pick(next(picker, HouseSupplementProvinceActivity.class), "北京市");
        picker = pick(next(picker, HouseSupplementCityActivity.class), "北京市");
        pick(next(picker, HouseSupplementAreaActivity.class), "东城区");
        // The region text is the four picked names joined with no separator, in the order country,
        // province, city, district.
        waitUntil(() -> "中国北京市北京市东城区".equals(text(map, R.id.tv_spca)));

        EditText street = (EditText) map.findViewById(R.id.et_detail_address);
        street.requestFocus();
        street.setText("和平里小区");
        map.findViewById(R.id.et_doornum).requestFocus();
        ((EditText) map.findViewById(R.id.et_doornum)).setText("302");
        // The title bar's right button saves; the street and the door number were each focused
        // before being filled.
        map.findViewById(R.id.tv_right).performClick();

        // Saving starts the house-type screen and finishes the map screen, and the started intent
        // carries the new address id.
        Intent next = waitForStart(map, HouseSupplementTypeActivity.class);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(map.isFinishing());
        JSONArray saved = post("/api/house/houseAddress/v2/getList", new JSONObject().put("pageNum", "1")
                .put("pageSize", "10")).getJSONObject("pageInfo").getJSONArray("list");
        // Exactly one address exists, so the new one is the only entry on the first page of 10.
        assertEquals(1, saved.length());
        assertEquals(next.getStringExtra("houseAddressId"), saved.getJSONObject(0).getString("id"));
        // The stored vague address is the region text with the street appended, the door number is
        // kept in its own field, and the area holds the picked district's code.
        assertEquals("中国北京市北京市东城区和平里小区", saved.getJSONObject(0).getString("vagueAddr"));
        assertEquals("302", saved.getJSONObject(0).getString("doornum"));
        assertEquals("110101", saved.getJSONObject(0).getString("area"));
    }

    @Test
    public void incomeDetailListsEachPaidOrderWithItsIncomeAndSettlement() throws Exception {
        // Keeps the settled order's id so its row can be found, because the test does not rely on
        // the order of the list.
        String settled = paidOrdersOneSettled();
        PersonalIncomeDetailActivity screen = Robolectric.buildActivity(PersonalIncomeDetailActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_income_detail);
        // Two rows, one for each paid order.
        waitUntil(() -> rows(list, IncomeInfo.class).size() == 2);

        View row = rows(list, IncomeInfo.class).get(0);
        String orderNo = "订单号：" + backend.order(settled).get("orderNum").getAsString();
        // The settled order's row is whichever of the two carries its order number; when the first
        // row does not match, the second is used.
        if (!orderNo.equals(text(row, R.id.tv_income_order_no))) {
            row = rows(list, IncomeInfo.class).get(1);
        }
        assertEquals(orderNo, text(row, R.id.tv_income_order_no));
        // One settled order of 600 shows ￥540 income and the settled state.
        assertEquals("￥540", text(row, R.id.tv_income_num));
        assertEquals("已结算", text(row, R.id.tv_income_state));
        // With rows present, the empty placeholder stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_income_empty).getVisibility());
    }

    @Test
    public void withdrawalTakesTheAmountFromTheBalanceAndIsListedInTheRecords() throws Exception {
        paidOrdersOneSettled();
        // the withdrawal screen reads the summary that the finance screen loads
        PersonalFinanceManagerActivity finance = Robolectric.buildActivity(PersonalFinanceManagerActivity.class).setup().get();
        waitUntil(() -> "￥540".equals(text(finance, R.id.tv_total_income)));
        PersonalApplicantCashActivity screen = Robolectric.buildActivity(PersonalApplicantCashActivity.class).setup().get();
        // 600 is more than the ￥540 available, so the screen refuses with a toast.
        type(screen, R.id.et_application_amount, "600");
        screen.findViewById(R.id.bton_application).performClick();
        assertEquals("超出可提现金额", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_application_amount, "200");
        screen.findViewById(R.id.bton_application).performClick();
        // A confirmation popup opens, and its OK button submits the request.
        popup().findViewById(R.id.tv_ok).performClick();
        waitForToast("提现申请已提交");
        assertTrue(screen.isFinishing());
        // 540 available minus the 200 withdrawn leaves 340.
        assertEquals("340", post("/api/account/getLandlordFinanceNew", new JSONObject())
                .getJSONObject("data").getString("canWithdrawalsMoney"));

        PersonalWithdrawCashRecordActivity records = Robolectric.buildActivity(PersonalWithdrawCashRecordActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.lv_record);
        // One record, for the single accepted withdrawal; the refused 600 produced none.
        waitUntil(() -> rows(list, WithdrawCashRecordInfo.class).size() == 1);
        View row = rows(list, WithdrawCashRecordInfo.class).get(0);
        assertEquals("￥200", text(row, R.id.tv_record_amount));
        // The record names the payout account that addPayoutAccount added.
        assertEquals("提现账户：host@example.com", text(row, R.id.tv_record_account));
    }

    @Test
    public void withdrawalOfALoneDotAsksForAnAmountInsteadOfCrashing() throws Exception {
        paidOrdersOneSettled();
        PersonalFinanceManagerActivity finance = Robolectric.buildActivity(PersonalFinanceManagerActivity.class).setup().get();
        waitUntil(() -> "￥540".equals(text(finance, R.id.tv_total_income)));
        PersonalApplicantCashActivity screen = Robolectric.buildActivity(PersonalApplicantCashActivity.class).setup().get();
        // A lone dot is not a number; the screen must answer with the zero-or-empty message
        // instead of failing to parse it.
        type(screen, R.id.et_application_amount, ".");
        screen.findViewById(R.id.bton_application).performClick();
        assertEquals(screen.getString(R.string.finance_zero_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payoutAccountDetailShowsTheDefaultAccount() throws Exception {
        loginAs(MOBILE);
        addPayoutAccount();
        PersonalWithdrawCashWayDetailActivity screen =
                Robolectric.buildActivity(PersonalWithdrawCashWayDetailActivity.class).setup().get();
        waitUntil(() -> "host@example.com".equals(text(screen, R.id.tv_input_account)));
        assertEquals("周明", text(screen, R.id.tv_input_real_name));
        assertEquals(MOBILE, text(screen, R.id.tv_input_real_phone));
        // The account was added with area code 86, which the screen shows with a plus sign.
        assertEquals("+86", text(screen, R.id.tv_bton));
    }

    /** A logged-in landlord with a payout account, a house and two paid orders of 600; one settled. */
    private String paidOrdersOneSettled() throws Exception {
        loginAs(MOBILE);
        addPayoutAccount();
        String houseId = newHouse(null);
        // Check-in is one day from now and check-out two days after that; both orders use the same
        // dates at 600 each.
        long in = System.currentTimeMillis() + DAY;
        String first = backend.placeOrder(houseId, "张三", "13900000001", in, in + 2 * DAY, "600");
        String second = backend.placeOrder(houseId, "李四", "13900000002", in, in + 2 * DAY, "600");
        for (String id : new String[] {first, second}) {
            // Each order gets these two status changes in this order before it is counted as paid.
            backend.setOrderStatus(id, "11");
            backend.setOrderStatus(id, "21");
        }
        // Only the first order is settled, so the totals reflect one order and the income list can
        // tell the two apart.
        backend.settleOrder(first);
        return first;
    }

    private void addPayoutAccount() throws Exception {
        // A verify code is sent to the mobile first; the add call then passes the last code the
        // backend issued for that mobile.
        post("/api/push/sendverifyaccount", new JSONObject().put("mobile", MOBILE));
        post("/api/accountbankcard/addPayAccountWithVerify", new JSONObject().put("mobile", MOBILE)
                .put("areaCode", "86").put("verifyCode", backend.lastCode(MOBILE)).put("type", "2")
                .put("payAccount", "host@example.com").put("username", "周明"));
    }

    /** Taps the row of a region picker that reads name, once the picker has loaded its list. */
    private static Activity pick(Activity picker, String name) throws Exception {
        ListView list = (ListView) picker.findViewById(R.id.listview);
        // A picker may not have its list yet when it starts, so the wait needs an adapter with at
        // least one row.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                // The row's position serves as both position and id, and a fresh view is built for
                // the click.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // Running the main looper lets the pick's result reach the earlier screens before
                // the next picker is looked up.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return picker;
            }
        }
        // When no row matches, the test fails and names the missing row.
        throw new AssertionError("no row " + name);
    }

    /** The row views of the list items of the given type (XListView adds a header and a footer). */
    private static List<View> rows(ListView list, Class<?> type) {
        List<View> rows = new ArrayList<View>();
        ListAdapter adapter = list.getAdapter();
        // A missing adapter gives an empty list instead of an exception.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only items of the given type are kept, so header and footer entries drop out.
            if (type.isInstance(adapter.getItem(i))) {
                // getView with no recycled view builds a new row, so each returned view is
                // separate from the one the list shows.
                rows.add(adapter.getView(i, null, list));
            }
        }
        return rows;
    }
}
