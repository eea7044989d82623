/*
 * Grid for use inside a list row: it measures to its full content height, and touches on empty
 * space fall through to the enclosing row.
 */
package com.work.light.sale.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 放在列表条目里的图片网格：按内容撑开全部行；点在空白处（没有格子）的触摸不消费，
 * 交给外层条目处理点击。
 */
public class CanDoBlankGridView extends GridView {

    public CanDoBlankGridView(Context context) {
        super(context);
    }

    public CanDoBlankGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size makes GridView measure every row; shifting right by 2
        // keeps the size inside the spec's size bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when no cell is under the finger leaves the event unconsumed, so the
        // parent gets the click.
        if (pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
