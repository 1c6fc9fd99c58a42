/*
 * Drives the orders tab and the order detail screen against the test backend, with every step
 * starting from a logged-in landlord and a main screen built after the orders exist. Orders are
 * placed and given statuses directly on the backend. The tests then read the list rows or detail
 * fields, tap through the UI, and check both the text shown and the status the backend stored. The
 * `openDetail`, `rows` and `clickDialog` helpers share the pattern of waiting for the list or
 * dialog before touching it, because replies arrive asynchronously.
 */
package com.dorvarel.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.activity.message.MessageChatActivity;
import com.dorvarel.utils.DateUtils;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The orders tab (list by state, accept inline) and the order detail (refuse, call, chat). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestSupport {

    /**
     * Milliseconds in one day, 86,400,000, used to offset check-out from check-in.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Check-in ten days after the test instance is created, so every order here is in the future
     * and check-out dates are whole days after it.
     */
    private final long in = System.currentTimeMillis() + 10 * DAY;

    @Test
    public void ordersShowUnderTheirStatesAndAcceptingOneMakesItWaitForPayment() throws Exception {
        loginAs("13900000001");
        String house = newHouse("海景套房");
        // Only this order keeps the status it was placed with, so it is the single row expected on
        // the default tab.
        String waiting = backend.placeOrder(house, "王小明", "13700000001", in, in + 2 * DAY, "600");
        backend.setOrderStatus(backend.placeOrder(house, "李四", "13700000002", in, in + DAY, "300"), "32");
        backend.setOrderStatus(backend.placeOrder(house, "赵五", "13700000003", in, in + DAY, "300"), "3");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.lv_order);
        // The default tab lists just the one order left at its placed status; the other two are
        // expected under the finished and cancelled tabs below.
        waitUntil(() -> rows(list) == 1);
        assertEquals("待确认", rowText(list, 0, R.id.tv_order_state));
        assertEquals("海景套房", rowText(list, 0, R.id.tv_order_name));
        assertEquals(DateUtils.getDateToString(in), rowText(list, 0, R.id.tv_order_in));
        assertEquals("¥600", rowText(list, 0, R.id.tv_order_price));
        main.findViewById(R.id.tv_order_finish).performClick();
        waitUntil(() -> "已完成".equals(rowText(list, 0, R.id.tv_order_state)));
        main.findViewById(R.id.tv_order_cancel).performClick();
        waitUntil(() -> "已取消".equals(rowText(list, 0, R.id.tv_order_state)));

        // Returning to the in-progress tab reloads it before the inline accept button is tapped.
        main.findViewById(R.id.tv_order_underway).performClick();
        waitUntil(() -> "待确认".equals(rowText(list, 0, R.id.tv_order_state)));
        row(list, 0).findViewById(R.id.tv_order_sure).performClick();
        clickDialog("确定");
        // Acceptance is confirmed from the backend's stored status, under its field name
        // `orderStauts`, rather than from the UI.
        waitUntil(() -> "11".equals(backend.order(waiting).get("orderStauts").getAsString()));
        main.findViewById(R.id.tv_order_underway).performClick();
        // After acceptance the same order reappears on the tab as awaiting payment.
        waitUntil(() -> "待支付".equals(rowText(list, 0, R.id.tv_order_state)));
        // Once the order is awaiting payment its inline accept and refuse options are hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.rl_order_opt).getVisibility());
    }

    @Test
    public void acceptingTwoOrdersBeforeTheRepliesKeepsTheThirdListed() throws Exception {
        loginAs("13900000001");
        String house = newHouse("海景套房");
        String[] ids = {backend.placeOrder(house, "王小明", "13700000001", in, in + DAY, "600"),
                backend.placeOrder(house, "李四", "13700000002", in, in + DAY, "300"),
                backend.placeOrder(house, "赵五", "13700000003", in, in + DAY, "400")};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.lv_order);
        // All three orders start on the in-progress tab; each accepted one is expected to leave it
        // after its reply.
        waitUntil(() -> rows(list) == 3); // the tab in progress, from which accepted orders leave
        // The third order's price, 400, identifies it, since the three prices differ.
        String unconfirmed = rowText(list, 2, R.id.tv_order_price);

        // both accepted before either reply is handled on the main thread
        row(list, 0).findViewById(R.id.tv_order_sure).performClick();
        clickDialog("确定");
        row(list, 1).findViewById(R.id.tv_order_sure).performClick();
        clickDialog("确定");
        // Waits on the backend until exactly two of the three orders carry status 11, so both
        // acceptances have been stored.
        waitUntil(() -> {
            int accepted = 0;
            for (String id : ids) {
                accepted += "11".equals(backend.order(id).get("orderStauts").getAsString()) ? 1 : 0;
            }
            return accepted == 2;
        });
        // Gives the replies for both acceptances time to reach the screen before the list is read,
        // so a refresh that dropped the wrong row would be seen.
        Thread.sleep(300);
        waitUntil(() -> true);
        boolean listed = false;
        // The unconfirmed order may have moved to any position once the accepted rows leave, so
        // every row's price is checked.
        for (int i = 0; i < rows(list); i++) {
            listed |= unconfirmed.equals(rowText(list, i, R.id.tv_order_price));
        }
        assertTrue("the unconfirmed order left the list", listed);
    }

    @Test
    public void detailShowsTheGuestAndRefusingWithAReasonCancelsTheOrder() throws Exception {
        loginAs("13900000001");
        String order = backend.placeOrder(newHouse("山景小屋"), "王小明", "13700000001", in, in + 2 * DAY, "600");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderDetailActivity detail = openDetail(main);
        // The detail loads asynchronously, so the status text is awaited before the other fields
        // are compared.
        waitUntil(() -> "待确认".equals(text(detail, R.id.tv_order_status)));
        assertEquals("王小明", text(detail, R.id.tv_order_nickname));
        assertEquals("王小明", text(detail, R.id.tv_order_name));
        assertEquals(DateUtils.getDateToString(in), text(detail, R.id.tv_order_in));
        assertEquals(DateUtils.getDateToString(in + 2 * DAY), text(detail, R.id.tv_order_out));
        // Only a prefix of the house name is compared, because the title may be shortened or
        // decorated.
        assertTrue(text(detail, R.id.tv_order_title).startsWith("山景小"));
        // The order was placed moments earlier, so the countdown is expected to read just under
        // twenty-four hours.
        assertTrue(text(detail, R.id.tv_order_countdown).startsWith("23:59:"));
        assertTrue(detail.findViewById(R.id.bt_order_sure).isShown());

        detail.findViewById(R.id.bt_order_cancel).performClick();
        clickDialog("确定");
        // Confirming the refusal starts the refuse screen; Robolectric records the intent instead
        // of launching it, so the test builds that activity itself.
        Intent refuseIntent = shadowOf(detail).getNextStartedActivity();
        OrderRefuseActivity refuse = Robolectric.buildActivity(OrderRefuseActivity.class, refuseIntent).setup().get();
        refuse.findViewById(R.id.rb_refuse_booked).performClick();
        ((TextView) refuse.findViewById(R.id.et_refuse_content)).setText("那几天家里有事");
        refuse.findViewById(R.id.bt_refuse_submit).performClick();
        waitUntil(refuse::isFinishing);
        // Refusing with a reason stores status 12 on the backend.
        assertEquals("12", backend.order(order).get("orderStauts").getAsString());
        // The stored text ends with the typed reason after a full-width semicolon; only the tail
        // is compared because what comes before it depends on the radio button chosen.
        assertTrue(backend.order(order).get("refuseContent").getAsString().endsWith("；那几天家里有事"));

        // Robolectric does not route results between activities, so the refuse screen's result is
        // handed to the detail screen by hand, which makes it reload.
        shadowOf(detail).receiveResult(refuseIntent, Activity.RESULT_OK, shadowOf(refuse).getResultIntent());
        waitUntil(() -> "已拒绝".equals(text(detail, R.id.tv_order_status)));
        assertFalse(detail.findViewById(R.id.bt_order_cancel).isShown());
        ListView list = (ListView) main.findViewById(R.id.lv_order);
        // The refused order is expected under the cancelled tab, labelled as refused.
        main.findViewById(R.id.tv_order_cancel).performClick();
        waitUntil(() -> "已拒绝".equals(rowText(list, 0, R.id.tv_order_state)));
    }

    @Test
    public void paidOrderDetailDialsTheGuestAndOpensTheChat() throws Exception {
        loginAs("13900000001");
        // The order gets status 21 before the main screen is built, so the detail opens with the
        // guest's phone shown.
        backend.setOrderStatus(backend.placeOrder(newHouse("山景小屋"), "王小明", "13700000001", in, in + DAY, "300"), "21");
        OrderDetailActivity detail = openDetail(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitUntil(() -> "13700000001".equals(text(detail, R.id.tv_order_phone)));

        detail.findViewById(R.id.iv_oeder_phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted before the result callback is delivered, so a permission check
        // made inside the callback also passes.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer permission requests, so the callback is invoked with the
        // request code the activity used.
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());

        detail.findViewById(R.id.iv_order_message).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the guest's phone number as the name extra.
        assertEquals("13700000001", chat.getStringExtra("name"));
    }

    @Test
    public void refreshedDetailShowsTheRefundRowsOnceTheOrderIsBeingRefunded() throws Exception {
        loginAs("13900000001");
        String order = backend.placeOrder(newHouse("山景小屋"), "王小明", "13700000001", in, in + DAY, "300");
        backend.setOrderStatus(order, "21");
        OrderDetailActivity detail = openDetail(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitUntil(() -> "13700000001".equals(text(detail, R.id.tv_order_phone)));
        // Before the refund the third price label is hidden.
        assertFalse(detail.findViewById(R.id.tv_order_tag3).isShown());

        // The status is changed only on the backend, so the screen shows it only after a refresh.
        backend.setOrderStatus(order, "51");
        // pulled down to refresh: the listener the screen set is called as the layout calls it once
        // its spinner settles (an animation Robolectric does not draw)
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The field is private, so access must be enabled before its value is read.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(detail.findViewById(R.id.swipe_layout))).onRefresh();
        // Lets the reload started by the listener run before the status is polled.
        idleFor(600);
        waitUntil(() -> detail.getString(R.string.order_refund).equals(text(detail, R.id.tv_order_status)));
        assertEquals(detail.getString(R.string.order_price_return), text(detail, R.id.tv_order_tag2));
        assertEquals(detail.getString(R.string.order_price_income), text(detail, R.id.tv_order_tag3));
        assertTrue(detail.findViewById(R.id.tv_order_tag3).isShown());
        assertTrue(detail.findViewById(R.id.tv_price_tag3).isShown());
    }

    /** Taps the first order of the tab and builds the detail screen from the intent it starts. */
    private OrderDetailActivity openDetail(MainActivity main) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.lv_order);
        waitUntil(() -> rows(list) == 1);
        int pos = list.getHeaderViewsCount();
        list.performItemClick(row(list, 0), pos, list.getAdapter().getItemId(pos));
        return next(main, OrderDetailActivity.class);
    }

    /**
     * Returns -1 while no adapter is set, so `rows(list) == n` stays false until the list has
     * loaded. Otherwise it returns the adapter count minus header and footer views; for example, a
     * count of 3 with one header and no footer gives 2 orders.
     */
    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? -1 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the button with this text on the dialog shown last. */
    private static void clickDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        find(d.getWindow().getDecorView(), label).performClick();
    }
}
