/*
 * Part of the stand-in server: topics (Q&A groups) and their posts. A topic is created pending
 * (status 1) and an agent passes (0) or rejects (4) it. Level-0 posts are questions, level-1 posts
 * answers under a question (parentId). New posts reach the users who have the topic open (push
 * registration) as IM notices: "topicGroup" from peer "11", "assTopicContent" from peer "10".
 */
package com.work.light.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.work.light.server.StubServer.Call;
import com.work.light.server.StubServer.Reply;

public class TopicApi {
    private final StubServer server;
    /** By user: the topics followed (shown on top), the posts read, the posts praised; by topic: who has it open */
    private final Map<Long, Set<Long>> follows = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> read = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> praised = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> pushes = new ConcurrentHashMap<>();

    TopicApi(StubServer server) {
        this.server = server;
        server.route("app/topic/add", this::add);
        server.route("app/topic/approvalTopic", this::approval);
        server.route("app/topic/unauthorizedTopic", call -> {
            agent(call.user());
            List<JsonObject> list = topics(call.user(), t -> status(t).equals("1"));
            return new StubServer.Rows(page(call, list), list.size());
        });
        server.route("app/topic/list", this::list);
        server.route("wb/topic/remove", this::remove);
        // the home list: the passed topics I follow on top, then the others page by page
        server.route("app/topic/topList", call -> {
            Set<Long> mine = of(follows, call.user().userId);
            return rows(topics(call.user(), t -> status(t).equals("0") && mine.contains(id(t, "assTopicId"))));
        });
        server.route("app/topic/bottomList", call -> {
            Set<Long> mine = of(follows, call.user().userId);
            return rows(page(call, topics(call.user(), t -> status(t).equals("0") && !mine.contains(id(t, "assTopicId")))));
        });
        server.route("app/topic/follow", call -> {
            long topicId = topic(call).get("assTopicId").getAsLong();
            if ("1".equals(call.require("flag", "关注"))) {
                of(follows, call.user().userId).add(topicId);
            } else {
                of(follows, call.user().userId).remove(topicId);
            }
            return null;
        });
    }

    private static Set<Long> of(Map<Long, Set<Long>> map, long key) {
        return map.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());
    }

    private static long id(JsonObject o, String name) {
        return o.get(name).getAsLong();
    }

    private static String status(JsonObject topic) {
        return topic.get("status").getAsString();
    }

    /** The topic named by assTopicId; a removed one is code 20001. */
    JsonObject topic(Call call) throws Reply {
        JsonObject topic = server.topics.get(Long.valueOf(call.require("assTopicId", "话题")));
        if (topic == null) {
            throw new Reply(20001, "话题已删除");
        }
        return topic;
    }

    private static void agent(User user) throws Reply {
        if (!"1".equals(user.csFlag) && !"1".equals(user.engineerFlag)) {
            throw new Reply(500, "无权限");
        }
    }

    private Object add(Call call) throws Reply {
        User user = call.user();
        JsonObject topic = new JsonObject();
        topic.addProperty("assTopicId", server.newId());
        topic.addProperty("userId", user.userId);
        topic.addProperty("name", call.require("name", "名称"));
        topic.addProperty("content", call.param("content"));
        topic.addProperty("topicLogo", call.param("topicLogo"));
        topic.addProperty("lon", call.param("lon") == null ? null : Double.valueOf(call.param("lon")));
        topic.addProperty("lat", call.param("lat") == null ? null : Double.valueOf(call.param("lat")));
        topic.addProperty("status", "1");
        topic.addProperty("createTime", StubServer.now());
        server.topics.put(id(topic, "assTopicId"), topic);
        return null;
    }

    private Object approval(Call call) throws Reply {
        agent(call.user());
        String status = Boolean.parseBoolean(call.require("agreed", "审核结果")) ? "0" : "4";
        for (String id : call.require("assTopicIdList", "话题").split(",")) {
            JsonObject topic = server.topics.get(Long.valueOf(id));
            if (topic == null) {
                throw new Reply(500, "话题不存在");
            }
            topic.addProperty("status", status);
        }
        return null;
    }

    /** Topics by name (any part), owner and status, newest first. */
    private Object list(Call call) throws Reply {
        String name = call.param("nameList");
        String userId = call.param("userId");
        String status = call.param("status");
        List<JsonObject> list = topics(call.user(), t -> (name == null || t.get("name").getAsString().contains(name))
                && (userId == null || userId.equals(t.get("userId").getAsString()))
                && (status == null || status.equals(status(t))));
        return rows(page(call, list));
    }

    /** The owner or an agent removes topics, with their posts. */
    private Object remove(Call call) throws Reply {
        User user = call.user();
        for (String id : call.require("ids", "话题").split(",")) {
            JsonObject topic = server.topics.get(Long.valueOf(id));
            if (topic == null) {
                throw new Reply(500, "话题不存在");
            }
            if (id(topic, "userId") != user.userId) {
                agent(user);
            }
            server.topics.remove(Long.valueOf(id));
            server.topicContents.values().removeIf(c -> c.get("assTopicId").getAsString().equals(id));
        }
        return null;
    }

    /** The matching topics as this user sees them (owner, top, unread), newest first. */
    List<JsonObject> topics(User user, Predicate<JsonObject> filter) {
        return server.topics.values().stream().filter(filter)
                .sorted(Comparator.comparingLong((JsonObject t) -> id(t, "assTopicId")).reversed())
                .map(t -> {
                    JsonObject out = t.deepCopy();
                    User owner = server.users.get(id(t, "userId"));
                    out.add("virtualUser", owner == null ? null : server.accounts.anon(owner));
                    out.addProperty("top", of(follows, user.userId).contains(id(t, "assTopicId")));
                    long unread = server.topicContents.values().stream()
                            .filter(c -> id(c, "assTopicId") == id(t, "assTopicId") && unread(user, c)).count();
                    out.addProperty("virtualUnreadTotal", String.valueOf(unread));
                    return out;
                }).collect(Collectors.toList());
    }

    private boolean unread(User user, JsonObject content) {
        return id(content, "userId") != user.userId && !of(read, user.userId).contains(id(content, "assTopicContentId"));
    }

    static <T> List<T> page(Call call, List<T> list) {
        int size = call.param("pageSize") == null ? 10 : Integer.parseInt(call.param("pageSize"));
        int from = Math.min(list.size(), (call.param("pageNum") == null ? 0 : Integer.parseInt(call.param("pageNum")) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** data {list} */
    private static Map<String, Object> rows(List<?> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }
}
