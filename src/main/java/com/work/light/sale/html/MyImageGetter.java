/*
 * Supplies images for HTML text by returning a URLDrawable placeholder at once and filling it from
 * an AsyncTask. The task downloads the bitmap with Downloader in the background, then sizes both
 * the result and the placeholder. On the main thread it swaps the result into the placeholder and
 * sets the TextView text again so the image spans are laid out anew. Weak references to the
 * TextView and the placeholder let a pending task finish without keeping either alive.
 */
package com.work.light.sale.html;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.work.light.sale.R;
import com.work.light.sale.utils.DensityUtils;

import java.lang.ref.WeakReference;

public class MyImageGetter implements Html.ImageGetter {

    WeakReference<TextView> mTextViewReference;
    Activity mContext;
    private int width;

    public MyImageGetter(Activity context, TextView textView) {
        mContext = context;
        mTextViewReference = new WeakReference<TextView>(textView);
    }

    @Override
    public Drawable getDrawable(String s) {
        // One placeholder and one background task are created for each image source.
        URLDrawable urlDrawable = new URLDrawable(mContext);
        ImageGetterAsyncTask getterTask = new ImageGetterAsyncTask(s, urlDrawable);
        getterTask.execute();
        return urlDrawable;
    }

    /**
     * Placeholder that draws whatever drawable it currently wraps. It starts with the error
     * picture at 100x100, and its own bounds are the space the TextView reserves for the image.
     */
    public class URLDrawable extends BitmapDrawable {
        protected Drawable drawable;
        public URLDrawable(Context context) {
            Rect defaultDrawableBounds = new Rect(0, 0, 100, 100);
            setBounds(defaultDrawableBounds);
            drawable = context.getResources().getDrawable(R.mipmap.default_error_pic);
            drawable.setBounds(defaultDrawableBounds);
        }
        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    /**
     * The URL comes in through the constructor, not through execute's arguments.
     */
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        WeakReference<URLDrawable> mURLDrawableReference;

        public ImageGetterAsyncTask(String s, URLDrawable result) {
            mURLDrawableReference = new WeakReference<URLDrawable>(result);
            mUrl = s;
        }

        String mUrl;



        @Override
        protected Drawable doInBackground(String... strings) {
            Bitmap bitmap = Downloader.download(mContext,mUrl);
            if (bitmap == null) {
                // A failed download falls back to the error picture, drawn in the 100x100 bounds
                // that the outer URLDrawable keeps in that case.
                Drawable error = mContext.getResources().getDrawable(R.mipmap.default_error_pic);
                error.setBounds(0, 0, 100, 100);
                return error;
            }else{
                BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
                // Target width is the window width minus 2dp.
                int width = DensityUtils.getWindowWidth(mContext) - DensityUtils.dp2px(mContext,2);
                // Bitmaps under 200px on both sides keep their own size. Any other bitmap is
                // scaled to the target width with its aspect ratio kept, using integer math. For
                // example, a 1000x500 bitmap with a 1074px target width becomes 1074x537.
                if(bitmap.getWidth() < 200 && bitmap.getHeight() < 200){
                    Rect rect = new Rect(0,0,bitmap.getWidth(), bitmap.getHeight());
                    if (mURLDrawableReference.get() != null) {
                        // The placeholder gets the same bounds so the TextView reserves the new
                        // size.
                        mURLDrawableReference.get().setBounds(rect);
                    }
                    bitmapDrawable.setBounds(rect);
                    return bitmapDrawable;
                }else {
                    Rect rect = new Rect(0, 0, width, bitmap.getHeight() * width / bitmap.getWidth());
                    if (mURLDrawableReference.get() != null) {
                        mURLDrawableReference.get().setBounds(rect);
                    }
                    bitmapDrawable.setBounds(rect);
                    return bitmapDrawable;
                }
            }
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // The wrapped drawable is replaced here on the main thread. Then the same text is set
            // again so the TextView measures the image spans with the placeholder's new bounds.
            if (result != null) {
                if (mURLDrawableReference.get() != null) {
                    mURLDrawableReference.get().drawable = result;
                }
                if (mTextViewReference.get() != null) {
                    mTextViewReference.get().setText(mTextViewReference.get().getText());
                }
            }
        }



    }



}
