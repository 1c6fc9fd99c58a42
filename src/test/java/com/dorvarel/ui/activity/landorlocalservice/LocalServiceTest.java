/*
 * Robolectric tests of a landlord's local services, driven from the personal tab of MainActivity
 * and from LocalServiceDetailActivity. The first test creates a service on its detail screen, with
 * photos from the image picker and one linked house, then submits it and lets the test backend
 * approve it. It then takes the service on and off sale from the list, and finally deletes a
 * second, rejected service made through the API. The second test checks that editing the price or
 * type of a saved, charged service saves each change and keeps the cost row visible. edit carries
 * a text through LocalServiceTitleActivity and back, and photos makes real PNG files for the
 * picker.
 */
package com.dorvarel.ui.activity.landorlocalservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dorvarel.AppTestSupport;
import com.dorvarel.R;
import com.dorvarel.ui.activity.MainActivity;
import com.solidfire.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Local services from the landlord tab: create, photos, linked house, submit, on and off sale, reason, delete. */
@RunWith(RobolectricTestRunner.class)
public class LocalServiceTest extends AppTestSupport {

    /**
     * All services belong to this login, and backend.services looks them up by it.
     */
    private static final String MOBILE = "13800000020";
    /**
     * One long service text, used for both the created and the refused service.
     */
    private static final String CONTENT = "机场到民宿的专车接送，司机举牌等候，车内提供矿泉水和充电线，"
            + "行李多可以提前说明，夜间航班同样可以安排，欢迎入住的客人预约。";

    @Test
    public void createSubmitTakeOnlineAndOfflineThenRejectedShowsReasonAndIsDeleted() throws Exception {
        loginAs(MOBILE);
        String houseId = newHouse("海边的两室小屋");
        // Storage permissions are granted before the gallery and upload steps run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_personal).performClick();
        // Idling lets the personal tab's views appear before the local-service row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_local_service).performClick();
        LocalServiceMainActivity list = next(main, LocalServiceMainActivity.class);
        // The list's rl_alert view becoming visible is taken as the list having loaded.
        waitUntil(() -> list.findViewById(R.id.rl_alert).getVisibility() == View.VISIBLE);

        // a new service: type, charged at 120, title, content
        list.findViewById(R.id.tv_add).performClick();
        LocalServiceDetailActivity detail = next(list, LocalServiceDetailActivity.class);
        // The detail screen first shows a dialog; the steps start once it is gone.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.rl_service_type).performClick();
        // Confirming the type picker unmoved takes its preselected entry, shown as 接送机.
        popup().findViewById(R.id.bt_ok).performClick();
        assertEquals("接送机", text(detail, R.id.tv_service_type));
        detail.findViewById(R.id.rl_service_mode).performClick();
        popup().findViewById(R.id.tv_house_room).performClick();
        // The cost is typed into a popup and confirmed, and ends up as servePrice 120.
        detail.findViewById(R.id.tv_service_cost).performClick();
        ((EditText) popup().findViewById(R.id.et_house_size)).setText("120");
        popup().findViewById(R.id.tv_ok).performClick();
        // Title and content both go through edit, and each is waited for on the detail screen.
        edit(detail, R.id.rl_service_title, "机场专车接送服务");
        waitUntil(() -> "机场专车接送服务".equals(text(detail, R.id.tv_service_title)));
        edit(detail, R.id.tv_service_content, CONTENT);
        waitUntil(() -> CONTENT.equals(text(detail, R.id.tv_service_content)));

        // two photos through the gallery, uploaded to Qiniu
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_service_img_null).getVisibility());
        detail.findViewById(R.id.iv_service_img_null).performClick();
        Intent toUpload = shadowOf(detail).getNextStartedActivity();
        // The upload screen is built by hand from the intent the empty-photo view started.
        ServiceUploadImgActivity upload = Robolectric.buildActivity(ServiceUploadImgActivity.class, toUpload).setup().get();
        upload.findViewById(R.id.rl_house_img_null).performClick();
        popup().findViewById(R.id.tv_first).performClick();
        Intent toPicker = shadowOf(upload).getNextStartedActivity();
        // The picker gets the two temp file paths as already selected, is built, and its result
        // goes straight back to the upload screen; the backend later holds two images.
        toPicker.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, photos(2));
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, toPicker).setup().get();
        shadowOf(upload).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        upload.findViewById(R.id.tv_right).performClick();
        waitUntil(upload::isFinishing);
        // The upload's result goes back to the detail screen, which then shows the photo pager.
        shadowOf(detail).receiveResult(toUpload, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        waitUntil(() -> detail.findViewById(R.id.vp_service_img).getVisibility() == View.VISIBLE);

        // one linked house
        detail.findViewById(R.id.rl_service_to).performClick();
        Intent toHouses = shadowOf(detail).getNextStartedActivity();
        LocalServiceHouseActivity houses = Robolectric.buildActivity(LocalServiceHouseActivity.class, toHouses).setup().get();
        ListView houseList = houses.findViewById(R.id.lv_service_house);
        waitUntil(() -> houseList.getAdapter() != null && houseList.getAdapter().getCount() > 1);
        // Position 1 holds the new house; a null view is enough for the click.
        houseList.performItemClick(null, 1, 1);
        CheckedTextView house = (CheckedTextView) houseList.getAdapter().getView(1, null, houseList);
        // Name and checked state are joined so one assert covers both.
        assertEquals("海边的两室小屋 true", house.getText() + " " + house.isChecked());
        houses.findViewById(R.id.title_service_house).findViewById(R.id.tv_right).performClick();
        waitUntil(houses::isFinishing);
        shadowOf(detail).receiveResult(toHouses, shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
        waitUntil(() -> "已设置1项".equals(text(detail, R.id.tv_service_to)));

        JsonObject saved = backend.services(MOBILE).get(0);
        // Type id, type name, mode, price and name are joined with spaces; houseIds is a JSON
        // array holding the one linked house id.
        assertEquals("41 接送机 1 120 机场专车接送服务 [\"" + houseId + "\"]", saved.get("serveTypeId").getAsString() + " "
                + saved.get("serveTypeName").getAsString() + " " + saved.get("serveWay").getAsString() + " "
                + saved.get("servePrice").getAsString() + " " + saved.get("serveName").getAsString() + " "
                + saved.get("houseIds"));
        String serveId = saved.get("serveId").getAsString();
        assertEquals(2, backend.serviceImages(serveId).size());

        // submit; the platform approves: off sale, then on sale and off again from the list
        detail.findViewById(R.id.bt_service_handle).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The backend approves; the service then appears in the not-on-sale tab as off sale,
        // offering 上架.
        backend.reviewService(serveId, true, null);
        list.findViewById(R.id.tv_service_no_sell).performClick();
        ListView rows = list.findViewById(R.id.lv_service_main);
        waitUntil(() -> rows.getVisibility() == View.VISIBLE && "已下架".equals(rowText(rows, 0, R.id.tv_service_status)));
        assertEquals("¥120 上架", rowText(rows, 0, R.id.tv_service_price).trim() + " "
                + rowText(rows, 0, R.id.tv_service_handle));
        // The look button opens a popup with the title, which is closed before the status change.
        row(rows, 0).findViewById(R.id.tv_service_look).performClick();
        assertEquals("机场专车接送服务", ((TextView) popup().findViewById(R.id.tv_pop_service_title)).getText().toString());
        popup().findViewById(R.id.iv_service_pop_close).performClick();
        row(rows, 0).findViewById(R.id.tv_service_handle).performClick();
        // Confirming 上架 puts the service on sale, stored as status 0; from the on-sale tab, 下架
        // sets status 1.
        clickText(ShadowDialog.getLatestDialog(), "上架");
        waitUntil(() -> "服务上架成功".equals(ShadowToast.getTextOfLatestToast())
                && list.findViewById(R.id.rl_alert).getVisibility() == View.VISIBLE);
        assertEquals(0, backend.services(MOBILE).get(0).get("status").getAsInt());
        list.findViewById(R.id.tv_service_sell).performClick();
        waitUntil(() -> rows.getVisibility() == View.VISIBLE && "在售".equals(rowText(rows, 0, R.id.tv_service_status)));
        row(rows, 0).findViewById(R.id.tv_service_handle).performClick();
        clickText(ShadowDialog.getLatestDialog(), "下架");
        waitUntil(() -> "服务下架成功".equals(ShadowToast.getTextOfLatestToast())
                && list.findViewById(R.id.rl_alert).getVisibility() == View.VISIBLE);
        assertEquals(1, backend.services(MOBILE).get(0).get("status").getAsInt());

        // another service the platform refuses: its detail shows the reason; then it is deleted
        String refused = post("/api/house/serve/saveLocalServe", new JSONObject().put("serveTypeId", "42")
                .put("serveWay", "0").put("serveName", "老城半日徒步导览").put("serveContent", CONTENT)
                .put("imgUrl", new JSONArray().put("service_a.png"))).getString("data");
        post("/api/house/serve/submitServe", new JSONObject().put("serveId", refused));
        backend.reviewService(refused, false, "图片与服务内容不符");
        list.findViewById(R.id.tv_service_no_sell).performClick();
        waitUntil(() -> "审核未通过".equals(rowText(rows, 0, R.id.tv_service_status)));
        // ListView item positions count header views, so the first data row is at
        // getHeaderViewsCount().
        rows.performItemClick(row(rows, 0), rows.getHeaderViewsCount(), 0);
        LocalServiceDetailActivity second = next(list, LocalServiceDetailActivity.class);
        waitUntil(() -> "图片与服务内容不符".equals(text(second, R.id.tv_no_pass)));
        assertEquals(View.VISIBLE, second.findViewById(R.id.rl_service_no_pass).getVisibility());
        second.findViewById(R.id.bt_service_delete).performClick();
        clickText(ShadowDialog.getLatestDialog(), "删除");
        waitUntil(second::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only the first, approved service remains after the delete.
        assertEquals(1, backend.services(MOBILE).size());
        assertEquals(serveId, backend.services(MOBILE).get(0).get("serveId").getAsString());
    }

    @Test
    public void priceAndTypeEditsOfASavedChargedServiceKeepItsPriceShown() throws Exception {
        loginAs(MOBILE);
        // A charged service saved with price 80, then opened by its id through the "serviceInfo"
        // extra.
        String id = post("/api/house/serve/saveLocalServe", new JSONObject().put("serveTypeId", "41")
                .put("serveWay", "1").put("servePrice", "80").put("serveName", "机场专车接送服务")).getString("data");
        LocalServiceDetailActivity detail = Robolectric.buildActivity(LocalServiceDetailActivity.class,
                new Intent().putExtra("serviceInfo", id)).setup().get();
        // Waits for the stored price to show and the loading dialog to close.
        waitUntil(() -> "80".equals(text(detail, R.id.tv_service_cost)) && !ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.tv_service_cost).performClick();
        ((EditText) popup().findViewById(R.id.et_house_size)).setText("90");
        popup().findViewById(R.id.tv_ok).performClick();
        // The new price is saved as soon as it is confirmed; the test waits for the backend, the
        // view and the dialog.
        waitUntil(() -> "90".equals(backend.services(MOBILE).get(0).get("servePrice").getAsString())
                && "90".equals(text(detail, R.id.tv_service_cost)) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_service_cost).getVisibility());

        detail.findViewById(R.id.rl_service_type).performClick();
        View picker = popup();
        // One drag step moves the type picker to 导游, which is saved at once as well.
        drag(picker.findViewById(R.id.pv_list), 1);
        picker.findViewById(R.id.bt_ok).performClick();
        waitUntil(() -> "导游".equals(backend.services(MOBILE).get(0).get("serveTypeName").getAsString())
                && "导游".equals(text(detail, R.id.tv_service_type)) && !ShadowDialog.getLatestDialog().isShowing());
        // The cost row still shows after the type change.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_service_cost).getVisibility());
    }

    private void edit(Activity detail, int row, String value) throws Exception {
        // Clicks the row, builds the title screen it started, types the value, confirms from its
        // title bar and hands its result back to the detail screen; used for both title and
        // content.
        detail.findViewById(row).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        LocalServiceTitleActivity title = Robolectric.buildActivity(LocalServiceTitleActivity.class, started).setup().get();
        ((EditText) title.findViewById(R.id.et_service_desc)).setText(value);
        title.findViewById(R.id.title_service_title).findViewById(R.id.tv_right).performClick();
        waitUntil(title::isFinishing);
        shadowOf(detail).receiveResult(started, shadowOf(title).getResultCode(), shadowOf(title).getResultIntent());
    }

    private static ArrayList<String> photos(int n) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("service" + i + "-", ".png");
            // The temp files are deleted when the JVM exits.
            f.deleteOnExit();
            // Each is a real 800×600 PNG whose pixels are all black, since a new BufferedImage
            // starts zeroed.
            ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", f);
            paths.add(f.getPath());
        }
        return paths;
    }
}
