/*
 * Static helpers that inflate a picker or choice layout, wrap it in a full-screen dimmed
 * PopupWindow and show it over the given parent at once. Each returns the window so the caller can
 * dismiss it later. The picker variants fill one or more PickerView wheels from a single list, set
 * each wheel's initial selection and listener, and make the cancel button dismiss the window.
 * Their OK button is handed to the caller's listener. The single-choice variant instead fills two
 * or three text options in reverse order. Every method casts the context to Activity to reach its
 * inflater, so it must be an Activity.
 */
package com.dorvarel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvarel.R;

import java.util.List;

/**
 * Holds no state; every call builds a fresh set of views and a new window.
 */
public class PickerWindow {





    /**
     * 初始化滚动选择list
     */
    public static PopupWindow showPickerView(Context context ,View parent , String title,
                                      List<String> list , String selectStr ,
                                        PickerView.OnSelectListener listener,
                                         View.OnClickListener onClickListener){

        // Inflating with a null root and attachToRoot false drops the XML root's layout params;
        // the window's MATCH_PARENT size governs instead.
        View recommendView = ((Activity)context).getLayoutInflater().inflate(R.layout.pupwindow_picker, null, false);
        Button bt_ok = (Button) recommendView.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) recommendView.findViewById(R.id.bt_cancel);
        TextView tv_title = (TextView) recommendView.findViewById(R.id.tv_title);
        com.dorvarel.ui.view.PickerView pv_list = (com.dorvarel.ui.view.PickerView) recommendView.findViewById(R.id.pv_list);

        PopupWindow popupwindow = new PopupWindow(recommendView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#b0000000"));
        popupwindow.setBackgroundDrawable(colorDrawable);//设置半透明背景
        // The window is shown before its views are filled. The title, data and listeners set
        // afterwards still take effect because they change the live views. The parent supplies the
        // window token, so it must already be attached to a window.
        popupwindow.showAtLocation(parent, Gravity.FILL,0,0);


        tv_title.setText(title);
        // Data is set before the selection, and the selection is passed as the entry's text rather
        // than an index.
        pv_list.setData(list);
        pv_list.setSelected(selectStr);
        pv_list.setOnSelectListener(listener);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupwindow.dismiss();
            }
        });

        // OK gets only the caller's listener and nothing here dismisses on it. That listener must
        // close the returned window itself when the choice should end the popup.
        bt_ok.setOnClickListener(onClickListener);

        return popupwindow;
    }

    /**
     * 选择房子类型
     */
    public static PopupWindow showHouseTypePickerView(Context context , View parent , String title,
                                      List<String> list , String sel_shi , String sel_ting,
                                      String sel_wei , String sel_chu, String sel_yang,
                                      PickerView.OnSelectListener onsel_shi ,
                                      PickerView.OnSelectListener onsel_ting,
                                      PickerView.OnSelectListener onsel_wei,
                                      PickerView.OnSelectListener onsel_chu,
                                      PickerView.OnSelectListener onsel_yang,
                                      View.OnClickListener onClickListener){

        // pv_shi, pv_ting, pv_wei, pv_chu and pv_yang all read the same option list. Each gets its
        // own preselected value and listener, so a change in one wheel is reported only to that
        // wheel's listener.
        View recommendView = ((Activity)context).getLayoutInflater().inflate(R.layout.pupwindow_housetypepicker, null, false);
        Button bt_ok = (Button) recommendView.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) recommendView.findViewById(R.id.bt_cancel);
        TextView tv_title = (TextView) recommendView.findViewById(R.id.tv_title);
        com.dorvarel.ui.view.PickerView pv_shi = (com.dorvarel.ui.view.PickerView) recommendView.findViewById(R.id.pv_shi);
        com.dorvarel.ui.view.PickerView pv_ting = (com.dorvarel.ui.view.PickerView) recommendView.findViewById(R.id.pv_ting);
        com.dorvarel.ui.view.PickerView pv_wei = (com.dorvarel.ui.view.PickerView) recommendView.findViewById(R.id.pv_wei);
        com.dorvarel.ui.view.PickerView pv_chu = (com.dorvarel.ui.view.PickerView) recommendView.findViewById(R.id.pv_chu);
        com.dorvarel.ui.view.PickerView pv_yang = (com.dorvarel.ui.view.PickerView) recommendView.findViewById(R.id.pv_yang);

        PopupWindow popupwindow = new PopupWindow(recommendView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#b0000000"));
        popupwindow.setBackgroundDrawable(colorDrawable);//设置半透明背景
        // Same backdrop, full-screen gravity and show-before-fill order as showPickerView.
        popupwindow.showAtLocation(parent, Gravity.FILL,0,0);


        tv_title.setText(title);

        pv_shi.setData(list);
        pv_shi.setSelected(sel_shi);
        pv_shi.setOnSelectListener(onsel_shi);

        pv_ting.setData(list);
        pv_ting.setSelected(sel_ting);
        pv_ting.setOnSelectListener(onsel_ting);

        pv_wei.setData(list);
        pv_wei.setSelected(sel_wei);
        pv_wei.setOnSelectListener(onsel_wei);

        pv_chu.setData(list);
        pv_chu.setSelected(sel_chu);
        pv_chu.setOnSelectListener(onsel_chu);

        pv_yang.setData(list);
        pv_yang.setSelected(sel_yang);
        pv_yang.setOnSelectListener(onsel_yang);


        // Cancel dismisses without calling any of the wheel listeners or the OK listener.
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupwindow.dismiss();
            }
        });

        // As in showPickerView, dismissing after OK is left to onClickListener.
        bt_ok.setOnClickListener(onClickListener);

        return popupwindow;
    }


    /**
     * 选择宽、长和数量
     */
    public static PopupWindow showHouseSizePickerView(Context context , View parent , String title,
                                      List<String> list , String str_wide , String str_long,
                                      String str_count ,
                                      PickerView.OnSelectListener onSel_wide ,
                                      PickerView.OnSelectListener onSel_long,
                                      PickerView.OnSelectListener onSel_count,
                                        View.OnClickListener onClickListener){

        // pv_wide, pv_long and pv_count share one list, each with its own start value and
        // listener.
        View recommendView = ((Activity)context).getLayoutInflater().inflate(R.layout.pupwindow_bedsizepicker, null, false);
        Button bt_ok = (Button) recommendView.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) recommendView.findViewById(R.id.bt_cancel);
        TextView tv_title = (TextView) recommendView.findViewById(R.id.tv_title);
        com.dorvarel.ui.view.PickerView pv_wide = (com.dorvarel.ui.view.PickerView) recommendView.findViewById(R.id.pv_wide);
        com.dorvarel.ui.view.PickerView pv_long = (com.dorvarel.ui.view.PickerView) recommendView.findViewById(R.id.pv_long);
        com.dorvarel.ui.view.PickerView pv_count = (com.dorvarel.ui.view.PickerView) recommendView.findViewById(R.id.pv_count);

        PopupWindow popupwindow = new PopupWindow(recommendView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#b0000000"));
        popupwindow.setBackgroundDrawable(colorDrawable);//设置半透明背景
        // Shown before the wheels are filled, like the other pickers.
        popupwindow.showAtLocation(parent, Gravity.FILL,0,0);


        tv_title.setText(title);

        pv_wide.setData(list);
        pv_wide.setSelected(str_wide);
        pv_wide.setOnSelectListener(onSel_wide);

        pv_long.setData(list);
        pv_long.setSelected(str_long);
        pv_long.setOnSelectListener(onSel_long);

        pv_count.setData(list);
        pv_count.setSelected(str_count);
        pv_count.setOnSelectListener(onSel_count);


        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupwindow.dismiss();
            }
        });

        // The OK listener decides whether the window closes.
        bt_ok.setOnClickListener(onClickListener);

        return popupwindow;
    }


    /**
     * 两个或三个选项的单选弹窗，选项按倒序显示
     */
    public static PopupWindow showSingleChoose(Context context , View parent ,
                                                List<String> list,
                                               View.OnClickListener click01,
                                               View.OnClickListener click02,
                                               View.OnClickListener click03
    ){

        // The list must hold at least two entries; the inflated layout provides three text
        // options.
        View recommendView = ((Activity)context).getLayoutInflater().inflate(R.layout.view_three_button, null, false);
        TextView tv_01 = (TextView) recommendView.findViewById(R.id.tv_01);
        TextView tv_02 = (TextView) recommendView.findViewById(R.id.tv_02);
        TextView tv_03 = (TextView) recommendView.findViewById(R.id.tv_03);


        // Exactly two entries fill tv_01 and tv_02 in reverse and hide tv_03. Any other size reads
        // indices 2, 1 and 0, so the list needs at least three entries, and entries after the
        // third are ignored. For ["A","B","C"], tv_01 shows C, tv_02 B and tv_03 A.
        if (list.size()==2){
            tv_01.setText(list.get(1));
            tv_02.setText(list.get(0));
            tv_03.setVisibility(View.GONE);
        }else{
            tv_01.setText(list.get(2));
            tv_02.setText(list.get(1));
            tv_03.setText(list.get(0));
        }


        // No cancel button is wired here, so closing the window falls to the click listeners or to
        // whoever holds the returned reference.
        PopupWindow popupwindow = new PopupWindow(recommendView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#b0000000"));
        popupwindow.setBackgroundDrawable(colorDrawable);//设置半透明背景
        popupwindow.showAtLocation(parent, Gravity.FILL,0,0);



        // Listeners follow view position, not list index. click01 fires for tv_01, which shows the
        // last entry used. click03 is attached even when tv_03 is hidden, and a hidden tv_03
        // cannot be tapped.
        tv_01.setOnClickListener(click01);
        tv_02.setOnClickListener(click02);
        tv_03.setOnClickListener(click03);

        // The window is already visible when returned.
        return popupwindow;
    }


}
