// Stand-in for the Tencent IM SDK (V2 API): C2C history, read marks and new-message listeners,
// served by the IM stand-in core for the logged-in user.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessageManager {

    /** 与 userID 的会话中早于 lastMsg（null 为最新起）的至多 count 条消息，新的在前 */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        ImCore.success(callback, ImCore.store().history(ImCore.getLoginUser(), userID, count, lastMsg));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        ImCore.store().markRead(ImCore.getLoginUser(), userID);
        ImCore.changed();
        ImCore.request("im/read?user=" + ImCore.enc(ImCore.getLoginUser()) + "&peer=" + ImCore.enc(userID), callback);
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        ImCore.addMsgListener(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        ImCore.removeMsgListener(listener);
    }
}
