/*
 * TextView helpers that show null as an empty string and abbreviate large counts.
 */
package com.work.light.sale.utils;

import android.widget.TextView;

import java.text.DecimalFormat;

public class TextUtil {

    public static void setText(TextView view, String s) {
        view.setText(s == null ? "" : s);
    }

    public static void showCounts(TextView view, long num) {
        // 超过一万时以“w”(万)为单位显示
        if (num > 10000) {
            // Counts above 10000 show one decimal in units of ten thousand: 15000 gives "1.5w" and
            // 12345 gives "1.2w", while exactly 10000 prints "10000".
            DecimalFormat df = new DecimalFormat("#.0");
            view.setText(df.format(num / 10000d) + "w");
        } else {
            view.setText(num + "");
        }
    }
}
