/*
 * Builds a full-screen popup menu with a cancel entry and up to three optional rows, each showing
 * a label and an icon. The nested Builder collects each row's text, drawable resource and click
 * listener. build() then inflates the layout, reveals only the rows that got both a label and an
 * icon, and wires up dismissal. setInitValue swaps one row's icon for a selected variant and reads
 * the image views that build() stores in the Builder, so it has to run after build(). The returned
 * window is configured but not yet shown.
 */
package com.dorvarel.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarel.R;

/**
 * Describe: 自定义的全屏PopupWindow菜单，最多三个带图标的选项
 */
public class PickImagePopupWidow extends PopupWindow {

    private Context mContext;
    private RelativeLayout rl_dcim;
    private RelativeLayout rl_camera;
    private View view;
    private TextView tv_cancel;
    private View view_null;

    public PickImagePopupWidow(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String firstBtnText;
        private String secondBtnText;
        private String thirdBtnText;
        /**
         * -1 marks an icon as unset; build() shows a row only when its icon differs from -1 and
         * its label is non-empty.
         */
        private int firstBtnImg=-1;
        private int secondBtnImg=-1;
        private int thirdBtnImg=-1;
        private View.OnClickListener firstButtonClickListener;
        private View.OnClickListener secondButtonClickListener;
        private View.OnClickListener thirdButtonClickListener;
        /**
         * Assigned by build() only for the rows it shows and read later by setInitValue; each
         * stays null until then.
         */
        private ImageView iv_first;
         private ImageView iv_two;
        private ImageView iv_third;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Stores the first row's label, drawable id and listener and returns the builder for
         * chaining; an empty label or an image of -1 keeps the row hidden.
         */
        public Builder setFirstButton(String firstBtnText,int firstBtnImg,View.OnClickListener listener) {
            this.firstBtnText = firstBtnText;
            this.firstBtnImg=firstBtnImg;
            this.firstButtonClickListener = listener;
            return this;
        }

        public Builder setSecondButton(String secondBtnText,int secondBtnImg,View.OnClickListener listener) {
            this.secondButtonClickListener = listener;
            this.secondBtnText = secondBtnText;
            this.secondBtnImg=secondBtnImg;
            return this;
        }

        public Builder setThirdButton(String thirdBtnText,int thirdBtnImg,View.OnClickListener listener) {
            this.thirdButtonClickListener = listener;
            this.thirdBtnText = thirdBtnText;
            this.thirdBtnImg=thirdBtnImg;
            return this;
        }

        /**
         * Maps "0", "1" and "2" to the first, second and third row and replaces that row's icon
         * with its selected drawable; null, empty or any other value changes nothing. The chosen
         * row's ImageView must already be assigned, so call this after build() and only for a row
         * that build() displayed.
         */
        public Builder setInitValue(String sex){
            if(!TextUtils.isEmpty(sex)){
                if(TextUtils.equals(sex,"0")){
                    iv_first.setImageResource(R.mipmap.male_selected);
                }else if(TextUtils.equals(sex,"1")){
                    iv_two.setImageResource(R.mipmap.female_selected);
                }else if(TextUtils.equals(sex,"2")){
                    iv_third.setImageResource(R.mipmap.lock_selected);
                }
            }
            return this;
        }
        public PickImagePopupWidow build() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PickImagePopupWidow popupWidow = new PickImagePopupWidow(
                    context);
            // With a null parent the root's XML layout params are not applied, so the window size
            // set further down decides how large the content is.
            final View layout = inflater.inflate(R.layout.popwindow_pickimg, null);
            TextView tv_cancel= (TextView) layout.findViewById(R.id.tv_cancel);

            // The cancel text only dismisses the window; it runs no caller code.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWidow.dismiss();
                }
            });

            // A row needs both a label and an icon. Otherwise its RelativeLayout keeps the
            // visibility the XML declares, and it gets neither text nor listener.
            if (!TextUtils.isEmpty(firstBtnText)&&firstBtnImg!=-1) {
                RelativeLayout rl_first=(RelativeLayout)layout.findViewById(R.id.rl_first);
                rl_first.setVisibility(View.VISIBLE);
                TextView tv_first = (TextView) layout.findViewById(R.id.tv_first);
                iv_first=(ImageView)layout.findViewById(R.id.iv_first);
                tv_first.setText(firstBtnText);
                iv_first.setImageResource(firstBtnImg);
                if(firstButtonClickListener!=null){
                    rl_first.setOnClickListener(firstButtonClickListener);
                }
            }

            if (!TextUtils.isEmpty(secondBtnText)&&secondBtnImg!=-1) {
                RelativeLayout rl_two=(RelativeLayout)layout.findViewById(R.id.rl_two);
                rl_two.setVisibility(View.VISIBLE);
                TextView tv_two= (TextView) layout.findViewById(R.id.tv_two);
                iv_two=(ImageView)layout.findViewById(R.id.iv_two);
                tv_two.setText(secondBtnText);
                iv_two.setImageResource(secondBtnImg);
                if(secondButtonClickListener!=null){
                    rl_two.setOnClickListener(secondButtonClickListener);
                }
            }


            if (!TextUtils.isEmpty(thirdBtnText)&&thirdBtnImg!=-1) {
                RelativeLayout rl_third=(RelativeLayout)layout.findViewById(R.id.rl_third);
                rl_third.setVisibility(View.VISIBLE);
                TextView tv_third= (TextView) layout.findViewById(R.id.tv_third);
                iv_third=(ImageView)layout.findViewById(R.id.iv_third);
                tv_third.setText(thirdBtnText);
                iv_third.setImageResource(thirdBtnImg);
                if(thirdButtonClickListener!=null){
                    rl_third.setOnClickListener(thirdButtonClickListener);
                }
            }

            popupWidow.setOutsideTouchable(true);

            // Touches not consumed by a row or the cancel text reach the root. When the finger
            // lifts above the top edge of ll_pickimg_root, the window closes. With that panel's
            // top at 1200 px, a release at y = 500 dismisses and a release at y = 1300 does not.
            // Returning true consumes every event, so none passes through to views behind.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = layout.findViewById(R.id.ll_pickimg_root).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            popupWidow.dismiss();
                        }
                    }
                    return true;
                }
            });
            popupWidow.setContentView(layout);
            // Full width and height make the dimmed backdrop cover the whole screen, so the touch
            // listener above sees taps anywhere outside the panel.
            popupWidow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            popupWidow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWidow.setFocusable(true);
            // Black at alpha 0xb0 (176 of 255), so roughly 69% opaque.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWidow.setBackgroundDrawable(dw);
            popupWidow.setAnimationStyle(R.style.house_type);
            return popupWidow;
        }
    }

}
