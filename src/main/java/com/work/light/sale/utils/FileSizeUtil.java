/*
 * Image file helpers: they locate the app's picture directory, read image bounds without decoding,
 * scale and compress bitmaps into the cache directory at QUALITY, and measure a file's size in a
 * chosen unit. compressBitmap decodes and scales, then hands the bitmap to compressBitmapToCache,
 * which does the writing.
 */
package com.work.light.sale.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSizeUtil {

    /** 压缩质量 */
    private static final int QUALITY = 80;

    /**
     * 保存图片的目录
     */
    public static String getImageCacheDir(Context context) {
        // An app-specific external directory; getExternalFilesDir can return null when external
        // storage is unavailable.
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * 只读图片尺寸（outWidth、outHeight），不解码像素
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * 把 srcPath 的图片缩放到 width x height（filter 为缩放时是否过滤），压缩后存到缓存目录的 name 文件
     *
     * @return 压缩后的文件路径，写失败为 null
     */
    public static String compressBitmap(Context context, String srcPath, Bitmap.CompressFormat format,
                                        int width, int height, boolean filter, String name) {
        // Decodes the full image first, then scales it to exactly width x height, without keeping
        // the aspect ratio.
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(srcPath), width, height, filter);
        return compressBitmapToCache(context, format, name, bitmap);
    }

    /**
     * 把 bitmap 压缩存到缓存目录的 name 文件
     *
     * @return 文件路径，写失败为 null
     */
    public static String compressBitmapToCache(Context context, Bitmap.CompressFormat format, String name, Bitmap bitmap) {
        // Writes into getCacheDir, not into getImageCacheDir. An existing file with the same name
        // is overwritten.
        File file = new File(context.getCacheDir(), name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // QUALITY 80 affects lossy formats such as JPEG; PNG ignores the quality value.
            bitmap.compress(format, QUALITY, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 文件大小，sizeType：1 B，2 KB，3 MB，4 GB
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        // Divides the byte length by 1024 raised to sizeType minus 1: 2,097,152 bytes with
        // sizeType 3 gives 2.0. A missing file has length 0, so the result is 0.
        return new File(filePath).length() / Math.pow(1024, sizeType - 1);
    }
}
