/*
 * Debounces clicks: a call within 800 ms of the last accepted call returns true and leaves the
 * timer unchanged.
 */
package com.work.light.sale.utils;

/**
 * 防止按钮重复点击
 */
public class DoubleUtils {

    private static long lastClickTime;
    private final static long TIME = 800;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
