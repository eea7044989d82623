// Stand-in for the Tencent IM SDK (V2 API): entry point; profiles and C2C text sending go through
// the IM stand-in core (ImCore / ImStore).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {
    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public String getLoginUser() {
        return ImCore.getLoginUser();
    }

    /** 修改登录用户的资料（只改 info 中设置过的字段） */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        ImCore.store().updateProfile(ImCore.getLoginUser(), info);
        ImCore.changed();
        ImCore.success(callback);
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> infos = new ArrayList<>();
        for (String userID : userIDList) {
            infos.add(ImCore.store().profile(userID));
        }
        ImCore.success(callback, infos);
    }

    /** 登录用户给 userID 发一条文本消息，成功时回调发出的消息 */
    public void sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage msg = new V2TIMMessage(new V2TIMTextElem(text));
        ImCore.post(ImCore.getLoginUser(), userID, msg, callback);
    }
}
