/*
 * Tests the messages tab with the chat client: the conversation list with names, unread counts and
 * swipe-to-delete, the chat screen with the guest's name and the landlord's reply, and a house
 * card that opens the house page and shares it. Each test starts logged out of chat, and
 * openMessagesTab logs in through the reconnect bar. Incoming messages are injected with
 * receiveTextMessage, whose extra map carries the sender's nickname or the card's fields. idleFor
 * then lets the main looper deliver them to the screens. Helpers register a guest and create a
 * house through the HTTP API.
 */
package com.dorvarel.ui.fargment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.UserInfo;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.activity.landlor.HouseSearchDetailsActivity;
import com.dorvarel.ui.activity.message.MessageChatActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import java.util.HashMap;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * From the messages tab: the conversation list, the chat, and the house
 * page a guest's house card opens. Guests write through the chat stand-in's receiveTextMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest extends AppTestSupport {

    /**
     * The guest's mobile is both the sender of incoming messages and the key of its conversation.
     */
    private static final String GUEST = "13700000001";

    /** The chat client lives as long as the process: start each test logged out, as a fresh install. */
    @Before
    public void chatLoggedOut() {
        // The callback is ignored, and the test does not wait for the logout to report back.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override public void onSuccess() { }
            @Override public void onError(int code, String error) { }
            @Override public void onProgress(int progress, String status) { }
        });
    }

    @Test
    public void guestMessagesShowWithNameAndUnreadCountAndSwipeDeleteRemovesTheConversation() throws Exception {
        loginAs("13900000001");
        MainActivity main = openMessagesTab();
        // The "nickname" entry in the message's extras is what the list shows as the sender's
        // name.
        Map<String, String> sender = new HashMap<>();
        sender.put("nickname", "小王");
        EMClient.getInstance().chatManager().receiveTextMessage(GUEST, "你好", sender);
        EMClient.getInstance().chatManager().receiveTextMessage(GUEST, "周末有房吗", sender);
        // Lets the looper run the posted work that turns the messages into a list row.
        idleFor(100);

        ListView list = (ListView) main.findViewById(R.id.list_message);
        // Two messages from one sender make one conversation row, and its unread count is 2.
        assertEquals(1, list.getCount());
        assertEquals("小王", text(list.getChildAt(0), R.id.tv_message_name));
        assertEquals("周末有房吗", text(list.getChildAt(0), R.id.tv_message_content));
        assertEquals("2", text(list.getChildAt(0), R.id.tv_message_unread));
        // layout_failure, the empty view, stays hidden while a conversation is listed. After the
        // delete it must become visible.
        assertEquals(View.GONE, main.findViewById(R.id.layout_failure).getVisibility());

        View row = list.getChildAt(0);
        // Touches are aimed at the row's vertical middle, so they stay on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // Down near the right edge, a short move, a long move to x=10, then up: a leftward swipe
        // across the row.
        touch(list, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y);
        touch(list, MotionEvent.ACTION_MOVE, row.getWidth() - 60, y);
        touch(list, MotionEvent.ACTION_MOVE, 10, y);
        touch(list, MotionEvent.ACTION_UP, 10, y);
        // A tap near the right edge, where the swipe is expected to have revealed the delete
        // button.
        touch(list, MotionEvent.ACTION_DOWN, row.getWidth() - 20, y);
        touch(list, MotionEvent.ACTION_UP, row.getWidth() - 20, y);
        idleFor(100);

        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_failure).getVisibility());
        // The conversation must be gone from the chat client too, not just from the list.
        assertNull(EMClient.getInstance().chatManager().getAllConversations().get(GUEST));
    }

    @Test
    public void openingTheConversationShowsTheGuestNameFromTheBackendAndTheReplyBesideTheMessage() throws Exception {
        // The guest is registered with a nickname before the landlord logs in. This is the name
        // the chat title should fetch from the backend.
        guest(GUEST, "小李");
        loginAs("13900000002");
        MainActivity main = openMessagesTab();
        Map<String, String> sender = new HashMap<>();
        sender.put("nickname", "小李");
        EMClient.getInstance().chatManager().receiveTextMessage(GUEST, "你好", sender);
        idleFor(100);

        MessageChatActivity chat = openConversation(main);
        final TextView title = (TextView) chat.findViewById(R.id.tv_title);
        // The title is filled after the backend answers, so it is polled.
        waitUntil(() -> "小李".equals(title.getText().toString()));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("您好，周末有房");
        chat.findViewById(R.id.btn_send).performClick();
        EMClient.getInstance().chatManager().receiveTextMessage(GUEST, "好的，谢谢", sender);
        idleFor(100);
        // A new incoming message must not change the title fetched earlier.
        assertEquals("小李", title.getText().toString());

        ListView rows = (ListView) chat.findViewById(R.id.list_chat);
        // Rows alternate between received and sent layouts, so each row's text is read from the
        // matching view id.
        assertEquals(3, rows.getCount());
        assertEquals("你好", text(rows.getChildAt(0), R.id.tv_chatcontent_receive));
        assertEquals("您好，周末有房", text(rows.getChildAt(1), R.id.tv_chatcontent_send));
        assertEquals("好的，谢谢", text(rows.getChildAt(2), R.id.tv_chatcontent_receive));
        // Having the conversation open marks its messages as read.
        assertEquals(0, EMClient.getInstance().chatManager().getAllConversations().get(GUEST).getUnreadMsgCount());
    }

    @Test
    public void aHouseCardOpensTheHousePageWithStoredTitleAndPriceAndSharingReportsDone() throws Exception {
        // loginAs returns the landlord's UserInfo. Its uid owns the house that house() creates.
        UserInfo me = loginAs("13900000003");
        String houseId = house(me, "朝阳小屋", "300");
        MainActivity main = openMessagesTab();
        Map<String, String> card = new HashMap<>();
        // This type value marks the message as a house card. houseId, title and price are the
        // card's fields.
        card.put("type", "ChatTextExtTypeHouseMessage");
        card.put("houseId", houseId);
        card.put("title", "朝阳小屋");
        card.put("price", "300");
        EMClient.getInstance().chatManager().receiveTextMessage(GUEST, "[房源]", card);
        idleFor(100);
        MessageChatActivity chat = openConversation(main);
        ListView rows = (ListView) chat.findViewById(R.id.list_chat);
        // The card's rl_house area opens the house page, started from the chat screen.
        rows.getChildAt(0).findViewById(R.id.rl_house).performClick();

        HouseSearchDetailsActivity page = Robolectric.buildActivity(HouseSearchDetailsActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        final TextView title = (TextView) page.findViewById(R.id.tv_title_name);
        waitUntil(() -> title.getText().length() > 0);
        assertEquals("朝阳小屋", title.getText().toString().trim());
        // tv_price is looked up among direct children only, since cells below reuse that id. The
        // stored "300" is shown with two decimals and a trailing label.
        assertEquals("¥300.00 起", childText((ViewGroup) title.getParent(), R.id.tv_price));

        // The share button appears once the page has loaded.
        waitUntil(() -> page.findViewById(R.id.tv_right).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tv_right).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView platforms = (GridView) share.getContentView().findViewById(R.id.gridView_share);
        // Position 1 is the second platform. No row view is passed, and the test expects a success
        // toast and a closed popup.
        platforms.performItemClick(null, 1, 1);
        idleFor(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }

    /** Main screen on the messages tab, logged in to the chat through the reconnect bar. */
    private MainActivity openMessagesTab() throws Exception {
        // Because each test starts logged out of chat, the tab shows the reconnect bar. Tapping it
        // logs in, and the bar hides on success.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_message).performClick();
        idleFor(100);
        final View reconnect = main.findViewById(R.id.lin_huanxin_failure);
        waitUntil(() -> reconnect.getVisibility() == View.VISIBLE);
        reconnect.performClick();
        waitUntil(() -> reconnect.getVisibility() == View.GONE);
        return main;
    }

    private MessageChatActivity openConversation(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.list_message);
        // The first child is at position 0 because this list has no header.
        list.performItemClick(list.getChildAt(0), 0, 0);
        return Robolectric.buildActivity(MessageChatActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    /** A registered user of the platform with a nickname, set with the user's own token. */
    private void guest(String mobile, String nickname) throws Exception {
        // Both calls are open endpoints. registerpwd uses the code just sent and returns the new
        // user's token.
        post("/api/push/sendverifyuser", new JSONObject().put("mobile", mobile).put("sendMode", "sms"));
        String token = post("/api/user/registerpwd", new JSONObject().put("mobile", mobile)
                .put("identifyCode", backend.lastCode(mobile)).put("password", "secret1")
                .put("nationalNumber", "86")).getJSONObject("data").getString("token");
        // The nickname is set with the guest's own token in Authorization, because the backend
        // identifies the user from that header. The response is closed right away to release the
        // connection.
        new OkHttpClient().newCall(new Request.Builder().url(TangoApis.BASE_URL + "/api/user/updatepersonal")
                .addHeader("Authorization", token)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        new JSONObject().put("nickname", nickname).toString()))
                .build()).execute().close();
    }

    /** A house of the landlord in Beijing with a title and a day price; returns its id. */
    private String house(UserInfo me, String title, String price) throws Exception {
        // The address is saved first. Its id, returned as "data", is required to save the house.
        String addressId = post("/api/house/houseAddress/save", new JSONObject().put("houseUid", me.getUid())
                .put("address", "朝阳路1号").put("vagueAddr", "朝阳路").put("biotope", "").put("doornum", "1号")
                .put("national", "10001").put("province", "110000").put("city", "110100").put("area", "110105")
                .put("longitude", "116.45").put("latitude", "39.92")).getString("data");
        String houseId = post("/api/house/host/v2/save", new JSONObject().put("uid", me.getUid())
                .put("roomtype", "31").put("roommode", "1").put("houseAddrId", addressId))
                .getJSONObject("data").getString("houseId");
        // The title is set through completeHouseInfo and the price through update, the two fields
        // the card and the house page check.
        post("/api/house/host/v3.1.3/completeHouseInfo", new JSONObject().put("uid", me.getUid())
                .put("houseId", houseId).put("houseResourceInfo", new JSONObject().put("title", title)));
        post("/api/house/host/update", new JSONObject().put("houseId", houseId).put("price", price));
        return houseId;
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time and event time are the same instant, with no meta state. The event is
        // recycled once dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The text of the direct child with this id (the calendar cells below reuse the id). */
    private static String childText(ViewGroup parent, int id) {
        // Only direct children are searched, and null is returned when none has the id.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == id) {
                return ((TextView) parent.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }
}
