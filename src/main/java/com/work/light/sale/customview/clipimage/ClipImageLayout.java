/*
 * Crop view that draws a bitmap through one Matrix and shows a fixed crop frame over it.
 * resetImage derives the frame from the view size, padding and aspect ratio, and fits the image to
 * cover the frame. It runs on setBitmap, setWidthHeightRate and size changes, and does nothing
 * until the view has a width and a bitmap. Drags and pinch zooms edit the same matrix, and each is
 * followed by keepFrameCovered so the frame never shows area outside the image. clip() maps the
 * frame back through the inverse matrix to cut the matching pixels from the source bitmap.
 */
package com.work.light.sale.customview.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 图片裁剪：居中一个按宽高比 widthHeightRate 的裁剪框，框外压暗。
 * 图片可单指拖动、双指缩放，始终铺满裁剪框；clip() 返回框内的原图像素。
 */
public class ClipImageLayout extends View {
    /**
     * Maps bitmap pixels to view coordinates; drawing, gestures and clip() all share it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Crop frame in view coordinates; only resetImage sets it.
     */
    private final RectF frame = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shadePath = new Path();
    private final ScaleGestureDetector scaleDetector;
    private final float framePadding;
    private Bitmap bitmap;
    /**
     * Frame width divided by frame height; 1 gives a square frame.
     */
    private float widthHeightRate = 1;
    /**
     * Pointer position of the previous touch event, used as the origin of the next drag step.
     */
    private float lastX, lastY;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePadding = 20 * getResources().getDisplayMetrics().density;
        shadePaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the fingers' focus point keeps the content under the fingers in
                // place; keepFrameCovered then undoes any zoom-out past the frame.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetImage();
    }

    /** 裁剪框的宽高比，宽/高 */
    public void setWidthHeightRate(float widthHeightRate) {
        this.widthHeightRate = widthHeightRate;
        resetImage();
    }

    /** 裁剪框内的图片，按原图分辨率 */
    public Bitmap clip() {
        // Inverting the matrix turns the frame from view coordinates back into bitmap pixels, e.g.
        // with scale 2 and no offset, a frame spanning 100..300 becomes pixels 50..150.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF src = new RectF(frame);
        inverse.mapRect(src);
        // Rounding can push the rect a pixel past the bitmap, so the origin is clamped at 0 and
        // the size is limited to the pixels remaining past the origin.
        int x = Math.max(0, Math.round(src.left));
        int y = Math.max(0, Math.round(src.top));
        int w = Math.min(bitmap.getWidth() - x, Math.round(src.width()));
        int h = Math.min(bitmap.getHeight() - y, Math.round(src.height()));
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetImage();
    }

    /** 按当前尺寸和宽高比算出裁剪框，图片缩放到刚好铺满裁剪框并居中 */
    private void resetImage() {
        // Before layout (width 0) or without a bitmap there is nothing to fit; setBitmap or
        // onSizeChanged calls again once the missing part arrives.
        if (getWidth() == 0 || bitmap == null) {
            return;
        }
        float frameW = getWidth() - 2 * framePadding;
        // The frame first takes the full padded width and shrinks to the padded height if it would
        // be too tall. E.g. a 1080x1200 view at density 3 (padding 60) with rate 1 gets 960x960;
        // with rate 0.5 the height would be 1920, above 1080, so the frame becomes 540x1080.
        float frameH = frameW / widthHeightRate;
        if (frameH > getHeight() - 2 * framePadding) {
            frameH = getHeight() - 2 * framePadding;
            frameW = frameH * widthHeightRate;
        }
        frame.set((getWidth() - frameW) / 2, (getHeight() - frameH) / 2,
                (getWidth() + frameW) / 2, (getHeight() + frameH) / 2);
        // The larger ratio makes the image cover the frame in both directions and crops the other
        // one, e.g. a 2000x1000 bitmap and a 960x960 frame give max(0.48, 0.96) = 0.96, so
        // 1920x960.
        float scale = Math.max(frameW / bitmap.getWidth(), frameH / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Translates after scaling so the scaled image's centre lands on the frame centre.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                frame.centerY() - bitmap.getHeight() * scale / 2);
        invalidate();
    }

    /** 缩放不小于铺满裁剪框，拖动不露出框内空白 */
    private void keepFrameCovered() {
        // Current image bounds in view coordinates.
        RectF img = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(img);
        // This is above 1 only when the image has become smaller than the frame on some side.
        // Scaling about the frame centre by that factor brings it back to just covering, and the
        // bounds are re-mapped for the shift below.
        float minScale = Math.max(frame.width() / img.width(), frame.height() / img.height());
        if (minScale > 1) {
            matrix.postScale(minScale, minScale, frame.centerX(), frame.centerY());
            img.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(img);
        }
        // If the image's left edge is inside the frame, the image moves left onto the frame edge;
        // otherwise it moves right only if its right edge is inside. E.g. image left 120 with
        // frame left 100 gives dx -20.
        float dx = img.left > frame.left ? frame.left - img.left : Math.max(0, frame.right - img.right);
        float dy = img.top > frame.top ? frame.top - img.top : Math.max(0, frame.bottom - img.bottom);
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap, touches are not consumed, so the parent can handle them.
        if (bitmap == null) {
            return false;
        }
        // The detector sees every event, so pinch scaling runs alongside the drag handling below.
        scaleDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Drags only with one pointer; during a pinch, only the scale detector changes the
                // matrix.
                if (event.getPointerCount() == 1) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepFrameCovered();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起一指后以剩下的那指为起点，避免图片跳动
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(rest);
                y = event.getY(rest);
                break;
        }
        // Stored on every event, including DOWN, so the first MOVE drags from where the finger
        // landed.
        lastX = x;
        lastY = y;
        // Consuming DOWN is what keeps the MOVE events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The image is drawn first, then the shade and the border on top of it.
        canvas.drawBitmap(bitmap, matrix, null);
        shadePath.reset();
        // EVEN_ODD turns the inner frame rectangle into a hole, so only the area outside the frame
        // is darkened.
        shadePath.setFillType(Path.FillType.EVEN_ODD);
        shadePath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shadePath.addRect(frame, Path.Direction.CW);
        canvas.drawPath(shadePath, shadePaint);
        canvas.drawRect(frame, borderPaint);
    }
}
