// Stand-in for AdvancedPagerSlidingTabStrip2 (com.lhh.apst.library): the tab strip whose tabs
// also carry an icon (normal / selected, from an adapter that is an IconTabProvider) and a dot
// with text (e.g. an unread count).
package com.lhh.apst.library;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdvancedPagerSlidingTabStrip2 extends AdvancedPagerSlidingTabStrip {

    public interface IconTabProvider {
        Integer getPageIcon(int position);

        Integer getPageSelectIcon(int position);

        Rect getPageIconBounds(int position);
    }

    public AdvancedPagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 在第 position 个标签上显示红点及文字 */
    public void showDot(int position, String text) {
        TextView dot = ((Tab) getChildAt(position)).dot;
        dot.setText(text);
        dot.setVisibility(VISIBLE);
    }

    public void hideDot(int position) {
        ((Tab) getChildAt(position)).dot.setVisibility(GONE);
    }

    @Override
    protected View createTab(int position, CharSequence title) {
        Tab tab = new Tab(getContext());
        tab.title.setText(title);
        if (pager.getAdapter() instanceof IconTabProvider) {
            Rect bounds = ((IconTabProvider) pager.getAdapter()).getPageIconBounds(position);
            if (bounds != null) {
                tab.icon.setLayoutParams(new LinearLayout.LayoutParams(bounds.width(), bounds.height()));
            }
        }
        return tab;
    }

    @Override
    protected void selectTab(int position, View view, boolean selected) {
        Tab tab = (Tab) view;
        tab.title.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        if (pager.getAdapter() instanceof IconTabProvider) {
            IconTabProvider provider = (IconTabProvider) pager.getAdapter();
            tab.icon.setImageResource(selected ? provider.getPageSelectIcon(position) : provider.getPageIcon(position));
        }
    }

    private static class Tab extends FrameLayout {
        final ImageView icon;
        final TextView title;
        final TextView dot;

        Tab(Context context) {
            super(context);
            float dp = context.getResources().getDisplayMetrics().density;
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER);
            icon = new ImageView(context);
            column.addView(icon, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
            title = new TextView(context);
            title.setTextSize(11);
            column.addView(title);
            addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            dot = new TextView(context);
            dot.setTextColor(0xFFFFFFFF);
            dot.setTextSize(10);
            dot.setGravity(Gravity.CENTER);
            dot.setMinWidth((int) (16 * dp));
            dot.setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFF43530);
            bg.setCornerRadius(8 * dp);
            dot.setBackground(bg);
            dot.setVisibility(GONE);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * dp), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.leftMargin = (int) (20 * dp);
            addView(dot, lp);
        }
    }
}
