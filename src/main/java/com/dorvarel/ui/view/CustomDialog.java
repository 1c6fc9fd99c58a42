/*
 * Builds a confirmation dialog entirely in code: Builder collects the title, message, button
 * texts, listeners and positive color, and create() puts together a rounded white body, an
 * optional bold title, the message, a divider and a negative | positive button row, then attaches
 * it to a transparent window. The static helpers are package-private so that other views here can
 * build the same parts; FloatTextView and LoadingAnim use dp. The setters only fill fields that
 * create() reads once, so a setter called after create() does not change a dialog already built;
 * deleteLine is the one call that acts on it.
 */
package com.dorvarel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用确认对话框：标题（可选）、内容、取消/确定两个按钮。只通过 {@link Builder} 创建。
 * The views are built in code; TipCustomDialog and VersionCustomDialog use the same helpers.
 */
public class CustomDialog extends Dialog {

    /**
     * Colors read by the static helpers and shared within the package.
     */
    static final int COLOR_TEXT = Color.parseColor("#333333");
    static final int COLOR_SMALL = Color.parseColor("#999999");
    static final int COLOR_LINE = Color.parseColor("#E5E5E5");

    public CustomDialog(Context context) {
        super(context);
        // Must run before setContentView, which attach calls later; a window feature requested
        // after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * 0 means unset, and the positive button then keeps COLOR_TEXT.
         */
        private int positiveColorRes;
        /**
         * Filled by create(); until then it is null, which deleteLine checks.
         */
        private View line;
        private TextView negativeButton;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
        }

        /**
         * 确定按钮的文字颜色（颜色资源 id）
         */
        public void setPositiveColor(int colorRes) {
            this.positiveColorRes = colorRes;
        }

        /**
         * 去掉按钮之间的竖线和取消按钮，只留一个按钮；可在 create() 之后调用。
         */
        public void deleteLine() {
            // Before create() both fields are null, so the call does nothing and is not remembered
            // for a later create().
            if (line != null) {
                line.setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
            }
        }

        /**
         * Each call builds new views and overwrites line and negativeButton, so after two calls
         * deleteLine hides only those of the second dialog.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            LinearLayout root = body(context);
            // A null or empty title leaves the title row out entirely.
            if (!TextUtils.isEmpty(title)) {
                TextView tv_title = text(context, title, 17, COLOR_TEXT);
                tv_title.setTypeface(Typeface.DEFAULT_BOLD);
                root.addView(tv_title);
            }
            // The message row is always added; a null message gives an empty row.
            root.addView(text(context, message, 15, COLOR_TEXT));
            TextView positive = button(context, dialog, positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            if (positiveColorRes != 0) {
                // Resources.getColor throws Resources.NotFoundException when the id is not a color
                // resource.
                positive.setTextColor(context.getResources().getColor(positiveColorRes));
            }
            // Built even without a negative text so that buttonRow always has two buttons; it is
            // hidden afterwards if not wanted.
            negativeButton = button(context, dialog, negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            line = buttonRow(context, root, negativeButton, positive);
            // Only null hides it: an empty string keeps an empty negative button and the line.
            if (negativeText == null) {
                deleteLine();
            }
            attach(dialog, root);
            return dialog;
        }
    }

    /**
     * White rounded vertical box with padding for the texts.
     */
    static LinearLayout body(Context context) {
        // Only the top has padding; the sides come from each text's own padding.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // 8dp at density 2 is 16.5, which becomes 16 px after truncation.
        bg.setCornerRadius(dp(context, 8));
        root.setBackgroundDrawable(bg);
        root.setPadding(0, dp(context, 12), 0, 0);
        return root;
    }

    static TextView text(Context context, String s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        int p = dp(context, 16);
        // 16dp on the sides and 8dp above and below each text.
        tv.setPadding(p, dp(context, 8), p, dp(context, 8));
        return tv;
    }

    /**
     * A button that calls its listener (if any) with the dialog, then dismisses the dialog.
     */
    static TextView button(Context context, final Dialog dialog, String s,
                           final DialogInterface.OnClickListener listener, final int which) {
        TextView tv = text(context, s, 16, COLOR_TEXT);
        // Replaces the padding from text(): no side padding and 12dp vertically, with the width
        // coming from the row weights.
        tv.setPadding(0, dp(context, 12), 0, dp(context, 12));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the dialog is still showing; the dialog is dismissed
                // whether or not a listener was given, but not if the listener throws.
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            }
        });
        return tv;
    }

    /**
     * Adds a top divider and a row "negative | positive" to root; returns the vertical line
     * between the two buttons.
     */
    static View buttonRow(Context context, LinearLayout root, TextView negative, TextView positive) {
        // A 1 px divider with a 12dp gap above it separates the texts from the buttons.
        View top = new View(context);
        top.setBackgroundColor(COLOR_LINE);
        LinearLayout.LayoutParams topLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        topLp.topMargin = dp(context, 12);
        root.addView(top, topLp);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 and weight 1 on both buttons split the row evenly around the 1 px line; when
        // deleteLine sets the negative button and the line to GONE, the positive button takes the
        // whole width.
        row.addView(negative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View line = new View(context);
        line.setBackgroundColor(COLOR_LINE);
        row.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(positive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(row);
        // Returned so that deleteLine can hide it later.
        return line;
    }

    /**
     * Puts content into the dialog on a transparent window, 80% of the screen wide.
     */
    static void attach(Dialog dialog, View content) {
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // A transparent window leaves only the rounded body visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Multiplied before dividing in integer math: 1080 px gives 864.
        int width = content.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        // Called after setContentView; the height follows the content.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    static int dp(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 12dp at density 2.625 is 31.5,
        // and 31.5 + 0.5 becomes 32.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
