/*
 * Gives FilletImageView a corner radius of half the shorter side, read from the current size: a
 * 100×80 view gives 40, and a 0×0 view before layout gives 0.
 */
package com.work.light.sale.zuni;

import android.content.Context;
import android.util.AttributeSet;

import com.work.light.sale.customview.FilletImageView;

/**
 * 圆形 ImageView（头像）：圆角半径取短边的一半。
 */
public class RoundImageView extends FilletImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getCornerRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
