/*
 * Follows a landlord from the personal tab into the income summary, its settled and unsettled
 * tabs, and a settlement's detail, using orders prepared directly on the backend. Each order is
 * placed and moved to a paid status before the screens are built. Some orders are then settled so
 * that both states have rows. A second test stops the backend between tapping a row and building
 * the detail screen, then checks the failure message and that the loading dialog is gone. `rows`
 * counts only order entries in the adapter.
 */
package com.dorvarel.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.entity.OrderInfo;
import com.dorvarel.ui.activity.MainActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The landlord's income summary, settlements by status and one settlement's detail. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest extends AppTestSupport {

    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void settledAndPendingOrdersShowUnderTheirStatusesAndOneOpensItsDetail() throws Exception {
        String mobile = "13800000018";
        loginAs(mobile);
        String houseId = newHouse(null);
        // A verification code is requested first; `backend.lastCode` then supplies it so the
        // payout account can be added. That account later appears on the settlement detail.
        post("/api/push/sendverifyaccount", new JSONObject().put("mobile", mobile));
        post("/api/accountbankcard/addPayAccountWithVerify", new JSONObject().put("mobile", mobile)
                .put("verifyCode", backend.lastCode(mobile)).put("type", "2")
                .put("payAccount", "host@example.com").put("username", "房东"));
        long in = System.currentTimeMillis() + DAY;
        String first = paidOrder(houseId, "600", in);
        String second = paidOrder(houseId, "400", in);
        // Three paid orders of 600, 400 and 300, of which only the first two are settled, give one
        // unsettled and two settled rows.
        paidOrder(houseId, "300", in);
        backend.settleOrder(first);
        backend.settleOrder(second);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_landlord_income).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        final FinanceActivity finance = Robolectric.buildActivity(FinanceActivity.class, next).setup().get();
        final ListView list = (ListView) finance.findViewById(R.id.lv_finance);
        // The total is read only after all three rows appear. Amounts show as nine tenths of the
        // order amounts: 600+400+300 = 1300 gives 1170, the unsettled 300 gives 270, and the
        // settled 600+400 = 1000 gives 900.
        waitUntil(() -> rows(list) == 3 && text(finance, R.id.tv_finance_total_income).equals("￥1170"));
        assertEquals("￥270", text(finance, R.id.tv_finance_estimate_income));
        assertEquals("￥900", text(finance, R.id.tv_finance_settled_income));

        finance.findViewById(R.id.tv_finance_tab_unsettled).performClick();
        waitUntil(() -> rows(list) == 1);
        assertEquals("待结算", rowText(list, 0, R.id.tv_finance_state));
        assertEquals("￥270", rowText(list, 0, R.id.tv_finance_input_num));

        finance.findViewById(R.id.tv_finance_tab_settled).performClick();
        waitUntil(() -> rows(list) == 2);
        assertEquals("已结算", rowText(list, 0, R.id.tv_finance_state));
        // The first settled row is the 400 order (400 × 0.9 = 360), so the later-settled order is
        // listed first.
        assertEquals("￥360", rowText(list, 0, R.id.tv_finance_input_num));

        int pos = list.getHeaderViewsCount();
        // The row view is built from the adapter at the header-adjusted position, and that
        // position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        next = shadowOf(finance).getNextStartedActivity();
        final FinanceOrderDetailActivity detail = Robolectric.buildActivity(FinanceOrderDetailActivity.class, next).setup().get();
        // The detail is matched to the second order by its order number, taken from the backend.
        waitUntil(() -> text(detail, R.id.finance_order_no).equals("订单号：" + backend.order(second).get("orderNum").getAsString()));
        assertEquals("已结算", text(detail, R.id.tv_finance_state));
        assertEquals("￥360", text(detail, R.id.tv_finance_order_total_money));
        assertEquals("收款账户：支付宝  host@example.com", text(detail, R.id.tv_finance_order_pay_account));
        assertEquals("订单金额：￥400", text(detail, R.id.tv_finance_order_money_total));
    }

    @Test
    public void detailThatCannotBeLoadedSaysSoAndFreesTheScreen() throws Exception {
        loginAs("13800000019");
        paidOrder(newHouse(null), "600", System.currentTimeMillis() + DAY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_landlord_income).performClick();
        FinanceActivity finance = Robolectric.buildActivity(FinanceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) finance.findViewById(R.id.lv_finance);
        waitUntil(() -> rows(list) == 1);
        int pos = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        // The backend is stopped after the row is tapped but before the detail screen is created,
        // so the detail's own load is the request that fails.
        backend.stop();
        Robolectric.buildActivity(FinanceOrderDetailActivity.class, shadowOf(finance).getNextStartedActivity()).setup();
        waitForToast(finance.getString(R.string.net_slow));
        // After the failure, the loading dialog must be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Places a two-night order for the given amount and sets its status to 11 and then to 21, so
     * it appears on the finance screens as paid.
     */
    private String paidOrder(String houseId, String amount, long in) {
        String id = backend.placeOrder(houseId, "张三", "13900000001", in, in + 2 * DAY, amount);
        backend.setOrderStatus(id, "11");
        backend.setOrderStatus(id, "21");
        return id;
    }

    /**
     * Counts only `OrderInfo` items, so any other entries the finance adapter holds, such as
     * headers, are left out.
     */
    private static int rows(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            n += list.getAdapter().getItem(i) instanceof OrderInfo ? 1 : 0;
        }
        return n;
    }
}
