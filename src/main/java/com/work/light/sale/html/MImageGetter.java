/*
 * Supplies images for HTML text in a TextView. Each getDrawable call returns an empty
 * LevelListDrawable at once and lets Glide load the bitmap asynchronously. When the bitmap
 * arrives, it is added as level 1, the drawable is sized to it and switched to that level, and the
 * TextView's text is set again so the layout takes up the new size.
 */
package com.work.light.sale.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class MImageGetter implements Html.ImageGetter {
    Context context;
    TextView container;

    public MImageGetter(TextView t, Context context) {
        this.context = context;
        this.container = t;
    }

    public Drawable getDrawable(String source) {
        // Until the bitmap arrives, only level 0 is active, which has no image and no bounds, so
        // the image takes no room in the text.
        final LevelListDrawable drawable = new LevelListDrawable();
        Glide.with(context)
                .asBitmap()
                .load(source)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            Drawable d = new BitmapDrawable(resource);
                            drawable.addLevel(1, 1, d);
                            // Bounds use the bitmap's own pixel size with no scaling to the view;
                            // for example, a 300x150 bitmap is laid out as 300x150.
                            drawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                            drawable.setLevel(1);
                            container.invalidate();
                            // Setting the same text again makes the TextView lay out its image
                            // spans with the new bounds, where invalidate alone only redraws.
                            container.setText(container.getText());
                        }
                    }
                });
        return drawable;
    }

}
