/*
 * Part of the stand-in server: topics (Q&A groups) and their posts. A topic is created pending
 * (status 1) and an agent passes (0) or rejects (4) it. Level-0 posts are questions, level-1 posts
 * answers under a question (parentId). New posts reach the users who have the topic open (push
 * registration) as IM notices: "topicGroup" from peer "11", "assTopicContent" from peer "10".
 */
package com.work.light.server;

import com.google.gson.JsonArray;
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
        server.route("app/topic/getDetail", call -> view(call.user(), topic(call)));

        // posts: questions (topicGroup) and answers (topicContent)
        server.route("app/topicGroup/addGroup", call -> addPost(call, 0));
        server.route("app/topicContent/add", call -> addPost(call, 1));
        server.route("app/topicGroup/topicGroupList", call -> {
            Map<String, Object> data = posts(call);
            data.put("mainPage", data.remove("assTopicContentQO"));
            data.put("userList", data.remove("anonUserQO"));
            return data;
        });
        server.route("app/topicContent/list", this::posts);
        server.route("app/topicContent/praise", this::praise);
        server.route("app/topicContent/rewardLightningCoin", this::reward);
        server.route("app/topicContent/adoptTheAnswer", this::adopt);
        server.route("app/topicGroup/deleteGroup", call -> remove(call.user(), call.require("assTopicContentId", "内容")));
        server.route("app/topicContent/remove", call -> {
            for (String id : call.require("ids", "内容").split(",")) {
                remove(call.user(), id);
            }
            return null;
        });
        server.route("app/topicGroup/setTopicGroupRead", call -> {
            User user = call.user();
            long postId = Long.parseLong(call.require("assTopicGroupId", "内容"));
            of(read, user.userId).add(postId);
            server.topicContents.values().stream().filter(c -> id(c, "parentId") == postId)
                    .forEach(c -> of(read, user.userId).add(id(c, "assTopicContentId")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("topicUnreadTotal", view(user, topic(call)).get("virtualUnreadTotal").getAsInt());
            return data;
        });
        // who has a topic open gets its new posts as IM notices
        server.route("app/topicGroup/addTopicGroupPush", call -> {
            of(pushes, id(topic(call), "assTopicId")).add(call.user().userId);
            return null;
        });
        server.route("app/topicGroup/removeTopicGroupPush", call -> {
            of(pushes, id(topic(call), "assTopicId")).remove(call.user().userId);
            return null;
        });
    }

    /** A question (level 0) or an answer under one (level 1) in a passed topic; its readers get a notice. */
    private Object addPost(Call call, int level) throws Reply {
        User user = call.user();
        JsonObject topic = topic(call);
        if (!status(topic).equals("0")) {
            throw new Reply(500, "话题未通过审核");
        }
        long parentId = level == 0 ? 0 : Long.parseLong(call.require("parentId", "回复对象"));
        if (level == 1 && !server.topicContents.containsKey(parentId)) {
            throw new Reply(500, "回复的内容已删除");
        }
        JsonObject post = new JsonObject();
        post.addProperty("assTopicContentId", server.newId());
        post.addProperty("assTopicId", id(topic, "assTopicId"));
        post.addProperty("parentId", parentId);
        post.addProperty("levelNum", level);
        post.addProperty("userId", user.userId);
        post.addProperty("content", call.require("content", "内容"));
        post.addProperty("type", Integer.parseInt(call.require("type", "类型")));
        post.addProperty("voiceDuration", call.param("voiceDuration") == null ? null : Integer.valueOf(call.param("voiceDuration")));
        post.addProperty("status", "0");
        post.addProperty("praiseTotal", 0);
        post.addProperty("rewardLightningCoin", "0");
        post.addProperty("rewardTopicContentId", 0);
        post.addProperty("createTime", StubServer.now());
        server.topicContents.put(id(post, "assTopicContentId"), post);
        for (long reader : of(pushes, id(topic, "assTopicId"))) {
            JsonObject data = postView(reader, post);
            data.add("virtualUser", server.accounts.anon(user));
            // the notice names what it is under (the topic, or the question answered) and its time in ms
            JsonObject under = new JsonObject();
            if (level == 0) {
                under.addProperty("name", topic.get("name").getAsString());
                data.add("virtualAssTopic", under);
            } else {
                under.addProperty("content", server.topicContents.get(parentId).get("content").getAsString());
                data.add("virtualParent", under);
            }
            data.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            server.im.notice(level == 0 ? "11" : "10", reader, level == 0 ? "topicGroup" : "assTopicContent", data);
        }
        return null;
    }

    /**
     * One page of a topic's posts under parentId (0: the questions), newest first, older than
     * assTopicContentIdLessThan: data {assTopicContentQO {list, total}, anonUserQO}. The posts shown count as read.
     */
    private Map<String, Object> posts(Call call) throws Reply {
        User user = call.user();
        long topicId = id(topic(call), "assTopicId");
        long parentId = Long.parseLong(call.require("parentId", "上级"));
        long lessThan = call.param("assTopicContentIdLessThan") == null ? Long.MAX_VALUE : Long.parseLong(call.param("assTopicContentIdLessThan"));
        List<JsonObject> all = server.topicContents.values().stream()
                .filter(c -> id(c, "assTopicId") == topicId && id(c, "parentId") == parentId && id(c, "assTopicContentId") < lessThan)
                .sorted(Comparator.comparingLong((JsonObject c) -> id(c, "assTopicContentId")).reversed())
                .collect(Collectors.toList());
        Map<Long, Object> authors = new LinkedHashMap<>();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject post : page(call, all)) {
            list.add(postView(user.userId, post));
            of(read, user.userId).add(id(post, "assTopicContentId"));
            authors.put(id(post, "userId"), server.accounts.anon(server.users.get(id(post, "userId"))));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", list);
        page.put("total", all.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("assTopicContentQO", page);
        data.put("anonUserQO", new ArrayList<>(authors.values()));
        return data;
    }

    /** A post as this reader sees it: praised by him, his unread answers under it, its answer count. */
    private JsonObject postView(long reader, JsonObject post) {
        JsonObject out = post.deepCopy();
        out.addProperty("virtualPraise", of(praised, reader).contains(id(post, "assTopicContentId")));
        long replies = server.topicContents.values().stream().filter(c -> id(c, "parentId") == id(post, "assTopicContentId")).count();
        long unread = server.topicContents.values().stream()
                .filter(c -> id(c, "parentId") == id(post, "assTopicContentId") && unread(reader, c)).count();
        out.addProperty("virtualUnreadTotal", String.valueOf(unread));
        JsonObject replyList = new JsonObject();
        replyList.add("list", new JsonArray());
        replyList.addProperty("total", replies);
        out.add("virtualReplyList", replyList);
        return out;
    }

    private JsonObject post(String id) throws Reply {
        JsonObject post = server.topicContents.get(Long.valueOf(id));
        if (post == null) {
            throw new Reply(500, "内容已删除");
        }
        return post;
    }

    /** praiseFlag 0 praises, 1 takes the praise back; the author's praise total follows. */
    private Object praise(Call call) throws Reply {
        User user = call.user();
        JsonObject post = post(call.require("assTopicContentId", "内容"));
        boolean add = "0".equals(call.require("praiseFlag", "点赞"));
        Set<Long> mine = of(praised, user.userId);
        if (add ? mine.add(id(post, "assTopicContentId")) : mine.remove(id(post, "assTopicContentId"))) {
            int delta = add ? 1 : -1;
            post.addProperty("praiseTotal", id(post, "praiseTotal") + delta);
            User author = server.users.get(id(post, "userId"));
            if (author != null) {
                author.praiseTotal += delta;
            }
        }
        return null;
    }

    /** The author of a question not yet adopted puts coins on it; they leave his balance now. */
    private Object reward(Call call) throws Reply {
        User user = call.user();
        JsonObject post = post(call.require("assTopicContentId", "内容"));
        int coins = Integer.parseInt(call.require("rewardLightningCoin", "数量"));
        if (id(post, "userId") != user.userId || id(post, "levelNum") != 0) {
            throw new Reply(500, "无权限悬赏别人的问题");
        }
        if (id(post, "rewardTopicContentId") != 0) {
            throw new Reply(500, "问题已采纳，不能重复设置奖励");
        }
        if (coins <= 0) {
            throw new Reply(500, "数量不能为零");
        }
        server.coins(user, -coins, "7", null, post.get("content").getAsString());
        post.addProperty("rewardLightningCoin", String.valueOf(id(post, "rewardLightningCoin") + coins));
        return null;
    }

    /** The question's author adopts one answer under it; the answer's author gets the reward. */
    private Object adopt(Call call) throws Reply {
        User user = call.user();
        JsonObject answer = post(call.require("assTopicContentId", "内容"));
        JsonObject question = server.topicContents.get(id(answer, "parentId"));
        if (question == null || id(question, "userId") != user.userId) {
            throw new Reply(500, "无权限采纳");
        }
        if (id(question, "rewardTopicContentId") != 0) {
            throw new Reply(500, "问题已采纳");
        }
        question.addProperty("rewardTopicContentId", id(answer, "assTopicContentId"));
        int coins = question.get("rewardLightningCoin").getAsInt();
        User author = server.users.get(id(answer, "userId"));
        if (coins > 0 && author != null) {
            server.coins(author, coins, "8", user.userId, question.get("content").getAsString());
        }
        return null;
    }

    /** Its author, the question's author or the topic's owner removes a post, with the answers under it. */
    private Object remove(User user, String id) throws Reply {
        JsonObject post = post(id);
        JsonObject question = server.topicContents.get(id(post, "parentId"));
        JsonObject topic = server.topics.get(id(post, "assTopicId"));
        if (id(post, "userId") != user.userId && (question == null || id(question, "userId") != user.userId)
                && (topic == null || id(topic, "userId") != user.userId)) {
            throw new Reply(500, "无权限删除");
        }
        server.topicContents.remove(id(post, "assTopicContentId"));
        server.topicContents.values().removeIf(c -> id(c, "parentId") == id(post, "assTopicContentId"));
        return null;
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

    /** The matching topics as this user sees them, newest first. */
    List<JsonObject> topics(User user, Predicate<JsonObject> filter) {
        return server.topics.values().stream().filter(filter)
                .sorted(Comparator.comparingLong((JsonObject t) -> id(t, "assTopicId")).reversed())
                .map(t -> view(user, t)).collect(Collectors.toList());
    }

    /** A topic with its owner, whether this user has it on top, and his unread posts in it. */
    private JsonObject view(User user, JsonObject topic) {
        JsonObject out = topic.deepCopy();
        User owner = server.users.get(id(topic, "userId"));
        out.add("virtualUser", owner == null ? null : server.accounts.anon(owner));
        out.addProperty("top", of(follows, user.userId).contains(id(topic, "assTopicId")));
        long unread = server.topicContents.values().stream()
                .filter(c -> id(c, "assTopicId") == id(topic, "assTopicId") && unread(user.userId, c)).count();
        out.addProperty("virtualUnreadTotal", String.valueOf(unread));
        return out;
    }

    private boolean unread(long reader, JsonObject content) {
        return id(content, "userId") != reader && !of(read, reader).contains(id(content, "assTopicContentId"));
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
