/*
 * Checks the server for a newer app version and, if one exists, walks the user through getting and
 * installing it. GetVersionManager reports back through onGetVersionSuccess or
 * onGetVersionFailure. These post message codes to mHandler, which shows the notice dialog and
 * drives progress and install on the thread that built this object. On Android 8.0 and above,
 * confirming opens the APK URL in another app through ACTION_VIEW. Below that, downloadApkThread
 * saves the file under external storage and reports progress through the handler. The thread, the
 * dialogs and the handler share versionData, apkUrl, progress, mSavePath and the cancelUpdate
 * flag.
 */
package com.work.light.sale.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.work.light.sale.R;
import com.work.light.sale.data.AppVersion;
import com.work.light.sale.data.VersionData;
import com.work.light.sale.listener.IGetVersionListener;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.PermissionUtils;
import com.work.light.sale.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager implements IGetVersionListener {
    private final String TAG = "UpdateManager";
    /* 下载中 */
    private static final int DOWNLOAD = 1;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 2;

    /* 有更新*/
    private static final int DOWNLOAD_VERSION = 3;
    /*  没有更新*/
    private static final int NO_UPDATE = 4;
    /**
     * Sent when the download thread catches an IOException; the handler turns it into
     * ICheckCompletedListener.noPermission.
     */
    private static final int DOWNLOAD_FAIL_NOPREMISS =  5;
    /**
     * Replaced with fresh data each time a version query succeeds; the dialogs read the content
     * text and the must flag from it.
     */
    private VersionData versionData;                    //版本信息
    private GetVersionManager manager;

    private Activity mContext;                            //上下文

    /**
     * Checked by the download loop after each chunk is written; set by the cancel button, by
     * DOWNLOAD_FINISH and by a download failure, and reset by checkUpdate.
     */
    private boolean cancelUpdate = false;     //是否取消更新

    private Dialog mDownloadDialog;                    //下载对话框
    /**
     * Percentage written by the download thread and read by the handler when it updates mProgress.
     */
    private int progress;                            //进度条进度
    private ProgressBar mProgress;

    /**
     * Assigned only inside the download thread; installApk builds its file path from it.
     */
    private String mSavePath;
    private String apkUrl = null;
    private String apkName = "shouhou.apk";

    /**
     * Static, so every UpdateManager instance shares one listener, and the last addCheckListener
     * call wins.
     */
    private static ICheckCompletedListener mListener;

    //安装应用权限返回码
    public static final int INSTALL_PACKAGES_REQUESTCODE = 10086;

    /**
     * Registers itself with GetVersionManager so that the results of getVersion come back to the
     * two onGetVersion callbacks below.
     */
    public UpdateManager(Activity context) {
        this.mContext = context;
        manager = new GetVersionManager(this.mContext);
        manager.addGetVersionListener(this);
        versionData = new VersionData();
    }

    @Override
    public void onGetVersionFailure(int status, String strMsg) {
        // A failed version query is reported the same way as "no update", through noCheck.
        Message msg = new Message();
        msg.what = NO_UPDATE;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onGetVersionSuccess(AppVersion ver) {
        if (versionData == null) {
            Message msg = new Message();
            msg.what = NO_UPDATE;
            mHandler.sendMessage(msg);
            return;
        }
        versionData = new VersionData();
        versionData.setUrl(ver.getUrl());
        versionData.setCode(ver.getVersionNum());
        // The must flag is fixed at 1 here, and the dialogs treat only 2 as a forced update, so
        // versions from this path always keep a cancel option.
        versionData.setMust(1);
        versionData.setContent(ver.getContent());

        long versionNewFlag = versionData.getCode();
        long presentVersion = 0L;
        presentVersion = Utils.getVersionNameCode(mContext);

        apkUrl = versionData.getUrl();
        // Compares the server's versionNum with the value from Utils.getVersionNameCode. For
        // example, server 12 against installed 11 posts DOWNLOAD_VERSION, while 11 or lower posts
        // NO_UPDATE.
        if (versionNewFlag > presentVersion) {
            // Posted through the handler rather than acted on directly, so the dialog is shown on
            // the handler's thread.
            Message msg = new Message();
            msg.what = DOWNLOAD_VERSION;
            mHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = NO_UPDATE;
            mHandler.sendMessage(msg);
        }
    }

    public void addCheckListener(ICheckCompletedListener listener) {
        mListener = listener;
    }

    /**
     * Also unregisters from GetVersionManager, so later version results no longer reach this
     * object.
     */
    public void removeCheckListener() {
        manager.removeGetVersionListener(this);
        mListener = null;
    }

    public void checkUpdate() {
        // Cleared before a new check so that an earlier cancel or finish does not stop the next
        // download loop at its first chunk.
        cancelUpdate = false;
        manager.getVersion();
    }

    /**
     * 显示提示更新对话框
     */
    private void showNoticeDialog() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(mContext, R.style.custom_Dialog);
        View contentView = inflater.inflate(R.layout.version_update_dialog, null);
        TextView msgTextView = contentView.findViewById(R.id.update_content_desc);
        Button btn_cancel = contentView.findViewById(R.id.update_cancel);
        Button btn_confirm = contentView.findViewById(R.id.update_confirm);

        msgTextView.setText(versionData.getContent() == null ? "" : versionData.getContent());

        // Value 2 means forced: the cancel button is hidden and the back key cannot close the
        // dialog. Otherwise back closes it. Touches outside are ignored in both cases.
        if (2 == versionData.isMust()) {
            btn_cancel.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);//设置点击屏幕不关闭对话框
            dialog.setCancelable(false);
        } else {
            btn_cancel.setVisibility(View.VISIBLE);
            dialog.setCanceledOnTouchOutside(false);//设置点击屏幕不关闭对话框
            dialog.setCancelable(true);
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startDownload();
            }
        });
        msgTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog.setContentView(contentView);
        dialog.show();
    }

    private void startDownload() {
        // On API 26 and above the URL is handed to whatever activity handles ACTION_VIEW, so no
        // in-app progress or install step runs. Below that, the app downloads the file itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            downloadAPkForUrl(versionData.getUrl());
        } else {
            showDownloadDialog();
        }
    }

    private void downloadAPkForUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        mContext.startActivity(intent);
    }

    private void showDownloadDialog() {
        mDownloadDialog = new Dialog(mContext, R.style.custom_Dialog);
        //加载布局
        View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
        mProgress = v.findViewById(R.id.update_progress);
        Button btncancleDownload = v.findViewById(R.id.cancelBtn);

        // Both branches block the back key and outside touches; only the cancel button's
        // visibility depends on the must flag.
        if (2 == versionData.isMust()) {
            mDownloadDialog.setCancelable(false);//设置返回键不关闭对话框
            mDownloadDialog.setCanceledOnTouchOutside(false);//设置点击屏幕不关闭对话框
            btncancleDownload.setVisibility(View.GONE);
        } else {
            mDownloadDialog.setCancelable(false);//设置返回键不关闭对话框
            mDownloadDialog.setCanceledOnTouchOutside(false);//设置点击屏幕不关闭对话框
            btncancleDownload.setVisibility(View.VISIBLE);
        }
        btncancleDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDownloadDialog.dismiss();
                // Only sets the flag; the download thread stops after its current chunk, and
                // because it skips DOWNLOAD_FINISH, no install follows.
                cancelUpdate = true;
            }
        });
        mDownloadDialog.setContentView(v);
        mDownloadDialog.show();
        // Started only after mProgress has been assigned, so DOWNLOAD messages from the thread
        // find the progress bar set.
        downloadApk();
    }

    /**
     * 下载apk文件
     */
    private void downloadApk() {

        new downloadApkThread().start();
    }

    /**
     * 安装APK内容
     */
    public void installApk() {
        File apkfile = new File(mSavePath, apkName);
        // Returns silently when the file was not saved, for example if the download failed before
        // writing it.
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7.0 on, the file is shared through a FileProvider content URI with read
        // permission granted to the installer. The authority string must match a provider declared
        // in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri contentUri = FileProvider.getUriForFile(mContext, "com.aijia.engin.purchase.fileprovider", apkfile);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkfile),
                    "application/vnd.android.package-archive");
        }

        mContext.startActivity(i);
    }

    /*
        检查当Android版本为8.0及以上的时候，应用是不是没有获取到未知应用的安装权限，就去做一个检查和授权
     */
    private void checkIsAndroidO() {
        // From Android 8.0 the app needs permission to install unknown apps. If it is missing,
        // PermissionUtils requests it with INSTALL_PACKAGES_REQUESTCODE and installs from the
        // callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = mContext.getPackageManager().canRequestPackageInstalls();
            if (b) {
                installApk();

            } else {
                PermissionUtils.getInstance().reqInstall(mContext, INSTALL_PACKAGES_REQUESTCODE, new PermissionListener() {
                    //接口的回调，来决定我要做什么事情
                    @Override
                    public void installCallback() {
                        installApk();
                    }
                });
            }
        } else {
            //Android8.0以下的版本，按照普通模式来执行
            installApk();
        }
    }

    /**
     * Runs network and file I/O off the handler's thread and reports back only through mHandler
     * messages.
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // Saves to a "download" folder at the external storage root, for example a
                    // root path plus "/download/shouhou.apk".
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "download";
                    if (apkUrl == null) {
                        // Returns before the final dialog dismiss below when no URL has been set.
                        return;
                    }
                    URL url = new URL(apkUrl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream ins = conn.getInputStream();
                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, apkName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    while (true) {
                        int numread = ins.read(buf);
                        count += numread;
                        // For example, with a content length of 2048, the first 1024-byte read
                        // gives count 1024 and progress 50.
                        progress = (int) (((float) count / length) * 100);

                        // A read of -1 marks the end of the stream; DOWNLOAD_FINISH then makes the
                        // handler start the install check.
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        fos.write(buf, 0, numread);

                        // Checked after the chunk is written, so a cancel takes effect within one
                        // more 1024-byte read.
                        if (cancelUpdate) {
                            break;
                        }

                    }
                    fos.close();
                    ins.close();
                } else {
                    if (mDownloadDialog != null) {
                        mDownloadDialog.dismiss();
                    }
                    Notification.showToastMsg(mContext, "未检测到存储卡，无法下载");
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL_NOPREMISS);
            }
            // Reached after the loop ends or an exception is caught, so the progress dialog closes
            // on finish, cancel and failure alike.
            if (mDownloadDialog != null) {
                mDownloadDialog.dismiss();
            }

        }
    }

    /**
     * checkCompleted fires when a newer version is found, noPermission when the download fails
     * with an IOException, and noCheck when there is no update or the version query failed.
     */
    public interface ICheckCompletedListener {
        void checkCompleted();
        void noPermission();
        void noCheck();
    }

    /**
     * Created with the no-argument constructor during construction, so it runs on the looper of
     * the thread that built this UpdateManager.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NO_UPDATE:
                    if (mListener != null) {
                        mListener.noCheck();
                    }
                    break;

                case DOWNLOAD_VERSION:
                    if (mListener != null) {
                        // The listener is told before the notice dialog appears.
                        mListener.checkCompleted();
                    }

                    //显示提示对话框
                    showNoticeDialog();
                    break;
                case DOWNLOAD:
                    Log.e(TAG, "download....." + progress);
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // Sets the cancel flag so the ended download state cannot be mistaken for an
                    // active one, then moves on to the permission check and install.
                    cancelUpdate = true;
                    checkIsAndroidO();
                    break;
                case DOWNLOAD_FAIL_NOPREMISS:
                    cancelUpdate = true;
                    if (mListener != null) {
                        mListener.noPermission();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callback that PermissionUtils.reqInstall uses to resume installApk once install permission
     * is handled.
     */
    public interface PermissionListener {
        void installCallback();
    }
}
