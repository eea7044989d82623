// Stand-in for TUIKit's ConversationManagerKit: tells its watchers the logged-in user's total unread
// count (read from the IM stand-in) whenever the conversations change, also when the count stays.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.ImCore;

import java.util.ArrayList;
import java.util.List;

public class ConversationManagerKit {
    private static final ConversationManagerKit instance = new ConversationManagerKit();
    private final List<MessageUnreadWatcher> watchers = new ArrayList<>();

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private ConversationManagerKit() {
        ImCore.addChangeListener(new Runnable() {
            @Override
            public void run() {
                int total = ImCore.store().totalUnread(ImCore.getLoginUser());
                for (MessageUnreadWatcher watcher : new ArrayList<>(watchers)) {
                    watcher.updateUnread(total);
                }
            }
        });
    }

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    /** 加入监听并立即告知当前未读总数 */
    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
            watcher.updateUnread(ImCore.store().totalUnread(ImCore.getLoginUser()));
        }
    }

    public void destroyConversation() {
        watchers.clear();
    }
}
