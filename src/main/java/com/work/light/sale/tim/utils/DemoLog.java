/*
 * Forwards info-level IM log lines to android.util.Log unchanged.
 */
package com.work.light.sale.tim.utils;

import android.util.Log;

/**
 * IM 相关日志
 */
public class DemoLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
