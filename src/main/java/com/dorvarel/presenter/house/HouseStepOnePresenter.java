/*
 * Presenter for the first house-listing step: the user picks a house type and a rent type from
 * resource lists through popups, and next turns the chosen texts into codes on a HouseInfo handed
 * to the view. The chosen texts live in str_houseType and str_rentType, which picker listeners
 * update as the selection changes and confirm clicks push to the view. initData must run before
 * the other methods, since it loads the lists they read and index.
 */
package com.dorvarel.presenter.house;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.ui.activity.house.IHouseStepOneView;
import com.dorvarel.ui.view.PickerView;
import com.dorvarel.ui.view.PopupWindows;
import com.dorvarel.utils.ArrayListUtils;
import com.dorvarel.utils.SPUtils;
import com.dorvarel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseStepOnePresenter implements IHouseStepOnePresenter {
    private Resources resources;
    /**
     * Ids passed to showPickerView to pick which picker opens, and to errorPrompt to name the
     * empty field.
     */
    public int HOUSETYPE = 10001;
    public int RENTTYPE = 10002;
    private PopupWindow popupWindow;
    private HouseInfo houseInfo = new HouseInfo();
    private List<String> ls_houseType = new ArrayList<>();
    private List<String> ls_houseCode = new ArrayList<>();
    private List<String> ls_rentType = new ArrayList<>();
    private String str_houseType = "";
    private String str_rentType = "";
    private IHouseStepOneView iHouseStepOneView;
    private Context context;

    public HouseStepOnePresenter(IHouseStepOneView iHouseStepOneView, Resources resources, Context context) {
        this.iHouseStepOneView = iHouseStepOneView;
        this.resources = resources;
        this.context = context;
    }

    @Override
    public void initData() {
        ls_houseType = ArrayListUtils.asList(resources.getStringArray(R.array.house_type));
        // house_type and house_type_code are parallel arrays: the code at an index belongs to the
        // type name at that index.
        ls_houseCode = ArrayListUtils.asList(resources.getStringArray(R.array.house_type_code));
        ls_rentType = ArrayListUtils.asList(resources.getStringArray(R.array.rent_type));
        //init
        str_houseType = ls_houseType.get(0);
        // Defaults are the first entry of each list, so both fields start non-empty.
        str_rentType = ls_rentType.get(0);
        iHouseStepOneView.refreshView(str_houseType, str_rentType);
    }

    /**
     * type selects which list and field the picker edits; any value other than HOUSETYPE or
     * RENTTYPE opens nothing.
     */
    @Override
    public void showPickerView(final Context context, View v, final int type) {
        if (type == HOUSETYPE) {
            popupWindow = PopupWindows.showPickerView(context, v, resources.getString(R.string.house_add_step1_housetype), ls_houseType, str_houseType,
                    new PickerView.OnSelectListener() {
                        @Override
                        public void onSelect(String text) {
                            str_houseType = text;
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iHouseStepOneView.refreshView(str_houseType, str_rentType);
                            popupWindow.dismiss();
                        }
                    });
        } else if (type == RENTTYPE) {
            popupWindow = PopupWindows.showPickerView(context, v, resources.getString(R.string.house_add_step1_renttype), ls_rentType, str_rentType,
                    new PickerView.OnSelectListener() {
                        @Override
                        public void onSelect(String text) {
                            str_rentType = text;
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iHouseStepOneView.refreshView(str_houseType, str_rentType);
                            popupWindow.dismiss();
                        }
                    });
        }
    }

    /**
     * A back press first closes an open picker; only when none is showing does the view show its
     * dialog.
     */
    @Override
    public void back() {
        if (popupWindow != null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
        }else{
            iHouseStepOneView.showDialog();
        }
    }

    /**
     * Both texts must be entries of the loaded lists, since their index selects the stored value.
     * House type maps through the code array; rent mode is the 1-based index, e.g. the second rent
     * type gives roommode 2. The uid comes from SPUtils and is parsed with Integer.valueOf.
     */
    @Override
    public void next(String str_hosueType, String str_rentType) {
        if (StringUtils.isEmpty(str_hosueType)) {
            iHouseStepOneView.errorPrompt(HOUSETYPE);
        } else if (StringUtils.isEmpty(str_rentType)) {
            iHouseStepOneView.errorPrompt(RENTTYPE);
        } else {
            houseInfo.setUid(Integer.valueOf(new SPUtils(context).getUID()));
            int pos_type = ls_houseType.indexOf(str_hosueType);
            int pos_rent = ls_rentType.indexOf(str_rentType);
            houseInfo.setRoomtype(Integer.valueOf(ls_houseCode.get(pos_type)));
            houseInfo.setRoommode(pos_rent + 1);
            iHouseStepOneView.doIntent(houseInfo);
        }
    }
}
