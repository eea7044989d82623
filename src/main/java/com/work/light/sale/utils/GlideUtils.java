/*
 * Wraps Glide calls that load an image into an ImageView. The overloads differ in source type, in
 * their placeholder and error drawables, and in whether the result is decoded as a bitmap.
 */
package com.work.light.sale.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.work.light.sale.R;

public class GlideUtils {

    /**
     * Cancels any pending load on the view and releases the image it holds.
     */
    public static void clear(Context context, ImageView iv){
        Glide.with(context).clear(iv);
    }

    public static void loadImage(Context context, ImageView iv,
                                 @Nullable String url){
        Glide.with(context).load(url).into(iv);
    }

    public static void loadImageNotPlace(Context context, ImageView iv,
                                 @Nullable String url){
        // asBitmap decodes only a still bitmap, so an animated source shows just its first frame;
        // the placeholder here is a colour resource.
        Glide.with(context).asBitmap().load(url).placeholder(R.color.pickerview_wheelview_textcolor_divider).into(iv);
    }

    public static void loadImage(Context context, ImageView iv,
                                 @Nullable String url, @DrawableRes int placeId){
        try{
            Glide.with(context).asBitmap().load(url)
                    .placeholder(placeId)
                    .into(iv);
        }catch (Exception e){

        }
    }

    public static void loadImage(Context context, ImageView iv,
                                 @DrawableRes @Nullable @RawRes Integer id){
        Glide.with(context).load(id).into(iv);
    }

    public static void loadImage(Context context, ImageView iv,
                                 String url, @DrawableRes int small,
                                 @DrawableRes int big){
        // small is shown when the load fails, and big is shown while the load is in progress.
        Glide.with(context)
                .load(url)
                .error(small)
                .placeholder(big)
                .into(iv);
    }

}
