/*
 * Shows short messages and dialogs. toast() keeps the toasts it creates in a static list and
 * cancels them before showing a new one, so its messages replace each other instead of queueing.
 * showToastMsg, showToastMsgLong and showImageToast post their work to a Handler bound to the main
 * looper, so they may be called from any thread. showDialog and commonDialog build AlertDialogs on
 * the caller's context.
 */
package com.work.light.sale.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

public class Notification{

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * posts them.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the toasts made by toast(); because toast() clears it before adding, it holds exactly
     * one entry right after that call returns.
     */
    private static ArrayList<Toast> toastList = new ArrayList<Toast>();

    //取消显示Toast
    public static void cancelAll() {
        if (!toastList.isEmpty()) {
            for (Toast toast : toastList) {
                toast.cancel();
            }
            toastList.clear();
        }
    }

    //显示Toast
    public static void toast(Context context, String msg) {
        // Cancelling first means a rapid series of calls shows only the latest message, not a
        // queue of them.
        cancelAll();
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setText(msg);
        toastList.add(toast);
        toast.show();
    }
    static Context mContext;
    //主线程中显示短Toast
    public static void showToastMsg(final Context context,final String msg) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                toast(context,msg);
            }
        });
    }

    //主线程中显示Toast
    public static void showToastMsgLong(final Context context, final String msg) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // This toast is never added to toastList, so cancelAll() and later toast() calls
                // do not cancel it.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //显示图片类型的Toast
    public static void showImageToast(final byte[] data) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast toast = Toast.makeText(mContext, "图片", Toast.LENGTH_SHORT);
                ImageView view = new ImageView(mContext);
                view.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                // The image view replaces the toast's default text view, so the "图片" text is not
                // shown, only the decoded bitmap.
                toast.setView(view);
                toast.show();
            }
        });
    }

    //Dialog
    public static void showDialog(Context context, String title, String msg,
                                  DialogInterface.OnClickListener onClickListener) {
        // The positive button runs the caller's listener, while the neutral "取消" button only
        // dismisses the dialog.
        final AlertDialog dia = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确认", onClickListener)
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        if (!dia.isShowing()) {
            dia.show();
        }
    }


    public static void commonDialog(final Context context,final String[] str) {
        new AlertDialog.Builder(context)
                .setTitle("对话框")
                .setSingleChoiceItems(str, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
        }
}
