/*
 * Tests the landlord's house checklist screen and the screens behind its rows: details with
 * pickers and beds, description, facilities and photos. Each test logs in, makes a fresh house
 * with newHouse, then walks the screens by building each activity from the intent the last one
 * started. Results go back by hand with receiveResult, since Robolectric neither starts activities
 * nor delivers their results itself. Assertions check both the on-screen status texts and what the
 * backend stored. The photo tests set the system property stub.picker.files to temporary image
 * paths before picking and clear it in finally, so it can't reach later tests.
 */
package com.dorvarel.ui.activity.landlor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.HouseFacilitiesUtils;
import com.dorvarel.db.utils.HouseTypeUtils;
import com.dorvarel.entity.HouseFacilities;
import com.dorvarel.entity.HouseTypeInfo;
import com.dorvarel.ui.adapter.HouseImgUploadAdapter;
import com.solidfire.gson.Gson;
import com.solidfire.gson.JsonObject;
import com.solidfire.gson.reflect.TypeToken;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A house's details, beds, description, facilities and photos, from the checklist. */
@RunWith(RobolectricTestRunner.class)
public class HouseEditTest extends AppTestSupport {

    /**
     * Every test logs in as this number, and the facilities test reads the stored house back by
     * it.
     */
    private static final String MOBILE = "13800000009";

    @Test
    public void fillDetailsBedsDescriptionAndFacilitiesThenChecklistShowsThemDone() throws Exception {
        loginAs(MOBILE);
        String houseId = newHouse();
        ActivityController<HouseSupplementMainActivity> mainCtl = Robolectric.buildActivity(
                HouseSupplementMainActivity.class, new Intent().putExtra("houseId", houseId)).setup();
        HouseSupplementMainActivity main = mainCtl.get();
        TextView infoState = main.findViewById(R.id.tv_house_info_statu);
        TextView typeContent = main.findViewById(R.id.tv_house_type_content);
        // Waits for the house type text loaded for the new house; only then are the status rows
        // read.
        waitUntil(() -> "整租 / 公寓".contentEquals(typeContent.getText()));
        // A new house starts with its details row marked "未完成".
        assertEquals("未完成", infoState.getText().toString());

        // details: size, room type, guests, max guests, then the beds
        main.findViewById(R.id.rl_house_info).performClick();
        // next is expected to build the activity that the click on the main screen just started.
        HouseSupplementInfoActivity info = next(main, HouseSupplementInfoActivity.class);
        info.findViewById(R.id.et_house_size).performClick();
        View size = popup();
        ((EditText) size.findViewById(R.id.et_house_size)).setText("60");
        size.findViewById(R.id.tv_ok).performClick();
        // Each picker's OK saves at once; saved waits for the loading dialog to close before the
        // next row is opened.
        saved();
        info.findViewById(R.id.rl_house_type).performClick();
        View type = popup();
        // Each of the three pickers is moved one row from its start; the stored roomType asserted
        // at the end is roomnum 2, officenum 1, bathnum 1.
        drag(type.findViewById(R.id.pv_shi), 1);
        drag(type.findViewById(R.id.pv_ting), 1);
        drag(type.findViewById(R.id.pv_wei), 1);
        type.findViewById(R.id.bt_ok).performClick();
        saved();
        info.findViewById(R.id.rl_house_people).performClick();
        View people = popup();
        // One row down gives the guestNum of 2 checked at the end.
        drag(people.findViewById(R.id.pv_list), 1);
        people.findViewById(R.id.bt_ok).performClick();
        saved();
        info.findViewById(R.id.rl_house_max_people).performClick();
        View max = popup();
        // Eleven rows down gives maxguestNum 12, shown as "12人".
        drag(max.findViewById(R.id.pv_list), 11);
        max.findViewById(R.id.bt_ok).performClick();
        saved();
        // opened again, the pickers start from what was saved
        info.findViewById(R.id.rl_house_max_people).performClick();
        // Confirmed without moving, the value stays 12, so the picker must have opened on the
        // saved value.
        popup().findViewById(R.id.bt_ok).performClick();
        saved();
        assertEquals("12人", ((TextView) info.findViewById(R.id.tv_house_max_people)).getText().toString());
        info.findViewById(R.id.et_house_size).performClick();
        assertEquals("60", ((EditText) popup().findViewById(R.id.et_house_size)).getText().toString());
        // Cancel closes the size popup without a save, so no saved() wait follows.
        popup().findViewById(R.id.tv_cancel).performClick();

        info.findViewById(R.id.rl_house_bed_type).performClick();
        // getNextStartedActivity consumes the intent; it is kept so the bed list's result can be
        // fed back under it at the end.
        Intent toBeds = shadowOf(info).getNextStartedActivity();
        ActivityController<HouseSupplementBedListActivity> bedsCtl = Robolectric.buildActivity(
                HouseSupplementBedListActivity.class, parceled(toBeds)).setup();
        HouseSupplementBedListActivity beds = bedsCtl.get();
        ListView bedList = beds.findViewById(R.id.ls_bed);
        beds.findViewById(R.id.bton_add_bed).performClick();
        addBed(beds, 0, "2", "1.8", "1");
        // Pauses and resumes the bed list, as on returning from the add screen, before waiting for
        // the new row.
        bedsCtl.pause().resume();
        // Row 1 is the first bed, since the list's header takes row 0.
        waitUntil(() -> shownRow(bedList, 1) != null);
        // The right-hand title button is a second way to the add screen, which addBed then opens.
        beds.findViewById(R.id.tv_right).performClick();
        addBed(beds, 1, "2", "1.2", "2");
        bedsCtl.pause().resume();
        waitUntil(() -> backend.houseBeds(houseId).size() == 2 && shownRow(bedList, 2) != null);
        // The second bed, saved with count "2", is shown as "2张" on row 2.
        assertEquals("2张", ((TextView) shownRow(bedList, 2).findViewById(R.id.tv_bed_num)).getText().toString());
        // Deleting the first bed (type row 0) leaves the type-row-1 bed, stored as "单人床".
        shownRow(bedList, 1).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> backend.houseBeds(houseId).size() == 1 && shownRow(bedList, 2) == null);
        assertEquals("单人床", backend.houseBeds(houseId).get(0).get("bedName").getAsString());
        beds.findViewById(R.id.tv_left).performClick();
        // Hands the bed list's result to the details screen by hand; only then does it show one
        // bed added.
        shadowOf(info).receiveResult(toBeds, Activity.RESULT_OK, parceled(shadowOf(beds).getResultIntent()));
        assertEquals("已添加床铺1项", ((TextView) info.findViewById(R.id.tv_house_bed_type)).getText().toString());
        info.findViewById(R.id.tv_left).performClick();

        // description: title and introduction
        mainCtl.pause().resume();
        // Back on the resumed checklist, the details row now reads "已完成".
        waitUntil(() -> "已完成".contentEquals(infoState.getText()));
        main.findViewById(R.id.rl_house_desc).performClick();
        HouseSupplementDescActivity desc = next(main, HouseSupplementDescActivity.class);
        writeDesc(desc, R.id.rl_house_title, "海边的两室小屋");
        writeDesc(desc, R.id.rl_house_desc, "步行五分钟到海滩，两室一厅一卫。");
        assertEquals("已填写", ((TextView) desc.findViewById(R.id.tv_house_title_status)).getText().toString());
        assertEquals("已填写", ((TextView) desc.findViewById(R.id.tv_house_desc_status)).getText().toString());
        desc.findViewById(R.id.tv_left).performClick();

        // facilities: tick two rows of the local facility table
        main.findViewById(R.id.rl_house_facilities).performClick();
        // next is expected to build the description screen the last click started.
        HouseSupplementFacilityActivity facilities = next(main, HouseSupplementFacilityActivity.class);
        ListView facilityList = facilities.findViewById(R.id.lv_house_facility);
        // Ticks list positions 1 and 3; the house's matingFacility is asserted later as [1,3].
        facilityList.performItemClick(null, 1, 0);
        facilityList.performItemClick(null, 3, 0);
        facilities.findViewById(R.id.tv_right).performClick();
        // Saving finishes the screen once the server has answered, so the wait covers the request.
        waitUntil(facilities::isFinishing);

        // Resuming the checklist refreshes all three status rows, which are then read together.
        mainCtl.pause().resume();
        TextView descState = main.findViewById(R.id.tv_house_desc_statu);
        TextView facilityState = main.findViewById(R.id.tv_house_facilities_statu);
        waitUntil(() -> "已完成".contentEquals(facilityState.getText()));
        assertEquals("已完成", infoState.getText().toString());
        assertEquals("已完成", descState.getText().toString());
        JsonObject house = backend.houses(MOBILE).get(0);
        JsonObject details = house.getAsJsonObject("houseInfo");
        // Joins three stored fields into one string so one assertion checks size 60, guests 2 and
        // max guests 12.
        assertEquals("60 2 12", details.get("roomsize").getAsString() + " " + details.get("guestNum").getAsString()
                + " " + details.get("maxguestNum").getAsString());
        assertEquals("{\"roomnum\":\"2\",\"officenum\":\"1\",\"bathnum\":\"1\",\"kitchenum\":\"0\",\"balconynum\":\"0\"}",
                house.getAsJsonObject("houseInfo").get("roomType").toString());
        assertEquals("海边的两室小屋", house.getAsJsonObject("houseResourceInfo").get("title").getAsString());
        assertEquals("[1,3]", house.get("matingFacility").toString());
    }

    /**
     * The tall, narrow screen keeps the tiles used below laid out, since
     * findViewHolderForAdapterPosition returns null for positions not bound. NATIVE graphics makes
     * view.draw produce real pixels for centre.
     */
    @Test
    @Config(qualifiers = "w320dp-h1200dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadPhotosCaptionOneSetCoverDeleteOneThenStandInKeepsOrderAndCover() throws Exception {
        loginAs(MOBILE);
        String houseId = newHouse();
        StringBuilder files = new StringBuilder();
        // A solid red 800×600 image, so the cover tile's middle pixel can be compared with
        // Color.RED.
        BufferedImage photo = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = photo.getGraphics();
        paint.setColor(java.awt.Color.RED);
        paint.fillRect(0, 0, 800, 600);
        // Writes six temp PNGs and joins their paths with commas, e.g. "a.png,b.png", for the
        // stub.picker.files property.
        for (int i = 1; i <= 6; i++) {
            File f = File.createTempFile("photo" + i + "-", ".png");
            f.deleteOnExit();
            ImageIO.write(photo, "png", f);
            files.append(i > 1 ? "," : "").append(f.getPath());
        }
        System.setProperty("stub.picker.files", files.toString());
        // Storage permissions are granted up front so the gallery choice isn't stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            ActivityController<HouseSupplementMainActivity> mainCtl = Robolectric.buildActivity(
                    HouseSupplementMainActivity.class, new Intent().putExtra("houseId", houseId)).setup();
            HouseSupplementMainActivity main = mainCtl.get();
            TextView imgState = main.findViewById(R.id.tv_house_img_statu);
            // Before any upload the photo row reads "未完成".
            waitUntil(() -> "未完成".contentEquals(imgState.getText()));

            // pick six photos in the gallery and upload them
            main.findViewById(R.id.rl_img_house).performClick();
            Intent toUpload = shadowOf(main).getNextStartedActivity();
            HouseSupplementUploadImgActivity upload = Robolectric.buildActivity(
                    HouseSupplementUploadImgActivity.class, parceled(toUpload)).setup().get();
            pickPhotos(upload);
            upload.findViewById(R.id.tv_right).performClick();
            waitUntil(upload::isFinishing);
            assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
            // Keeps the six stored image URLs in upload order; the expected order after editing is
            // built from them.
            List<String> keys = new ArrayList<>();
            for (JsonObject img : backend.houseImages(houseId)) {
                keys.add(img.get("imgUrl").getAsString());
            }
            assertEquals(6, keys.size());
            // The upload screen's result is delivered as RESULT_CANCELED, yet the row is expected
            // to turn "已完成".
            shadowOf(main).receiveResult(toUpload, Activity.RESULT_CANCELED, null);
            waitUntil(() -> "已完成".contentEquals(imgState.getText()));

            // edit: caption the fourth, drag the third to the front, delete the one now third
            main.findViewById(R.id.rl_img_house).performClick();
            toUpload = shadowOf(main).getNextStartedActivity();
            upload = Robolectric.buildActivity(HouseSupplementUploadImgActivity.class, parceled(toUpload)).setup().get();
            RecyclerView grid = upload.findViewById(R.id.rcl_house_img);
            HouseImgUploadAdapter shown = (HouseImgUploadAdapter) grid.getAdapter();
            // the cover's tile shows the uploaded photo, as the image host serves it
            ImageView cover = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_house_img);
            // Waits until the cover tile draws the uploaded red photo, not a placeholder.
            waitUntil(() -> centre(cover) == Color.RED);
            upload.findViewById(R.id.tv_house_img_edit).performClick();
            idleFor(100);
            // In edit mode a click on the fourth tile (position 3) opens the caption screen.
            grid.findViewHolderForAdapterPosition(3).itemView.performClick();
            Intent toCaption = shadowOf(upload).getNextStartedActivity();
            HouseImgDescActivity caption = Robolectric.buildActivity(HouseImgDescActivity.class, parceled(toCaption))
                    .setup().get();
            ViewPager pages = caption.findViewById(R.id.vp_house_img_desc);
            // The ViewPager holds only some pages as children, so the fourth photo's page is found
            // by its "4/6" label, not by child index.
            for (int i = 0; i < pages.getChildCount(); i++) {
                View page = pages.getChildAt(i);
                if ("4/6".contentEquals(((TextView) page.findViewById(R.id.tv_img_count)).getText())) {
                    ((EditText) page.findViewById(R.id.et_house_img_describe)).setText("朝南的客厅");
                }
            }
            // The caption screen opened on zero-based page 3, the fourth photo clicked.
            assertEquals(3, pages.getCurrentItem());
            caption.findViewById(R.id.tv_right).performClick();
            waitUntil(caption::isFinishing);
            // Returns the caption screen's result to the upload screen by hand, with its own code
            // and intent.
            shadowOf(upload).receiveResult(toCaption, shadowOf(caption).getResultCode(),
                    parceled(shadowOf(caption).getResultIntent()));
            // Drags tile 2 to the front: k0,k1,k2,k3,k4,k5 becomes k2,k0,k1,k3,k4,k5, and that
            // front tile is the cover.
            dragOnto(grid, 2, 0);
            waitForToast("封面设置成功");
            // Deleting the tile now at position 2 removes k1, leaving k2,k0,k3,k4,k5 as expected
            // below.
            grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_img_delete).performClick();
            clickText(ShadowDialog.getLatestDialog(), "确定");
            waitForToast("图片删除成功");
            List<String> expected = Arrays.asList(keys.get(2), keys.get(0), keys.get(3), keys.get(4), keys.get(5));
            for (int i = 0; i < expected.size(); i++) {
                assertEquals(expected.get(i), shown.getItem(i).getImgUrl());
            }
            // The right-hand button is pressed twice, and only after the second is the screen
            // expected to be finishing.
            upload.findViewById(R.id.tv_right).performClick();
            upload.findViewById(R.id.tv_right).performClick();
            assertTrue(upload.isFinishing());

            shadowOf(main).receiveResult(toUpload, Activity.RESULT_CANCELED, null);
            waitUntil(() -> "已完成".contentEquals(imgState.getText()));
            // The backend's stored images must follow the on-screen order after drag and delete.
            List<JsonObject> stored = backend.houseImages(houseId);
            List<String> order = new ArrayList<>();
            for (JsonObject img : stored) {
                order.add(img.get("imgUrl").getAsString());
            }
            assertEquals(expected, order);
            // The dragged-to-front image carries the cover flag imgFirst "1".
            assertEquals("1", stored.get(0).get("imgFirst").getAsString());
            // The caption set on k3 stays with that image, now at index 2.
            assertEquals("朝南的客厅", stored.get(2).get("imgDesc").getAsString());
        } finally {
            System.clearProperty("stub.picker.files");
        }
    }

    /**
     * Checks that a bed entered and then saved through the back key's dialog is stored, with no
     * use of the title button.
     */
    @Test
    public void bedSavedThroughBackKeyDialogIsStoredOnItsHouse() throws Exception {
        loginAs(MOBILE);
        String houseId = newHouse();
        HouseSupplementMainActivity main = Robolectric.buildActivity(HouseSupplementMainActivity.class,
                new Intent().putExtra("houseId", houseId)).setup().get();
        waitUntil(() -> "整租 / 公寓".equals(text(main, R.id.tv_house_type_content)));
        main.findViewById(R.id.rl_house_info).performClick();
        HouseSupplementInfoActivity info = next(main, HouseSupplementInfoActivity.class);
        info.findViewById(R.id.rl_house_bed_type).performClick();
        HouseSupplementBedListActivity beds = next(info, HouseSupplementBedListActivity.class);
        beds.findViewById(R.id.bton_add_bed).performClick();
        HouseSupplementAddBedActivity add = next(beds, HouseSupplementAddBedActivity.class);
        add.findViewById(R.id.rl_bed_type).performClick();
        // Type row 0, the first bed type.
        drag(popup().findViewById(R.id.pv_list), 0);
        popup().findViewById(R.id.bt_ok).performClick();
        type(add, R.id.et_bed_long, "2");
        type(add, R.id.et_bed_width, "1.8");
        type(add, R.id.et_bed_num, "1");
        // Back with unsaved input is expected to bring up a dialog whose "保存" button saves and
        // closes.
        add.onBackPressed();
        clickText(ShadowDialog.getLatestDialog(), "保存");
        waitUntil(add::isFinishing);
        assertEquals(1, backend.houseBeds(houseId).size());
    }

    @Test
    public void leavingPhotoScreenWhilePhotosUploadDoesNotCrash() throws Exception {
        loginAs(MOBILE);
        String houseId = newHouse();
        StringBuilder files = new StringBuilder();
        // Five blank (black) 800×600 PNGs; only their upload, not their pixels, matters here.
        for (int i = 1; i <= 5; i++) {
            File f = File.createTempFile("photo" + i + "-", ".png");
            f.deleteOnExit();
            ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", f);
            files.append(i > 1 ? "," : "").append(f.getPath());
        }
        System.setProperty("stub.picker.files", files.toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            HouseSupplementMainActivity main = Robolectric.buildActivity(HouseSupplementMainActivity.class,
                    new Intent().putExtra("houseId", houseId)).setup().get();
            waitUntil(() -> "未完成".equals(text(main, R.id.tv_house_img_statu)));
            main.findViewById(R.id.rl_img_house).performClick();
            ActivityController<HouseSupplementUploadImgActivity> uploadCtl = Robolectric.buildActivity(
                    HouseSupplementUploadImgActivity.class, parceled(waitForStart(main, HouseSupplementUploadImgActivity.class)));
            HouseSupplementUploadImgActivity upload = uploadCtl.setup().get();
            pickPhotos(upload);
            HouseImgUploadAdapter shown = (HouseImgUploadAdapter) ((RecyclerView) upload.findViewById(R.id.rcl_house_img)).getAdapter();
            upload.findViewById(R.id.tv_right).performClick();
            // one message at a time, so that the screen is left while the first photo is still uploading
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Steps the main looper one task at a time for up to 10 s until the first photo is
            // marked loading. It sleeps 5 ms when the looper is idle, since the upload's progress
            // may arrive from another thread.
            for (long end = System.currentTimeMillis() + 10000; !shown.getItem(0).isLoading() && System.currentTimeMillis() < end; ) {
                if (looper.isIdle()) {
                    Thread.sleep(5);
                } else {
                    looper.runOneTask();
                }
            }
            // Confirms the screen is left mid-upload, not before or after.
            assertTrue(shown.getItem(0).isLoading());
            // Back then a full pause, stop and destroy, while the upload is still running.
            upload.onBackPressed();
            uploadCtl.pause().stop().destroy();
            // Gives the interrupted upload time to call back; reaching the assertion without an
            // exception is the no-crash check.
            Thread.sleep(500);
            waitUntil(() -> true);
            // No image may be stored for a house whose upload was abandoned.
            assertTrue(backend.houseImages(houseId).isEmpty());
        } finally {
            System.clearProperty("stub.picker.files");
        }
    }

    /** Adds the photos the picker answers with, through the add button's gallery choice. */
    private static void pickPhotos(HouseSupplementUploadImgActivity upload) {
        // The add button opens a popup whose tv_first entry is the gallery choice.
        upload.findViewById(R.id.tv_house_img_add).performClick();
        popup().findViewById(R.id.tv_first).performClick();
        Intent toPicker = shadowOf(upload).getNextStartedActivity();
        // The picker is built from the intent just started, and its result is read straight after
        // setup.
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, toPicker).setup().get();
        shadowOf(upload).receiveResult(toPicker, shadowOf(picker).getResultCode(),
                parceled(shadowOf(picker).getResultIntent()));
    }

    /** The colour drawn at the middle of a view, after the main looper's clock has run on a little. */
    private static int centre(View view) {
        // Runs the looper clock 100 ms first, so a pending image load can finish before drawing.
        idleFor(100);
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // The middle pixel, e.g. (80, 60) for a 160×120 tile.
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Long-presses the grid item at from and drags it onto the item at to, as a finger does. */
    private static void dragOnto(RecyclerView grid, int from, int to) {
        // Both tiles must be laid out, or findViewHolderForAdapterPosition returns null here.
        View source = grid.findViewHolderForAdapterPosition(from).itemView;
        View target = grid.findViewHolderForAdapterPosition(to).itemView;
        // Starts at the source tile's centre in the grid's coordinates, where the touch events are
        // dispatched.
        float x = source.getLeft() + source.getWidth() / 2f;
        float y = source.getTop() + source.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds past the long-press and tap timeouts plus 100 ms so the press counts as long
        // before any move.
        idleFor(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100);
        // Ends 10 px up and left of where the source's centre would be if moved onto the target,
        // which for tiles of equal size is just inside the target.
        float dx = target.getLeft() - source.getLeft() - 10;
        float dy = target.getTop() - source.getTop() - 10;
        // Four MOVE events, each a quarter of the way, 20 ms apart, instead of one jump.
        for (int step = 1; step <= 4; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * step / 4, y + dy * step / 4, 0));
            idleFor(20);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + dx, y + dy, 0));
        // Gives the drop and any request it starts 500 ms on the looper clock.
        idleFor(500);
    }

    /** Opens the add-bed screen just started, picks a type (rows down from the first), fills the sizes, saves. */
    private void addBed(HouseSupplementBedListActivity beds, int typeRow, String length, String width, String count)
            throws Exception {
        // Expects the add screen to have been started by the click just before this call.
        HouseSupplementAddBedActivity add = next(beds, HouseSupplementAddBedActivity.class);
        add.findViewById(R.id.rl_bed_type).performClick();
        View picker = popup();
        // Moves the type picker typeRow rows down from its first row.
        drag(picker.findViewById(R.id.pv_list), typeRow);
        picker.findViewById(R.id.bt_ok).performClick();
        ((EditText) add.findViewById(R.id.et_bed_long)).setText(length);
        ((EditText) add.findViewById(R.id.et_bed_width)).setText(width);
        ((EditText) add.findViewById(R.id.et_bed_num)).setText(count);
        // Saves with the title button; the screen finishes once the bed is stored.
        add.findViewById(R.id.tv_right).performClick();
        waitUntil(add::isFinishing);
    }

    /**
     * Opens the detail editor for one description row, types the text and saves, then hands the
     * detail screen's result back to the description screen by hand so its status reads "已填写".
     */
    private void writeDesc(HouseSupplementDescActivity desc, int row, String text) throws Exception {
        desc.findViewById(row).performClick();
        Intent started = shadowOf(desc).getNextStartedActivity();
        HouseSupplementDescDetailActivity detail = Robolectric.buildActivity(
                HouseSupplementDescDetailActivity.class, parceled(started)).setup().get();
        ((EditText) detail.findViewById(R.id.et_house_desc)).setText(text);
        detail.findViewById(R.id.tv_right).performClick();
        waitUntil(detail::isFinishing);
        shadowOf(desc).receiveResult(started, shadowOf(detail).getResultCode(),
                parceled(shadowOf(detail).getResultIntent()));
    }

    /** Waits until the loading dialog an edit shows has gone: the answer has arrived. */
    private static void saved() throws Exception {
        // Passes once the most recent dialog, taken to be the loading dialog, is no longer
        // showing.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The list row that shows item i (the list's header is row 0), or null. */
    private static View shownRow(ListView list, int i) {
        // Turns adapter position i into a child index, e.g. i = 2 with first visible 0 gives child
        // 2.
        int at = i - list.getFirstVisiblePosition();
        // Footer positions and rows not laid out give null, so waits can test for a row's presence
        // or absence.
        return at >= 0 && at < list.getChildCount() && i < list.getCount() - list.getFooterViewsCount()
                ? list.getChildAt(at) : null;
    }

    /** The local dictionary tables as the start-up fills them, then an address and a whole-flat house on it. */
    private String newHouse() throws Exception {
        // Fetches the dictionary with type "0" and reads two of its entries as facility and
        // house-type lists, storing them locally as start-up would.
        JSONObject dict = post("/api/dt/gethouselist", new JSONObject().put("type", "0")).getJSONObject("data");
        List<HouseFacilities> facilities = new Gson().fromJson(dict.getString("10900"),
                new TypeToken<List<HouseFacilities>>() { }.getType());
        new HouseFacilitiesUtils(TangoApp.getContext()).insertAll(facilities);
        List<HouseTypeInfo> types = new Gson().fromJson(dict.getString("11300"),
                new TypeToken<List<HouseTypeInfo>>() { }.getType());
        new HouseTypeUtils(TangoApp.getContext()).insertAll(types);
        // Saves an address; the response's data field holds its id.
        String addrId = post("/api/house/houseAddress/save", new JSONObject().put("vagueAddr", "海滨路")
                .put("biotope", "海景小区").put("doornum", "1-101").put("address", "海滨路海景小区1-101")
                .put("national", "10001").put("province", "0").put("city", "0").put("area", "0")
                .put("longitude", "121.5").put("latitude", "31.2")).getString("data");
        // Saves a house on that address with the first house type's id and roommode "1", returning
        // the houseId from the response's data.
        return post("/api/house/host/v2/save", new JSONObject().put("roomtype", types.get(0).getId())
                .put("roommode", "1").put("houseAddrId", addrId)).getJSONObject("data").getString("houseId");
    }
}
