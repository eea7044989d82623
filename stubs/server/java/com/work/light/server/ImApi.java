/*
 * Part of the stand-in server: the IM service. It keeps every C2C message with a sequence number;
 * the IM stand-in in the app sends through im/send and fetches what is new for its user through
 * im/poll. The server's own notices (peers "10"/"11" with a custom element) travel the same way.
 * It also keeps each user's profile (im/profile/set, im/profile/get) and read marks (im/read).
 */
package com.work.light.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImApi {
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();

    ImApi(StubServer server) {
        server.route("im/send", call -> send(call.require("sender", "发送方"), call.require("receiver", "接收方"),
                Integer.parseInt(call.require("elemType", "类型")), call.param("text"), call.param("custom"),
                call.param("duration") == null ? 0 : Integer.parseInt(call.param("duration"))));
        server.route("im/poll", call -> poll(call.require("user", "用户"), Long.parseLong(call.require("after", "序号"))));
        server.route("im/read", call -> read(call.require("user", "用户"), call.require("peer", "会话")));
        // a user's profile: the fields sent are changed, the others stay
        server.route("im/profile/set", call -> {
            profiles.computeIfAbsent(call.require("user", "用户"), id -> new ConcurrentHashMap<>()).putAll(call.params);
            return null;
        });
        server.route("im/profile/get", call -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String id : call.require("users", "用户").split(",")) {
                Map<String, String> profile = new LinkedHashMap<>(profiles.getOrDefault(id, new LinkedHashMap<>()));
                profile.put("userID", id);
                list.add(profile);
            }
            return list;
        });
    }

    /** Stores one message; returns it with its sequence number. elemType: 1 text, 2 custom, 4 sound. */
    public synchronized Map<String, Object> send(String sender, String receiver, int elemType, String text, String custom, int duration) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("seq", messages.size() + 1);
        msg.put("sender", sender);
        msg.put("receiver", receiver);
        msg.put("elemType", elemType);
        msg.put("text", text);
        msg.put("custom", custom);
        msg.put("duration", duration);
        msg.put("timestamp", System.currentTimeMillis() / 1000);
        msg.put("read", false);
        messages.add(msg);
        return msg;
    }

    /** A notice from the server's peer "10" or "11" to a user: a custom element {type, data}. */
    public void notice(String peer, long userId, String type, Object data) {
        Map<String, Object> custom = new LinkedHashMap<>();
        custom.put("type", type);
        custom.put("data", data);
        send(peer, String.valueOf(userId), 2, null, StubServer.GSON.toJson(custom), 0);
    }

    /** The messages that peer sent to this user are read. */
    private synchronized Object read(String user, String peer) {
        for (Map<String, Object> msg : messages) {
            if (user.equals(msg.get("receiver")) && peer.equals(msg.get("sender"))) {
                msg.put("read", true);
            }
        }
        return null;
    }

    /** The messages sent by or to this user after the given sequence number, oldest first. */
    private synchronized List<Map<String, Object>> poll(String user, long after) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> msg : messages.subList((int) Math.min(after, messages.size()), messages.size())) {
            if (user.equals(msg.get("sender")) || user.equals(msg.get("receiver"))) {
                list.add(msg);
            }
        }
        return list;
    }
}
