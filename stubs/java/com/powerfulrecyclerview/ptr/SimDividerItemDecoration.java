// Stand-in for PowerfulRecyclerView's divider (com.powerfulrecyclerview.ptr): leaves a gap of
// the given height (px) under each item and draws the divider drawable, if any, in it.
package com.powerfulrecyclerview.ptr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int height;

    public SimDividerItemDecoration(Context context, int height) {
        this(context, null, height);
    }

    public SimDividerItemDecoration(Context context, Drawable divider, int height) {
        this.divider = divider;
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height);
            divider.draw(c);
        }
    }
}
