// Stand-in for AdvancedPagerSlidingTabStrip (com.lhh.apst.library): one tab per page titled by
// the adapter's getPageTitle, the current one highlighted and underlined by an indicator; a
// click switches the pager and tells the OnTabClickListener.
package com.lhh.apst.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class AdvancedPagerSlidingTabStrip extends LinearLayout {
    protected static final int COLOR_SELECTED = 0xFFFF6A00;
    protected static final int COLOR_NORMAL = 0xFF666666;

    public interface OnTabClickListener {
        void onClick(int position);
    }

    protected ViewPager pager;
    private OnTabClickListener onTabClickListener;
    private final Paint indicatorPaint = new Paint();
    private int indicatorHeight;

    /**
     * The colors are fixed here and attrs go only to LinearLayout, whereas the library's strip
     * takes its colors and sizes from XML attributes.
     */
    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            View tab = createTab(position, pager.getAdapter().getPageTitle(position));
            tab.setOnClickListener(v -> {
                pager.setCurrentItem(position);
                if (onTabClickListener != null) {
                    onTabClickListener.onClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        updateTabs();
    }

    /** 指示器高度(dp) */
    public void setIndicatorHeight(int heightDp) {
        indicatorHeight = (int) (heightDp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    protected View createTab(int position, CharSequence title) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(title);
        return tv;
    }

    protected void selectTab(int position, View tab, boolean selected) {
        ((TextView) tab).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            selectTab(i, getChildAt(i), i == pager.getCurrentItem());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = pager == null ? null : getChildAt(pager.getCurrentItem());
        if (tab != null && indicatorHeight > 0) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
