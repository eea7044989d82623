// Stand-in for the Tencent IM SDK (V2 API): the logged-in user's conversation list, newest first,
// built from the IM stand-in's store.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {

    /** 从第 nextSeq 个会话起取至多 count 个 */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        ImStore store = ImCore.store();
        String owner = ImCore.getLoginUser();
        List<String> peers = store.peers(owner);
        List<V2TIMConversation> list = new ArrayList<>();
        for (int i = (int) nextSeq; i < peers.size() && i < nextSeq + count; i++) {
            String peer = peers.get(i);
            String nickName = store.profile(peer).getNickName();
            List<V2TIMMessage> last = store.history(owner, peer, 1, null);
            list.add(new V2TIMConversation(peer, TextUtils.isEmpty(nickName) ? peer : nickName,
                    store.unread(owner, peer), last.get(0)));
        }
        ImCore.success(callback, new V2TIMConversationResult(list));
    }
}
