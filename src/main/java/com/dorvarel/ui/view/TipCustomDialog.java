/*
 * Builds a title-less dialog with a message, an optional smaller note and a row of a negative and
 * a positive button. The Builder only stores text and listeners. create() assembles the content
 * through CustomDialog's helpers in order and attaches it, so the setters must be called before
 * create. With no negative text, the negative button and the view returned by buttonRow are
 * hidden, leaving only the positive button.
 */
package com.dorvarel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：内容、可选的小字说明，一个或两个按钮。只通过 {@link Builder} 创建。
 */
public class TipCustomDialog extends Dialog {

    public TipCustomDialog(Context context) {
        super(context);
        // The window feature has to be requested before any content is set, so it is done here,
        // ahead of create attaching the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String messageSmall;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * 内容下方的小字说明
         */
        public void setMessageSmall(String messageSmall) {
            this.messageSmall = messageSmall;
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
        }

        public TipCustomDialog create() {
            TipCustomDialog dialog = new TipCustomDialog(context);
            LinearLayout root = CustomDialog.body(context);
            root.addView(CustomDialog.text(context, message, 15, CustomDialog.COLOR_TEXT));
            // Null or empty small text adds no view at all.
            if (!TextUtils.isEmpty(messageSmall)) {
                root.addView(CustomDialog.text(context, messageSmall, 13, CustomDialog.COLOR_SMALL));
            }
            // Both buttons are always created and passed to buttonRow; the negative one is hidden
            // afterwards instead of being left out.
            TextView negative = CustomDialog.button(context, dialog, negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            TextView positive = CustomDialog.button(context, dialog, positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            View line = CustomDialog.buttonRow(context, root, negative, positive);
            // Only null counts as no button; an empty string still shows the negative button.
            if (negativeText == null) {
                line.setVisibility(View.GONE);
                negative.setVisibility(View.GONE);
            }
            CustomDialog.attach(dialog, root);
            return dialog;
        }
    }
}
