/*
 * Plays the default notification sound once for each broadcast received, but only while
 * MyApplication.isNoticeVoiceOn() returns true; nothing in the intent is read.
 */
package com.work.light.sale.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.work.light.sale.MyApplication;

/**
 * 收到推送通知的广播（MainActivity 注册）：通知声音开着时响一声系统通知音
 */
public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MyApplication.isNoticeVoiceOn()) {
            RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
        }
    }
}
