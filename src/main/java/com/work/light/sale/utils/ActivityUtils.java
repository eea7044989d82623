/*
 * Static helpers that start the app's screens with the Intent extras each screen reads, plus a
 * bottom sheet dialog offering copy, report and cancel. Every launcher takes a Context and calls
 * startActivity on it directly. Only the video player launch is gated by
 * DoubleUtils.isFastDoubleClick(). The dialog's report button reuses intoReportActivity, so the
 * report extras are written in one place.
 */
package com.work.light.sale.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.work.light.sale.R;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.data.AssTopic;
import com.work.light.sale.ui.QADetailActivity;
import com.work.light.sale.ui.ReportActivity;
import com.work.light.sale.ui.SpaceDetailActivity;
import com.work.light.sale.ui.TCVodPlayerActivity;
import com.work.light.sale.ui.TwoCommentActivity;
import com.work.light.sale.ui.UserInfoActivity;

public class ActivityUtils {


    /**
     * The store id travels inside a nested Bundle stored under the extra key bundle.data rather
     * than as a top-level extra, so the player must unwrap that Bundle first.
     */
    public static void intoVideoPlayActivity(Context context, AssStore result) {
        Bundle bundle = new Bundle();
        bundle.putLong("assStoreId",result.getAssStoreId());
        // When DoubleUtils.isFastDoubleClick() returns true the call does nothing, so a quick
        // second tap does not open a second player.
        if(!DoubleUtils.isFastDoubleClick()) {
            Intent intent = new Intent();
            intent.setClass(context, TCVodPlayerActivity.class);
            intent.putExtra("bundle.data",bundle);
            context.startActivity(intent);
        }
    }

    public static void intoQaDetailActivity(Context context, AssTopic topic, Long assTopicContentId) {
        Intent intent = new Intent(context, QADetailActivity.class);
        intent.putExtra("assTopicId",topic.getAssTopicId());
        intent.putExtra("userId",topic.getUserId());

        // When the content id is null the extra is left out entirely, so the receiver sees it as
        // absent rather than as a default value.
        if (assTopicContentId != null){
            intent.putExtra("assTopicContentId",assTopicContentId);
        }

        context.startActivity(intent);
    }

    public static void intoUserInfoActivity(Context context,long userId){
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("intent_userId",userId);
        context.startActivity(intent);
    }

    public static void intoTwoCommentActivity(Context context, Long id, Long assTopicId, Integer position, long userId, long assTopicContentId) {
        Intent intent = new Intent(context, TwoCommentActivity.class);
        intent.putExtra("intent_parentId", id);
        intent.putExtra("intent_assTopicId", assTopicId);
        intent.putExtra("intent_position", position);
        intent.putExtra("intent_userId", userId);
        // The assTopicContentId argument is stored under the key intent_rewardTopicContentId, not
        // under a key that matches its parameter name.
        intent.putExtra("intent_rewardTopicContentId", assTopicContentId);
        context.startActivity(intent);
    }

    public static void intoSpaceDetailActivity(Context context, AssStore result) {
        Intent intent = new Intent(context, SpaceDetailActivity.class);
        intent.putExtra("assStoreId", result.getAssStoreId());
        intent.putExtra("userId", result.getUserId());
        // is_approval is always sent as true from this entry point.
        intent.putExtra("is_approval",true);
        intent.putExtra("pic_height",result.getPicHeight());
        context.startActivity(intent);
    }

    public static void intoReportActivity(Context context,int typeId,long ownerId){
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("intent_ownerId",ownerId);
        intent.putExtra("intent_type",typeId);
        context.startActivity(intent);
    }

    /**
     * Builds a dialog anchored to the bottom of the screen at full width; copyData goes to the
     * clipboard and ownerId is the id handed to the report screen.
     */
    public static void showCopyDialog(Activity activity,final String copyData,final long ownerId) {
        final Dialog copyDialog = new Dialog(activity,R.style.custom_Dialog);
        // Window setup sits in a try block, so if it throws, the trace is printed and the dialog
        // is still shown, just with default placement and animation.
        try {
            Window window = copyDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.buttom_animation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final View mview = LayoutInflater.from(activity).inflate(R.layout.copy_report_dialog, null);
        Button copy_bt = mview.findViewById(R.id.copy_btn);
        Button report_bt = mview.findViewById(R.id.report_btn);
        Button cancel_bt = mview.findViewById(R.id.btn_cancel);

        copy_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the dialog first, so it is gone before the toast appears
                // or the report screen opens.
                if (copyDialog != null && copyDialog.isShowing()) {
                    copyDialog.dismiss();
                }
                ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setPrimaryClip(ClipData.newPlainText("Label", copyData));
                Notification.toast(activity,"已复制");
            }
        });

        report_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (copyDialog != null && copyDialog.isShowing()) {
                    copyDialog.dismiss();
                }
                // Report type 4 is fixed here, and ownerId is forwarded unchanged.
                intoReportActivity(activity,4,ownerId);
            }
        });

        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (copyDialog != null && copyDialog.isShowing()) {
                    copyDialog.dismiss();
                }
            }
        });


        // The inflated view is attached only after all listeners are set, and setCancelable(true)
        // lets the back key close the dialog without any button action.
        copyDialog.setContentView(mview);
        copyDialog.setCancelable(true);
        copyDialog.show();
    }
}
