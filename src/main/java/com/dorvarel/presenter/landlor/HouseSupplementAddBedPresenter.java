/*
 * Drives a screen that either adds a new bed to a house or edits an existing one. The constructor
 * loads the bed-type names, and initData binds the four input views; for an existing bed it also
 * keeps a snapshot in oldHouseBedsBean, while a new bed gets a fresh bean of type "2". onClick
 * handles both the type picker and the save button. Saving first runs isEmpty, which validates the
 * fields and copies them into houseBedsBean. A bean without an id goes to addBeds; one with an id
 * goes to updateBed only if isUpdate finds a changed field, and otherwise the activity simply
 * closes. onSuccess closes the activity when the server replies with code "0".
 */
package com.dorvarel.presenter.landlor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvarel.R;
import com.dorvarel.TangoApp;
import com.dorvarel.api.TangoApis;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.presenter.BasePresenter;
import com.dorvarel.ui.activity.landlor.IHouseSupplementAddBedView;
import com.dorvarel.ui.view.PickerView;
import com.dorvarel.ui.view.PopupWindows;
import com.dorvarel.utils.ArrayListUtils;
import com.dorvarel.utils.LogUtils;
import com.dorvarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HouseSupplementAddBedPresenter extends BasePresenter implements IHouseSupplementAddBedPresenter {

    private IHouseSupplementAddBedView iHouseSupplementAddBedView;

    /**
     * Bed-type names in picker order. A bed's type is stored as its one-based position in this
     * list, so the entry at index 0 is type "1".
     */
    private List<String> ls_bed = new ArrayList<>();

    private PopupWindow popupWindow;
    /**
     * Action codes passed to TangoApis and handed back to onSuccess, so an add reply can be told
     * apart from an update reply.
     */
    private final static int CODE_ADD_BED = 1000;
    private final static int CODE_UPDATE_BED = 1001;
    /**
     * str_bed is the name currently highlighted in the picker. onSelect overwrites it, and the
     * confirm listener writes it into houseBedsBean.
     */
    private String str_bed = "", houseId = "";
    private TextView tv_bed_type;
    private EditText et_bed_long, et_bed_width, et_bed_num;
    private Activity activity;
    /**
     * houseBedsBean is the bean being edited and sent to the server. oldHouseBedsBean holds the
     * loaded values so that isUpdate has something to compare the edits against.
     */
    private HouseInfo.HouseInfoBean.HouseBedsBean houseBedsBean, oldHouseBedsBean = new HouseInfo.HouseInfoBean.HouseBedsBean();

    private Context context;

    public HouseSupplementAddBedPresenter(IHouseSupplementAddBedView iHouseSupplementAddBedView, Activity activity, String houseId) {
        this.iHouseSupplementAddBedView = iHouseSupplementAddBedView;
        this.context = TangoApp.getContext();
        this.activity = activity;
        this.houseId = houseId;

        ls_bed = ArrayListUtils.asList(activity.getResources().getStringArray(R.array.ls_bed));
        // Until the picker reports a choice, the selection defaults to the first bed type.
        str_bed = ls_bed.get(0);
    }

    /**
     * 初始化操作
     *
     * @param tv_bed_type
     * @param et_bed_long
     * @param et_bed_width
     * @param et_bed_num
     */
    @Override
    public void initData(HouseInfo.HouseInfoBean.HouseBedsBean bed, TextView tv_bed_type, EditText et_bed_long, EditText et_bed_width, EditText et_bed_num) {
        // The snapshot is copied field by field because houseBedsBean becomes the very same object
        // as bed and is overwritten by isEmpty; if the reference were shared, isUpdate would
        // always see equal values.
        if (bed != null) {
            houseBedsBean = bed;
            oldHouseBedsBean.setBedName(bed.getBedName());
            oldHouseBedsBean.setBedType(bed.getBedType());
            oldHouseBedsBean.setBedWide(bed.getBedWide());
            oldHouseBedsBean.setBedLong(bed.getBedLong());
            oldHouseBedsBean.setBedCount(bed.getBedCount());
        } else {
            houseBedsBean = new HouseInfo.HouseInfoBean.HouseBedsBean();
        }

        this.tv_bed_type = tv_bed_type;
        this.et_bed_long = et_bed_long;
        this.et_bed_width = et_bed_width;
        this.et_bed_num = et_bed_num;
        if (bed != null) {
            // The bed type is a one-based number kept as text, so type "2" shows ls_bed.get(1).
            // Text that is not a number throws NumberFormatException, and a type outside 1..size
            // throws IndexOutOfBoundsException.
            tv_bed_type.setText(ls_bed.get(Integer.parseInt(bed.getBedType()) - 1));
            et_bed_long.setText(bed.getBedLong());
            et_bed_width.setText(bed.getBedWide());
            et_bed_num.setText(bed.getBedCount());
            str_bed = bed.getBedName();
        } else {
            // A new bed starts as type "2" with the matching name, the second list entry, so its
            // type and name agree.
            houseBedsBean.setBedType("2");
            houseBedsBean.setBedName(ls_bed.get(1));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bed_type:

                // This listener only records the highlighted name; nothing is written to the bean
                // until the confirm button is pressed.
                PickerView.OnSelectListener onsel_bed = new PickerView.OnSelectListener() {

                    @Override
                    public void onSelect(String text) {
                        str_bed = text;
                        LogUtils.e("name11=" + str_bed);
                    }
                };
                // The picker opens on the first entry every time, whatever type the bed currently
                // has.
                str_bed = ls_bed.get(0);
                LogUtils.e("name22=" + str_bed);
                View.OnClickListener clickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null || popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        if (houseBedsBean != null) {
                            houseBedsBean.setBedName(str_bed);
                            // indexOf plus one turns the name back into the stored type, so the
                            // second entry becomes "2". A name not in the list would give "0".
                            houseBedsBean.setBedType("" + (ls_bed.indexOf(str_bed) + 1));
                            iHouseSupplementAddBedView.refreshData(houseBedsBean, 1);
                        }

                        LogUtils.e("name=" + str_bed);
                    }
                };
                popupWindow = PopupWindows.showPickerView(activity, view,
                        activity.getString(R.string.house_info_bedinfo), ls_bed,
                        str_bed, onsel_bed, clickListener);
                break;
            case R.id.tv_right:
                // isEmpty returns true only when every field passes. As a side effect it copies
                // the fields into houseBedsBean, so the id check and isUpdate below see the edited
                // values.
                if (isEmpty()) {
                    // An empty or null id means the bed has never been saved, so it is created
                    // rather than updated.
                    if (TextUtils.isEmpty(houseBedsBean.getId())) {
                        iHouseSupplementAddBedView.startLoading();
                        TangoApis.addBeds(houseId, houseBedsBean.getBedLong(), houseBedsBean.getBedWide(), houseBedsBean.getBedType(), houseBedsBean.getBedCount(), CODE_ADD_BED, HouseSupplementAddBedPresenter.this);
                    } else {
                        if (isUpdate()) {
                            iHouseSupplementAddBedView.startLoading();
                            TangoApis.updateBed(houseBedsBean.getId(), houseId, houseBedsBean.getBedLong(), houseBedsBean.getBedWide(), houseBedsBean.getBedType(), houseBedsBean.getBedCount(), CODE_UPDATE_BED, HouseSupplementAddBedPresenter.this);
                        } else {
                            // Nothing changed, so no request is sent and the screen just closes.
                            activity.finish();
                        }
                    }
                }

                break;
        }
    }

    @Override
    public boolean isEmpty() {
        // The checks run in order and stop at the first failing field, so each tap shows at most
        // one toast.
        boolean result = false;
        if (TextUtils.isEmpty(tv_bed_type.getText().toString())) {
            ToastUtils.showShort(TangoApp.getContext(), "请选择床型");
        } else if (TextUtils.isEmpty(et_bed_long.getText().toString()) || parseSize(et_bed_long.getText().toString()) == 0) {
            ToastUtils.showShort(TangoApp.getContext(), "请输入床的长度");
        } else if (TextUtils.isEmpty(et_bed_width.getText().toString()) || parseSize(et_bed_width.getText().toString()) == 0) {
            ToastUtils.showShort(TangoApp.getContext(), "请输入床的宽度");
        } else if (TextUtils.isEmpty(et_bed_num.getText().toString()) || parseSize(et_bed_num.getText().toString()) == 0) {
            ToastUtils.showShort(TangoApp.getContext(), "请输入床的张数");
        } else {
            houseBedsBean.setBedCount(et_bed_num.getText().toString());
            houseBedsBean.setBedLong(et_bed_long.getText().toString());
            houseBedsBean.setBedWide(et_bed_width.getText().toString());
            // The type is taken from the displayed name rather than str_bed, using the same
            // one-based indexOf mapping as the picker.
            houseBedsBean.setBedType("" + (ls_bed.indexOf(tv_bed_type.getText().toString()) + 1));
            houseBedsBean.setBedName(tv_bed_type.getText().toString());
            iHouseSupplementAddBedView.refreshData(houseBedsBean, 1);
            result = true;
        }

        return result;
    }

    /**
     * Text that is not a number counts as zero.
     */
    private static double parseSize(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void addBed(HouseInfo.HouseInfoBean.HouseBedsBean bedsBean, String houseId) {
        // Sends the given bean as it is, with no validation and no loading indicator. Its reply
        // reaches onSuccess under CODE_ADD_BED, just like the save button's request.
        TangoApis.addBeds(houseId, bedsBean.getBedLong(), bedsBean.getBedWide(), bedsBean.getBedType(), bedsBean.getBedCount(), CODE_ADD_BED, HouseSupplementAddBedPresenter.this);

    }

    @Override
    public void updateBed(HouseInfo.HouseInfoBean.HouseBedsBean bedsBean, String houseId) {
        TangoApis.updateBed(bedsBean.getId(), houseId, bedsBean.getBedLong(), bedsBean.getBedWide(), bedsBean.getBedType(), bedsBean.getBedCount(), CODE_UPDATE_BED, HouseSupplementAddBedPresenter.this);

    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        iHouseSupplementAddBedView.stopLoading();
        switch (action) {
            case CODE_ADD_BED:
                // optString gives an empty string when "code" is absent, so such a reply neither
                // shows a toast nor closes the screen; loading has already stopped above.
                if (TextUtils.equals("0", value.optString("code"))) {
                    ToastUtils.showShort(TangoApp.getContext(), "添加成功");
                    activity.finish();
                }
                break;
            case CODE_UPDATE_BED:
                if (TextUtils.equals("0", value.optString("code"))) {
                    ToastUtils.showShort(TangoApp.getContext(), "修改成功");
                    activity.finish();
                }
                break;
        }
    }

    @Override
    public boolean isUpdate() {
        LogUtils.i("old=" + oldHouseBedsBean + " \n new=" + houseBedsBean);
        // Bed name is not compared. Values are compared as text, so "1.8" and "1.80" count as a
        // change, and any difference in count, length, width or type means an update is needed.
        return !TextUtils.equals(oldHouseBedsBean.getBedCount(), houseBedsBean.getBedCount()) ||
                !TextUtils.equals(oldHouseBedsBean.getBedLong(), houseBedsBean.getBedLong()) ||
                !TextUtils.equals(oldHouseBedsBean.getBedWide(), houseBedsBean.getBedWide()) ||
                !TextUtils.equals(oldHouseBedsBean.getBedType(), houseBedsBean.getBedType());
    }

    @Override
    public void refersHouseInfo() {
        // This is the same copy from the views into houseBedsBean as in isEmpty, but without
        // validation or a refreshData call.
        houseBedsBean.setBedCount(et_bed_num.getText().toString());
        houseBedsBean.setBedLong(et_bed_long.getText().toString());
        houseBedsBean.setBedWide(et_bed_width.getText().toString());
        houseBedsBean.setBedType("" + (ls_bed.indexOf(tv_bed_type.getText().toString()) + 1));
        houseBedsBean.setBedName(tv_bed_type.getText().toString());
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        iHouseSupplementAddBedView.stopLoading();
        // A connection failure stops loading and shows the generic network message.
        ToastUtils.showShort(TangoApp.getContext(), context.getString(R.string.net_not));
    }

    @Override
    public void onFaile(int code, int action, String msg) {
        super.onFaile(code, action, msg);
        // A server-side failure only stops loading here; this class shows no message for it.
        iHouseSupplementAddBedView.stopLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the activity reference when the presenter is destroyed.
        if (activity != null) {
            activity = null;
        }
    }
}
