/*
 * Click listener that lets at most one click per second through, measured on the uptime clock, and
 * forwards accepted clicks to onNoDoubleClick.
 */
package com.work.light.sale.customview;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：距上一次有效点击不足 MIN_CLICK_DELAY_TIME 的点击被丢弃，
 * 其余交给 onNoDoubleClick。同一个监听器挂在多个控件上时共用一个计时。
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting one interval in the past lets the very first click pass, since uptime is never
     * negative.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.uptimeMillis();
        // uptimeMillis does not jump with wall-clock changes. E.g. clicks at 5000 and 5600 ms: the
        // second is dropped and does not reset the timer.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
