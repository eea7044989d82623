/*
 * Keeps the process-wide Application object and an in-memory copy of the notification-sound
 * switch. onCreate stores the instance, initialises TUIKit and reads the switch once; after that,
 * only updateNoticeVoiceStatus changes the copy.
 */
package com.work.light.sale;

import android.app.Application;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.work.light.sale.utils.SharedPreferencesUtils;

public class MyApplication extends Application {

    private static MyApplication instance;

    /** 通知声音开关，开着时收到推送通知响一声 */
    private static boolean noticeVoiceStatus;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so instance() returns non-null to anything that runs later; before onCreate
        // it is null.
        instance = this;
        TUIKit.init(this);
        noticeVoiceStatus = SharedPreferencesUtils.getNoticeVoiceSwitch(this);
    }

    public static MyApplication instance() {
        return instance;
    }

    /**
     * 设置页改了通知声音开关（服务器已保存）后调用
     */
    public static void updateNoticeVoiceStatus(boolean flag) {
        noticeVoiceStatus = flag;
    }

    public static boolean isNoticeVoiceOn() {
        return noticeVoiceStatus;
    }
}
