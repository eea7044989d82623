/*
 * Wraps two IM SDK calls that each update one field of the current user's profile, and turns a
 * message into the text shown in lists. Each setter builds a fresh V2TIMUserFullInfo with only its
 * own field set before sending it.
 */
package com.work.light.sale.tim.utils;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.work.light.sale.R;

/**
 * IM 工具：修改当前用户的 IM 资料（只改传入的那一项，callback 可为 null）；消息的显示文字。
 */
public class ImUtils {

    /** 设置 IM 昵称 */
    public static void setSelfInfo(String nickName, V2TIMCallback callback) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(nickName);
        V2TIMManager.getInstance().setSelfInfo(info, callback);
    }

    /** 设置 IM 头像 */
    public static void setDefaultHead(String faceUrl, V2TIMCallback callback) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setFaceUrl(faceUrl);
        V2TIMManager.getInstance().setSelfInfo(info, callback);
    }

    /** 文本消息显示其文字，其他消息（服务器的通知）显示“[通知]” */
    public static String getMessageText(Context context, V2TIMMessage msg) {
        // The element type is checked first because getTextElem is read only for text messages.
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            return msg.getTextElem().getText();
        }
        return context.getString(R.string.tim_msg_notice);
    }
}
