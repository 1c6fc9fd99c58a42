/*
 * Stand-in for MultiImageSelector's picker screen (me.nereo.multi_image_selector).
 * Why: the library is served only from JitPack, not from Maven Central, which this build uses;
 * its picker browses the device's photos, which this host does not have.
 * What it does: a picker whose user keeps the selection it was opened with and ticks the images
 * a setting names. It answers at once with RESULT_OK and EXTRA_RESULT holding the image paths of
 * its starting intent's EXTRA_DEFAULT_SELECTED_LIST followed by those of the system property
 * "stub.picker.files" (comma-separated paths, default none) not already in it (one path in
 * single mode, at most EXTRA_SELECT_COUNT in multi mode), or with RESULT_CANCELED and no data
 * when both are empty. A test or try picks images by setting that property, or by putting their
 * paths in that list of the intent it starts the picker with.
 * There is no camera tile to offer, so EXTRA_SHOW_CAMERA changes nothing.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<String> selected = new ArrayList<>();
        if (intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST) != null) {
            selected.addAll(intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST));
        }
        for (String path : System.getProperty("stub.picker.files", "").split(",")) {
            if (!path.trim().isEmpty() && !selected.contains(path.trim())) {
                selected.add(path.trim());
            }
        }
        if (selected.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            int max = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE
                    ? 1 : intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
            ArrayList<String> result = new ArrayList<>(selected.subList(0, Math.min(Math.max(max, 0), selected.size())));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        }
        finish();
    }
}
