/*
 * Saves an image URL to the app's image cache directory and reports the outcome in a toast. An
 * AsyncTask downloads the original-size file through Glide in the background and copies it under a
 * timestamp name. It then asks the media scanner to index the copy, and onPostExecute shows a
 * success or failure message on the main thread.
 */
package com.work.light.sale.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class Downloader {

    public static void download(final Context context, final  String url) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // A failed download leaves originFile null and a failed copy returns null; either is
                // reported as a failure by onPostExecute.
                File originFile = null;
                try {
                    // get() blocks until Glide finishes, which is why this runs in doInBackground.
                    originFile = Glide
                            .with(context)
                            .load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

                    // 图片保存到本地
                    File file = new File(FileSizeUtil.getImageCacheDir(context));
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Naming by the current milliseconds gives saves made at different moments
                    // distinct files instead of overwriting earlier ones.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File imageFile = new File(file, fileName);
                    if (!FileUtils.copyFile(originFile, imageFile)) {
                        return null;
                    }

                    // 最后通知图库更新
                    Uri uri = PermissionUtils.getInstance().openUri(new File(imageFile.getPath()));
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The Glide source file is returned, not the copy, and onPostExecute only checks
                // it for null.
                return originFile;
            }

            @Override
            protected void onPostExecute(Object s) {
                if (s == null) {
                    Notification.showToastMsg(context, "图片保存失败");
                    return;
                }
                // The message names the directory, not the saved file.
                Notification.showToastMsg(context,"图片已保存到：" + FileSizeUtil.getImageCacheDir(context));
            }
        }.execute();
    }
}
