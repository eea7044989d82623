/*
 * Static Android helpers: hiding the soft keyboard, reading this app's own package info, reading
 * an InputStream into a string, splitting a comma list and opening the photo-picker preview. The
 * version name and code getters share getPackageInfo, which turns the checked lookup exception
 * into an unchecked one.
 */
package com.work.light.sale.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.pm.PackageInfoCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;

public class Utils {

    /**
     * 收起 view 所在窗口的软键盘
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks which window's keyboard closes; flag 0 adds no condition
        // such as implicit-only.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 本应用的版本名
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 本应用的版本号（versionCode），与服务器的 versionNum 比较
     */
    public static long getVersionNameCode(Context context) {
        // PackageInfoCompat returns the version code as a long, taking in the major part on
        // platforms that have one.
        return PackageInfoCompat.getLongVersionCode(getPackageInfo(context));
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 查的是自己的包，不会找不到
            throw new IllegalStateException(e);
        }
    }

    /**
     * 把流按 charsetName 读成字符串，读完关闭流
     */
    public static String inputStream2String(InputStream in, String charsetName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int len;
            // Reads 4096-byte chunks until read returns -1; only len bytes of each chunk are
            // copied, since a read may fill the buffer only partly.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // An unknown charsetName raises UnsupportedEncodingException, an IOException, so it
            // also surfaces as IllegalStateException.
            return out.toString(charsetName);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 逗号分隔的字符串转成列表，null 或空串得到空列表
     */
    public static ArrayList<String> stringToList(String str) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            // split drops trailing empty pieces but keeps inner ones: "a,,b," gives [a, "", b].
            list.addAll(Arrays.asList(str.split(",")));
        }
        return list;
    }

    /**
     * 浏览图片，从第 position 张开始
     */
    public static void imageBrower(Context context, int position, ArrayList<String> urls) {
        // Builds the picker library's preview intent with the whole list and the starting index,
        // and starts it from the given context.
        context.startActivity(new BGAPhotoPickerPreviewActivity.IntentBuilder(context)
                .previewPhotos(urls)
                .currentPosition(position)
                .build());
    }
}
