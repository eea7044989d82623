// Stand-in for AdvancedPagerSlidingTabStrip's pager (com.lhh.apst.library): an androidx ViewPager
// that can be told to ignore swipes, so only its tab strip switches pages.
package com.lhh.apst.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class APSTSViewPager extends ViewPager {
    private boolean noFocus;

    public APSTSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true：不响应滑动手势 */
    public void setNoFocus(boolean noFocus) {
        this.noFocus = noFocus;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noFocus && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noFocus && super.onTouchEvent(ev);
    }
}
