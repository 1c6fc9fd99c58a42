/*
 * Builds an update prompt with a bold heading, a message and a button row, in an optional or a
 * forced form. A null negative text selects the forced form: its message says the current version
 * can no longer be used, the negative button and the view from buttonRow are hidden, and the
 * dialog cannot be cancelled. The Builder only records text and listeners, and create() assembles
 * and attaches the layout.
 */
package com.dorvarel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 版本更新对话框。没有设置取消按钮时是强制更新：只有更新按钮，返回键和点外部都不能关闭。
 */
public class VersionCustomDialog extends Dialog {

    public VersionCustomDialog(Context context) {
        super(context);
        // The window feature has to be requested before content is attached in create.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
        }

        public VersionCustomDialog create() {
            VersionCustomDialog dialog = new VersionCustomDialog(context);
            // Only null means forced; an empty negative text still gives the optional form with
            // the negative button shown.
            boolean force = negativeText == null;
            LinearLayout root = CustomDialog.body(context);
            TextView title = CustomDialog.text(context, "发现新版本", 17, CustomDialog.COLOR_TEXT);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(title);
            root.addView(CustomDialog.text(context,
                    force ? "当前版本已停止使用，请更新到最新版本" : "是否立即更新到最新版本？",
                    15, CustomDialog.COLOR_TEXT));
            TextView negative = CustomDialog.button(context, dialog, negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            TextView positive = CustomDialog.button(context, dialog, positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            View line = CustomDialog.buttonRow(context, root, negative, positive);
            if (force) {
                line.setVisibility(View.GONE);
                negative.setVisibility(View.GONE);
                // Blocks the back key and touches outside, which leaves the positive button as the
                // only control.
                dialog.setCancelable(false);
            }
            CustomDialog.attach(dialog, root);
            return dialog;
        }
    }
}
