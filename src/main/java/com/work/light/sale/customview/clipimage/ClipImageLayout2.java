/*
 * Adds nothing to ClipImageLayout; both constructors delegate, so cropping is identical, and the
 * ratio starts at 1 until setWidthHeightRate is called.
 */
package com.work.light.sale.customview.clipimage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 封面裁剪（CutUserCoverActivity）用的裁剪控件，与 ClipImageLayout 相同，
 * 宽高比由 setWidthHeightRate 给出（封面默认 2:1）。
 */
public class ClipImageLayout2 extends ClipImageLayout {

    public ClipImageLayout2(Context context) {
        super(context);
    }

    public ClipImageLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
