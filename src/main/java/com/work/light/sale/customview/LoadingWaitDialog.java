/*
 * Builds a progress dialog entirely in code. A vertical, centred layout with a translucent rounded
 * background holds a spinner and an optional white message, and becomes the content of a Dialog
 * styled with R.style.custom_Dialog.
 */
package com.work.light.sale.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.work.light.sale.R;

/**
 * 加载等待框：转圈加提示文字，提示为空时只显示转圈。由调用方 show() / dismiss()。
 */
public class LoadingWaitDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        // 20dp in pixels. Half of it is the corner radius and half is the gap above the text, e.g.
        // 60px padding, 30px radius and a 30px gap at density 3.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // ARGB with alpha 0xCC, so the background is about 80% opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(padding / 2f);
        layout.setBackground(bg);

        layout.addView(new ProgressBar(context));
        // Null and empty messages both skip the text view, leaving only the spinner.
        if (!TextUtils.isEmpty(msg)) {
            TextView tipTV = new TextView(context);
            tipTV.setTextColor(Color.WHITE);
            tipTV.setText(msg);
            tipTV.setPadding(0, padding / 2, 0, 0);
            layout.addView(tipTV);
        }

        Dialog dialog = new Dialog(context, R.style.custom_Dialog);
        dialog.setContentView(layout);
        return dialog;
    }
}
