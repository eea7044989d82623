// Stand-in for the Tencent IM SDK (V2 API): the logged-in user's conversation list, newest first,
// built from the IM stand-in's store, with the peers' nicknames from the stand-in server.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {

    /** 从第 nextSeq 个会话起取至多 count 个；对方的昵称从服务器取 */
    public void getConversationList(final long nextSeq, final int count, final V2TIMValueCallback<V2TIMConversationResult> callback) {
        final ImStore store = ImCore.store();
        final String owner = ImCore.getLoginUser();
        List<String> all = store.peers(owner);
        final List<String> peers = all.subList((int) Math.min(nextSeq, all.size()), (int) Math.min(nextSeq + count, all.size()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<V2TIMUserFullInfo> infos;
                try {
                    infos = ImCore.profiles(peers);
                } catch (Exception e) {
                    ImCore.error(callback, "获取会话失败");
                    return;
                }
                List<V2TIMConversation> list = new ArrayList<>();
                for (int i = 0; i < peers.size(); i++) {
                    String peer = peers.get(i);
                    String nickName = infos.get(i).getNickName();
                    List<V2TIMMessage> last = store.history(owner, peer, 1, null);
                    list.add(new V2TIMConversation(peer, TextUtils.isEmpty(nickName) ? peer : nickName,
                            store.unread(owner, peer), last.get(0)));
                }
                ImCore.success(callback, new V2TIMConversationResult(list));
            }
        }, "im-conversations").start();
    }
}
