/*
 * Starts SuperPlayerActivity for a store item. The item travels as the intent_assStore extra; when
 * a user is given, that user's avatar and name go in as intent_cover and intent_name, and
 * otherwise both extras are left out.
 */
package com.work.light.sale.utils;

import android.app.Activity;
import android.content.Intent;

import com.work.light.sale.data.AnonUserQO;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.ui.SuperPlayerActivity;

public class VideoUtils {

    /**
     * 播放视频，显示发布者的头像和名字；user 为 null 时不显示
     */
    public static void playVideo(Activity activity, AssStore assStore, AnonUserQO user) {
        Intent intent = new Intent(activity, SuperPlayerActivity.class);
        intent.putExtra("intent_assStore", assStore);
        if (user != null) {
            intent.putExtra("intent_cover", user.getAvatar());
            intent.putExtra("intent_name", user.getUserName());
        }
        activity.startActivity(intent);
    }
}
