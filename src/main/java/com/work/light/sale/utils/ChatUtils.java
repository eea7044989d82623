/*
 * Opens the chat screen from anywhere by building a ChatInfo with type 1 and the given id and
 * title, then starting ChatActivity from the application context.
 */
package com.work.light.sale.utils;

import android.content.Intent;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.work.light.sale.MyApplication;
import com.work.light.sale.tim.chat.ChatActivity;

public class ChatUtils {

    public static void startChatActivity(String ID, String title){
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId(ID);
        chatInfo.setChatName(title);

        Intent intent = new Intent(MyApplication.instance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.instance().startActivity(intent);
    }


}
