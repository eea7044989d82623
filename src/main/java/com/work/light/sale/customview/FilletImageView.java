/*
 * Image view that clips its canvas to a rounded rectangle the size of the view, then lets
 * ImageView draw the image inside that clip.
 */
package com.work.light.sale.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角 ImageView：绘制前把画布裁成圆角矩形。
 */
public class FilletImageView extends ImageView {
    /**
     * Reused on every draw and rebuilt from the current size, so size changes are picked up
     * without allocating in onDraw.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public FilletImageView(Context context) {
        this(context, null);
    }

    public FilletImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp converted to pixels, e.g. 18px at density 3.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    /** 圆角半径(px)，子类可按尺寸改写 */
    protected float getCornerRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getCornerRadius();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, r, r, Path.Direction.CW);
        // The clip must come before super.onDraw; otherwise the image is drawn with square
        // corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
