/*
 * Drives a landlord's review screens end to end under Robolectric. It seeds two houses and three
 * reviews through the backend, opens the review list from the main screen's personal tab, and
 * checks the unreplied tab, the photo preview, replying, deleting a reply and the per-house
 * filter. Each screen is built from the intent the previous one started, so the steps must run in
 * this order, and list contents are polled with waitUntil because they fill in after server
 * answers arrive.
 */
package com.dorvarel.ui.activity.landlor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.entity.CommentBean;
import com.dorvarel.ui.activity.ImagePreviewActivity;
import com.dorvarel.ui.activity.MainActivity;
import com.dorvarel.ui.activity.personal.PersonalCommentFilterActivity;
import com.dorvarel.ui.activity.personal.PersonalCommentHouseActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The landlord's reviews, all or unreplied; reply, delete the reply, by house, photos. */
@RunWith(RobolectricTestRunner.class)
public class HouseCommentTest extends AppTestSupport {

    /**
     * One day in milliseconds, used by review to place each seeded stay in the past.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void replyLeavesTheUnrepliedTabDeleteBringsItBackAndHouseFilterShowsOneHouse() throws Exception {
        // Seeds the sea house's two reviews around the hill review, so that newest first the list
        // reads sea-with-photos, hill ("安静"), then sea ("干净整洁"); only the hill review's id is
        // kept, for the reply checks.
        loginAs("13800000019");
        String sea = newHouse("海景房");
        String hill = newHouse("山间小屋");
        review(sea, "干净整洁", null);
        String quiet = review(hill, "安静", null);
        review(sea, "风景很好", Arrays.asList("c1.png", "c2.png"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_personal).performClick();
        // Runs the tab switch's posted work, so the landlord entry is shown and clickable before
        // it is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_landlord_comment).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        final HouseSupplementCommentActivity comments = Robolectric.buildActivity(HouseSupplementCommentActivity.class, next).setup().get();
        final ListView list = (ListView) comments.findViewById(R.id.lv_comment);
        // All three reviews start unreplied, so the "all" list and the unreplied tab both hold 3
        // rows.
        waitUntil(() -> rows(list) == 3);
        comments.findViewById(R.id.rl_tag_no_reply).performClick();
        // The row count is already 3 before the switch, so the wait also checks content: the
        // oldest review last.
        waitUntil(() -> rows(list) == 3 && rowText(list, 2, R.id.tv_comment_content).equals("干净整洁"));
        assertEquals(View.VISIBLE, comments.findViewById(R.id.view_dot).getVisibility());

        // The newest review has two photos; the second opens the preview at 2/2.
        row(list, 0).findViewById(R.id.iv_comment_img_two).performClick();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(comments).getNextStartedActivity()).setup().get();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());

        // Row 1 is the hill review, the middle one in time, so its reply can later be found in the
        // backend under the kept id.
        row(list, 1).findViewById(R.id.tv_comment_reply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_comment)).setText("欢迎再来");
        input.findViewById(R.id.btn_publish_comment).performClick();
        // The replied review leaves the unreplied tab, dropping it from 3 rows to 2.
        waitUntil(() -> rows(list) == 2);
        assertEquals("欢迎再来", backend.comment(quiet).get("replyContent").getAsString());

        comments.findViewById(R.id.ll_tag_all).performClick();
        waitUntil(() -> rows(list) == 3);
        // On the "all" tab the replied review keeps row 1; its reply button is hidden and its
        // reply block shows the text.
        View replied = row(list, 1);
        assertEquals(View.GONE, replied.findViewById(R.id.tv_comment_reply).getVisibility());
        assertEquals(View.VISIBLE, replied.findViewById(R.id.rl_comment_reply).getVisibility());
        assertEquals("欢迎再来", ((TextView) replied.findViewById(R.id.tv_reply_content)).getText().toString());

        // A long press on the reply block opens a popup whose tv_house_whole entry asks for
        // confirmation before the reply is deleted.
        replied.findViewById(R.id.rl_comment_reply).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(comments.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_house_whole).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        // The backend keeps the comment but with an empty replyContent once the reply is deleted.
        waitUntil(() -> backend.comment(quiet).get("replyContent").getAsString().isEmpty());
        comments.findViewById(R.id.rl_tag_no_reply).performClick();
        waitUntil(() -> rows(list) == 3);

        comments.findViewById(R.id.tv_right).performClick();
        final PersonalCommentHouseActivity houses = Robolectric.buildActivity(PersonalCommentHouseActivity.class,
                shadowOf(comments).getNextStartedActivity()).setup().get();
        final ListView houseList = (ListView) houses.findViewById(R.id.lv_comment_house);
        // Counts only data rows, since the ListView's adapter also includes its header and footer
        // views.
        waitUntil(() -> houseList.getAdapter() != null && houseList.getAdapter().getCount() - houseList.getHeaderViewsCount() - houseList.getFooterViewsCount() == 2);
        // The second data row after any headers, expected here to be the sea house.
        int pos = houseList.getHeaderViewsCount() + 1;
        assertEquals("海景房", ((TextView) houseList.getAdapter().getView(pos, null, houseList).findViewById(R.id.tv_comment_houe_title)).getText().toString());
        houseList.performItemClick(houseList.getAdapter().getView(pos, null, houseList), pos, pos);
        final PersonalCommentFilterActivity filter = Robolectric.buildActivity(PersonalCommentFilterActivity.class,
                shadowOf(houses).getNextStartedActivity()).setup().get();
        final ListView filtered = (ListView) filter.findViewById(R.id.lv_comment);
        // The filter screen lists only the sea house's two reviews, newest first.
        waitUntil(() -> rows(filtered) == 2);
        assertEquals("海景房", ((TextView) filter.findViewById(R.id.tv_house_title)).getText().toString());
        assertEquals("风景很好", rowText(filtered, 0, R.id.tv_comment_content));
        assertEquals("干净整洁", rowText(filtered, 1, R.id.tv_comment_content));
    }

    /**
     * Books a two-day stay that began three days ago, so it ended a day ago (check-in now −
     * 259200000 ms, check-out now − 86400000 ms), then adds a 5-point review on that order. It
     * returns the id backend.addReview gives. pics may be null for a review without photos.
     */
    private String review(String houseId, String text, java.util.List<String> pics) {
        long in = System.currentTimeMillis() - 3 * DAY;
        String order = backend.placeOrder(houseId, "张三", "13900000001", in, in + 2 * DAY, "500");
        return backend.addReview(houseId, order, text, 5, pics);
    }

    /**
     * Counts adapter items that are CommentBean, so header, footer or other rows don't count. It
     * returns 0 while the list isn't visible, so a waited-for count can't match on a hidden list.
     */
    private static int rows(ListView list) {
        int n = 0;
        // The adapter check in the loop condition gives 0 before the list has an adapter.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            n += list.getAdapter().getItem(i) instanceof CommentBean ? 1 : 0;
        }
        return list.getVisibility() == View.VISIBLE ? n : 0;
    }
}
