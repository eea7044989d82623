// Part of the IM stand-in (no Tencent class): the storage behind ImCore. Per user: the C2C
// conversations (by peer id, the most recently active last), their messages (oldest first) and
// unread counts. Kept in memory: ImCore fills it from the stand-in server.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImStore {
    private final Map<String, LinkedHashMap<String, List<V2TIMMessage>>> chats = new HashMap<>();
    private final Map<String, Map<String, Integer>> unread = new HashMap<>();

    private final java.util.Set<Long> seqs = new java.util.HashSet<>();

    /** 存入发送方和接收方各自的会话，未读（read 为 false）时接收方该会话未读数加一；已存过（同一序号）的不再存，返回 false */
    public synchronized boolean add(V2TIMMessage msg, boolean read) {
        if (!seqs.add(msg.seq)) {
            return false;
        }
        append(msg.sender, msg.receiver, msg);
        append(msg.receiver, msg.sender, msg);
        if (!read) {
            unreadOf(msg.receiver).put(msg.sender, unread(msg.receiver, msg.sender) + 1);
        }
        return true;
    }

    private void append(String owner, String peer, V2TIMMessage msg) {
        LinkedHashMap<String, List<V2TIMMessage>> conversations = chats.get(owner);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            chats.put(owner, conversations);
        }
        List<V2TIMMessage> messages = conversations.remove(peer);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(msg);
        conversations.put(peer, messages);
    }

    private Map<String, Integer> unreadOf(String owner) {
        Map<String, Integer> counts = unread.get(owner);
        if (counts == null) {
            counts = new HashMap<>();
            unread.put(owner, counts);
        }
        return counts;
    }

    /** owner 与 peer 的会话中早于 lastMsg（为 null 时从最新起）的至多 count 条消息，新的在前 */
    public synchronized List<V2TIMMessage> history(String owner, String peer, int count, V2TIMMessage lastMsg) {
        List<V2TIMMessage> page = new ArrayList<>();
        List<V2TIMMessage> messages = chats.containsKey(owner) ? chats.get(owner).get(peer) : null;
        if (messages != null) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            page.addAll(messages.subList(Math.max(0, end - count), end));
            Collections.reverse(page);
        }
        return page;
    }

    /** owner 的会话对方列表，最近有消息的在前 */
    public synchronized List<String> peers(String owner) {
        List<String> list = chats.containsKey(owner) ? new ArrayList<>(chats.get(owner).keySet()) : new ArrayList<String>();
        Collections.reverse(list);
        return list;
    }

    public synchronized int unread(String owner, String peer) {
        Integer count = unreadOf(owner).get(peer);
        return count == null ? 0 : count;
    }

    public synchronized int totalUnread(String owner) {
        int total = 0;
        for (int count : unreadOf(owner).values()) {
            total += count;
        }
        return total;
    }

    public synchronized void markRead(String owner, String peer) {
        unreadOf(owner).remove(peer);
    }
}
