/*
 * Fetches an image URL through Glide's download cache, copies the cached file into a DnImage
 * folder on external storage, and decodes that copy into a Bitmap. The copy is named by the
 * current millisecond time plus .jpg. The call blocks on the Glide future, so it has to run off
 * the main thread, as MyImageGetter does from an AsyncTask. Any exception during download, copy or
 * decode is printed and ends in a null return.
 */
package com.work.light.sale.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class Downloader {



    public static Bitmap download(Context context, String url) {
        Bitmap bitmap = null;
        try {
            FutureTarget<File> future = Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            // Blocks until Glide has the file at full original size.
            File cacheFile = future.get();
            // 外部存储中的保存目录
            String galleryPath= Environment.getExternalStorageDirectory()
                    + File.separator + "DnImage"+File.separator;
            File f = new File(galleryPath);
            if(!f.exists()){
                f.mkdirs();
            }
            // 拷贝到新路径
            String saveName = System.currentTimeMillis()+".jpg";
            File saveFile =new File(f, saveName) ;
            FileUtils.copyFile(cacheFile, saveFile);
            // The Bitmap comes from the saved copy, not from Glide's cache file.
            bitmap = BitmapFactory.decodeFile(saveFile.getPath());
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        }
        return bitmap;
    }
}
