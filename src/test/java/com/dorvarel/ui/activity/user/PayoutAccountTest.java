/*
 * Walks a landlord's payout accounts from the personal tab: a first add, where a wrong code is
 * tried before the right one, then a second add through the intro screen, setting the second as
 * default, deleting the first and editing the remaining one. Every add or edit goes through the
 * add screen and then the code screen. fillAccount, sendCode and confirm perform those steps and
 * must be called in that order. Pausing and resuming a controller makes its screen reload, and
 * waitUntil polls rows() until the list matches. The backend's stored accounts are checked last.
 */
package com.dorvarel.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.ui.activity.MainActivity;
import com.solidfire.gson.JsonObject;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Payout accounts from the landlord tab: add with a code, set default, delete, edit. */
@RunWith(RobolectricTestRunner.class)
public class PayoutAccountTest extends AppTestSupport {

    /**
     * The same mobile logs in, receives every SMS code and keys the lookup of stored accounts.
     */
    private static final String MOBILE = "13800000017";

    @Test
    public void addTwoAccountsWithCodesMakeTheSecondDefaultDeleteTheFirstAndEditIt() throws Exception {
        loginAs(MOBILE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.ll_tab_personal).performClick();
        // The no-nickname prompt in tv_userName shows the personal tab has loaded its data for
        // this landlord.
        waitUntil(() -> "还没有设置昵称".equals(text(main, R.id.tv_userName)));

        // no account yet: the tab opens the add screen; a wrong code shows the server's message
        main.findViewById(R.id.ll_account_message).performClick();
        // With no account yet, the account row opens the add screen directly rather than the list.
        Intent toAdd = waitForStart(main, UpdataLandlorAccountAddActivity.class);
        UpdataLandlorIdentityActivity identity = fillAccount(toAdd, "zhou@example.com", "周明");
        sendCode(identity);
        ((EditText) identity.findViewById(R.id.et_landlor_msm)).setText(backend.lastCode(MOBILE) + "0");
        // The code typed just above has a digit appended to the real one, so it cannot match.
        // Finishing must show the server's error toast and keep the screen open, and confirm then
        // retries on the same screen with the real code.
        identity.findViewById(R.id.tv_finish).performClick();
        waitForToast("验证码错误");
        confirm(identity);

        // Pause and resume make the tab reload, after which it shows the new account as its
        // default.
        controller.pause().resume();
        waitUntil(() -> "默认支付宝".equals(text(main, R.id.tv_bind_account)));
        main.findViewById(R.id.ll_account_message).performClick();
        Intent toList = waitForStart(main, UpdataLandlorAccountListActivity.class);
        ActivityController<UpdataLandlorAccountListActivity> listController =
                Robolectric.buildActivity(UpdataLandlorAccountListActivity.class, toList).setup();
        UpdataLandlorAccountListActivity list = listController.get();
        ListView lv = (ListView) list.findViewById(R.id.lv_account);
        // Once an account exists, the same row opens the list. rows() counts items without headers
        // or footers.
        waitUntil(() -> rows(lv) == 1);

        // a second account through "add" and the intro screen
        list.findViewById(R.id.tv_right).performClick();
        // The list's "add" goes to the intro screen first. Its rl_already_account row leads to the
        // add screen.
        UpdataLandlorAccountAcitivity intro = Robolectric.buildActivity(UpdataLandlorAccountAcitivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        intro.findViewById(R.id.rl_already_account).performClick();
        identity = fillAccount(shadowOf(intro).getNextStartedActivity(), "zhou2@example.com", "周明");
        sendCode(identity);
        confirm(identity);
        listController.pause().resume();
        waitUntil(() -> rows(lv) == 2);

        // Index 1 is the second account. Each poll calls shownRow again, because the list rebuilds
        // its row views after reloading.
        shownRow(lv, 1).findViewById(R.id.ll_set_default).performClick();
        waitUntil(() -> shadowOf(((ImageView) shownRow(lv, 1).findViewById(R.id.iv_set_def)).getDrawable())
                .getCreatedFromResId() == R.mipmap.ic_arrow);
        // Row 0 is the first, no longer default, account.
        shownRow(lv, 0).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> rows(lv) == 1);

        // the one left is edited: a tap on the row, a new number, a new code
        lv.performItemClick(shownRow(lv, 0), lv.getHeaderViewsCount(), 0);
        identity = fillAccount(shadowOf(list).getNextStartedActivity(), "zhou3@example.com", "周明");
        sendCode(identity);
        confirm(identity);
        listController.pause().resume();
        waitUntil(() -> rows(lv) == 1 && "zhou3@example.com".equals(text(shownRow(lv, 0), R.id.tv_account_name)));

        List<JsonObject> stored = backend.payAccounts(MOBILE);
        assertEquals(1, stored.size());
        assertEquals("zhou3@example.com", stored.get(0).get("accountNumber").getAsString());
        // The one account left, edited in place, keeps the default flag given to it before the
        // first was deleted.
        assertTrue(stored.get(0).get("isDefault").getAsBoolean());
    }

    /** On the add screen: account and name, then "next" to the code screen. */
    private UpdataLandlorIdentityActivity fillAccount(Intent toAdd, String account, String name) {
        UpdataLandlorAccountAddActivity add = Robolectric.buildActivity(UpdataLandlorAccountAddActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.et_alipay_num)).setText(account);
        ((EditText) add.findViewById(R.id.et_real_name)).setText(name);
        // tv_right is the add screen's "next". It starts the code screen, whose intent the new
        // activity is built from.
        add.findViewById(R.id.tv_right).performClick();
        return Robolectric.buildActivity(UpdataLandlorIdentityActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
    }

    /** Asks for a code to the landlord's phone and waits until it is sent. */
    private static void sendCode(UpdataLandlorIdentityActivity identity) throws Exception {
        // Clearing old toasts keeps an earlier "sent" toast from satisfying the wait.
        ShadowToast.reset();
        identity.findViewById(R.id.tv_landlor_send_code).performClick();
        waitForToast("已发送，请注意查收");
    }

    /** Types the code the phone received and finishes. */
    private void confirm(UpdataLandlorIdentityActivity identity) throws Exception {
        ((EditText) identity.findViewById(R.id.et_landlor_msm)).setText(backend.lastCode(MOBILE));
        identity.findViewById(R.id.tv_finish).performClick();
        waitUntil(identity::isFinishing);
    }

    private static int rows(ListView lv) {
        // Zero while the list is hidden or has no adapter. For example, an adapter of 4 with one
        // header and one footer gives 2 rows.
        return lv.getVisibility() == View.VISIBLE && lv.getAdapter() != null
                ? lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() : 0;
    }

    /** The row view of list item index, laid out as the list shows it. */
    private static View shownRow(ListView lv, int index) {
        // Robolectric does not lay views out by itself. Measuring and laying out at 720×1280 makes
        // the ListView create its child views.
        lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 720, 1280);
        // getChildAt counts only visible children, headers included. With one header, index 1 and
        // first visible position 0, it returns child 2.
        return lv.getChildAt(lv.getHeaderViewsCount() + index - lv.getFirstVisiblePosition());
    }
}
