/*
 * Wraps runtime permission requests made through the Acp library, together with the activities
 * that follow a grant. Each request method returns false only for a null activity; otherwise it
 * returns true at once and does its work later in the grant callback, or shows a toast listing the
 * denied permissions through Notification.toast. The camera and gallery flows start activities for
 * a result, so the caller's onActivityResult must handle TAKE_PHOTO or the request code it passed.
 * showMsg offers a dialog that leads to the app's system settings page.
 */
package com.work.light.sale.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.work.light.sale.customview.CustomDialog;
import com.work.light.sale.manager.UpdateManager;

import java.io.File;
import java.util.List;

public class PermissionUtils {

    /**
     * Created on the first getInstance() call and reused after that.
     */
    private static PermissionUtils instance;

    public static PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    /**
     * 拍照请求码
     */
    public static final int TAKE_PHOTO = 2;

    /**
     * 跳转到拍照界面
     */
    public boolean intentToCamera(final Activity activity) {

        if (activity == null) {
            return false;
        }

        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(Manifest.permission.CAMERA)
                .build();
        // The true returned below only means the request was started, not that it was granted; the
        // outcome arrives in onGranted or onDenied.
        Acp.getInstance(activity).request(options,
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // Each capture targets the same temp.jpg at the root of external
                                // storage, so a new photo replaces the previous one.
                                File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                                Uri imageUri = FileProvider.getUriForFile(activity, "com.work.light.sale.fileprovider", file);//通过FileProvider创建一个content类型的Uri
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 设置拍摄照片存储位置
                                // Lets the camera app read and write through the content Uri,
                                // which it could not otherwise access.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                                activity.startActivityForResult(intent, TAKE_PHOTO);
                            } else {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(Environment
                                                .getExternalStorageDirectory(), "temp.jpg")));
                                activity.startActivityForResult(intent, TAKE_PHOTO);
                            }
                        } catch (Exception e) {

                            // A failure here, such as no app able to handle the capture intent, is
                            // only logged; the caller has already received true.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        Notification.toast(activity, permissions.toString() + "权限拒绝");
                    }
                });
        return true;
    }

    /**
     * 申请安装权限，获得后回调安装
     */
    public boolean reqInstall(final Activity activity, final int type, final UpdateManager.PermissionListener listener) {

        if (activity == null) {
            return false;
        }

        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(
                        Manifest.permission.REQUEST_INSTALL_PACKAGES)
                .build();
        Acp.getInstance(activity).request(options,
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        // The listener is called only on a grant; on a denial the caller gets
                        // nothing back except the toast.
                        listener.installCallback();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        Notification.toast(activity, permissions.toString() + "权限拒绝");
                    }
                });
        return true;
    }

    /**
     * 跳转到相册界面
     */
    public boolean intentToPhoto(final Activity activity, final int type, final int typeAt, final Uri cutUri) {

        if (activity == null) {
            return false;
        }
        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .build();
        Acp.getInstance(activity).request(options,
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK);

                            // Example: typeAt 2 picks any image; typeAt 3 with a non-null cutUri
                            // picks from the external image store and passes cutUri as the
                            // "output" extra; any other value, including 3 with a null cutUri,
                            // takes the last branch, which sets the data Uri with no MIME type.
                            if (2 == typeAt) {
                                // 选择图片
                                intent.setType("image/*");

                            } else if (3 == typeAt && cutUri != null) {
                                // 裁剪照片
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                //返回裁剪的照片路径
                                intent.putExtra("output",
                                        cutUri);

                            } else {
                                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            }
                            // The caller's type is used as the request code, so the result comes
                            // back to onActivityResult under that value.
                            activity.startActivityForResult(intent, type);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        Notification.toast(activity, permissions.toString() + "权限拒绝");
                    }
                });
        return true;
    }

    public Uri openUri(File file) {

        Uri path = null;
        try {

            // On 7.0 and later, the process VM policy is first replaced with one from a new
            // builder; either branch then returns Uri.fromFile(file), and null comes back only if
            // an exception is caught.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0以上
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
                path = Uri.fromFile(file);
            } else {
                //7.0以下
                path = Uri.fromFile(file);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Uses CustomDialog with its title hidden; the positive button closes the dialog before
     * opening this app's settings page.
     */
    public void showMsg(final Activity activity, String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage(msg);
        builder.setTitleVisible(false);
        builder.setPositiveButton("设置权限", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goToAppSetting(activity);
            }
        });
        builder.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 跳转到权限设置界面
     */
    private void goToAppSetting(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name is written out here rather than read from the activity, so this opens
        // the details page of com.work.light.sale only.
        Uri uri = Uri.fromParts("package", "com.work.light.sale", null);
        intent.setData(uri);
        // Started for a result with request code 123, so the activity's onActivityResult receives
        // 123 when the user comes back from settings.
        activity.startActivityForResult(intent, 123);
    }

}
