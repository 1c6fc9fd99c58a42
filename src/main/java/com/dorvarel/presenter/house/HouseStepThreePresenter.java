/*
 * Presenter for the third step of adding a house listing: it keeps four counters (room count,
 * suitable guests, maximum guests, minimum days) and three picker choices, and after each change
 * it pushes all eight values to the view through refreshView. initData should run first, because
 * it loads the three option lists from string array resources and seeds each choice with the first
 * entry, and showPickerView reads those lists. calculate steps a counter up or down, and next
 * parses the view's strings back into the HouseInfo before handing it to the view. The popupWindow
 * field is shared between showPickerView and back.
 */
package com.dorvarel.presenter.house;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;

import com.dorvarel.R;
import com.dorvarel.entity.HouseInfo;
import com.dorvarel.ui.activity.house.IHouseStepThreeView;
import com.dorvarel.ui.view.PickerView;
import com.dorvarel.ui.view.PopupWindows;
import com.dorvarel.utils.ArrayListUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseStepThreePresenter implements IHouseStepThreePresenter {

    /**
     * Codes for showPickerView's type argument that choose which option list to show; they are
     * instance fields, so callers read them through this presenter's instance.
     */
    public int LS_IMMEDIATE = 10001;
    public int LS_SEX = 10002;
    public int LS_FOREIGNER = 10003;

    /**
     * The first four codes name the counter for calculate's type argument, and CODE_ADD and
     * CODE_SUBTRACT are its math argument.
     */
    public int CODE_TYPE = 10004;
    public int CODE_FITPEOPLE = 10005;
    public int CODE_MAXPEOPLE = 10006;
    public int CODE_MINDAY = 10007;
    public int CODE_ADD = 10008;
    public int CODE_SUBTRACT = 10009;


    private IHouseStepThreeView iHouseStepThreeView;

    private PopupWindow popupWindow;

    private Resources resources;

    private HouseInfo houseInfo;

    //房间类型 1 整租 2 单间 3 床位
    private int roomtype = 1;
    /**
     * Stays empty if roommode is not 1, 2 or 3.
     */
    private String typeName = "";
    /**
     * Every counter starts at 1, and calculate never lowers one below 1.
     */
    private int typeCount = 1;
    private int fitPeople = 1;
    private int maxPeople = 1;
    private int minDay = 1;
    /**
     * The choices are held as label text, not positions; next maps them back to positions.
     */
    private String str_immediate = "";
    private String str_sex = "";
    private String str_foreigner = "";

    private List<String> ls_immediate = new ArrayList<>();
    private List<String> ls_sex = new ArrayList<>();
    private List<String> ls_foreigner = new ArrayList<>();


    public HouseStepThreePresenter(IHouseStepThreeView iHouseStepThreeView, Resources resources) {
        this.iHouseStepThreeView = iHouseStepThreeView;
        this.resources = resources;
    }

    @Override
    public void initData(HouseInfo houseInfo) {
        ls_immediate = ArrayListUtils.asList(resources.getStringArray(R.array.ls_immediate));
        ls_sex = ArrayListUtils.asList(resources.getStringArray(R.array.ls_sex));
        ls_foreigner = ArrayListUtils.asList(resources.getStringArray(R.array.ls_foreigner));

        // Taking element 0 assumes each resource array is non-empty, or get throws.
        str_immediate = ls_immediate.get(0);
        str_sex = ls_sex.get(0);
        str_foreigner = ls_foreigner.get(0);

        // A roommode outside 1 to 3 leaves typeName as it was.
        roomtype = houseInfo.getRoommode();
        if (roomtype == 1) {
            typeName = "整租";
        } else if (roomtype == 2) {
            typeName = "单间";
        } else if (roomtype == 3) {
            typeName = "床位";
        }
        iHouseStepThreeView.refreshView(typeName, "" + typeCount, "" + fitPeople, "" + maxPeople, "" + minDay, str_immediate, str_sex, str_foreigner);
    }

    @Override
    public void calculate(int type, int math) {
        // Adding has no upper bound; subtracting stops at 1, so with typeCount at 1 a
        // CODE_SUBTRACT leaves it at 1, while CODE_ADD makes it 2. Codes that match nothing change
        // no value.
        if (math == CODE_ADD) {
            if (type == CODE_TYPE) {
                typeCount = typeCount + 1;
            } else if (type == CODE_FITPEOPLE) {
                fitPeople = fitPeople + 1;
            } else if (type == CODE_MAXPEOPLE) {
                maxPeople = maxPeople + 1;
            } else if (type == CODE_MINDAY) {
                minDay = minDay + 1;
            }
        } else if (math == CODE_SUBTRACT) {
            if (type == CODE_TYPE) {
                if (typeCount > 1) {
                    typeCount = typeCount - 1;
                }
            } else if (type == CODE_FITPEOPLE) {
                if (fitPeople > 1) {
                    fitPeople = fitPeople - 1;
                }
            } else if (type == CODE_MAXPEOPLE) {
                if (maxPeople > 1) {
                    maxPeople = maxPeople - 1;
                }
            } else if (type == CODE_MINDAY) {
                if (minDay > 1) {
                    minDay = minDay - 1;
                }
            }
        }
        // The view is refreshed even when no counter changed.
        iHouseStepThreeView.refreshView(typeName, "" + typeCount, "" + fitPeople, "" + maxPeople, "" + minDay, str_immediate, str_sex, str_foreigner);
    }

    @Override
    public void showPickerView(Context context, View v, int type) {
        if (type == LS_IMMEDIATE) {
            // onSelect only records the label as the wheel moves; the view sees the choice once
            // the button listener calls refreshView. The popup is kept so back can close it.
            popupWindow = PopupWindows.showPickerView(context, v, resources.getString(R.string.house_add_step3_immediate), ls_immediate, str_immediate, new PickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    str_immediate = text;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iHouseStepThreeView.refreshView(typeName, "" + typeCount, "" + fitPeople, "" + maxPeople, "" + minDay, str_immediate, str_sex, str_foreigner);
                    popupWindow.dismiss();
                }
            });
        } else if (type == LS_SEX) {
            popupWindow = PopupWindows.showPickerView(context, v, resources.getString(R.string.house_add_step3_sex), ls_sex, str_sex, new PickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    str_sex = text;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iHouseStepThreeView.refreshView(typeName, "" + typeCount, "" + fitPeople, "" + maxPeople, "" + minDay, str_immediate, str_sex, str_foreigner);
                    popupWindow.dismiss();
                }
            });
        } else if (type == LS_FOREIGNER) {
            popupWindow = PopupWindows.showPickerView(context, v, resources.getString(R.string.house_add_step3_foreigner), ls_foreigner, str_foreigner, new PickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    str_foreigner = text;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iHouseStepThreeView.refreshView(typeName, "" + typeCount, "" + fitPeople, "" + maxPeople, "" + minDay, str_immediate, str_sex, str_foreigner);
                    popupWindow.dismiss();
                }
            });
        }
    }

    @Override
    public void back() {
        // Back first closes an open picker; only when none is showing does it ask the view for its
        // dialog.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            iHouseStepThreeView.showDialog();
        }
    }

    @Override
    public void next(HouseInfo houseInfo, String count, String fitPeople, String maxPeople, String minDay, String isImm, String sex, String isForeigner) {
        // parseInt throws NumberFormatException on a non-numeric string; maxPeople is stored as
        // given, without parsing.
        houseInfo.setTotalStock(Integer.parseInt(count));
        houseInfo.setMinguest(Integer.parseInt(fitPeople));
        houseInfo.setOverMan(maxPeople);
        houseInfo.setMinday(Integer.parseInt(minDay));

        // The lists are reloaded here, so the label-to-position mapping works even if initData was
        // not called on this instance.
        ls_immediate = ArrayListUtils.asList(resources.getStringArray(R.array.ls_immediate));
        ls_sex = ArrayListUtils.asList(resources.getStringArray(R.array.ls_sex));
        ls_foreigner = ArrayListUtils.asList(resources.getStringArray(R.array.ls_foreigner));

        // Only the first entry means true; any other label, or one not in the list (index -1),
        // means false.
        if (ls_immediate.indexOf(isImm) == 0) {
            houseInfo.setIsRealtime(true);
        } else {
            houseInfo.setIsRealtime(false);
        }

        // Sex is stored as a 1-based position: the second label gives 2, and a label not found
        // gives -1 + 1 = 0.
        houseInfo.setSex(ls_sex.indexOf(sex) + 1);

        if (ls_foreigner.indexOf(isForeigner) == 0) {
            houseInfo.setIsWelcome(true);
        } else {
            houseInfo.setIsWelcome(false);
        }
        // The view receives the filled HouseInfo to continue with.
        iHouseStepThreeView.doIntent(houseInfo);
    }
}
