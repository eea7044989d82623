/*
 * Confirmation dialog built through a nested Builder. The setters record title, message, button
 * labels and listeners, and create() copies them onto a new AlertDialog. Showing the dialog is
 * left to the caller.
 */
package com.work.light.sale.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：标题、内容、确定/取消两个按钮。按钮的监听里由调用方自己 dismiss。
 */
public class CustomDialog extends AlertDialog {

    /**
     * Private, so instances come only from Builder.create().
     */
    private CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        /**
         * Defaults to true; when false, create() skips setTitle entirely, whatever title was
         * given.
         */
        private boolean titleVisible = true;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitleVisible(boolean visible) {
            this.titleVisible = visible;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the current values, so one Builder can produce several
         * dialogs.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            if (titleVisible) {
                dialog.setTitle(title);
            }
            dialog.setMessage(message);
            // setButton runs for both buttons on every call; a button that was never configured
            // gets null text and a null listener.
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            return dialog;
        }
    }
}
