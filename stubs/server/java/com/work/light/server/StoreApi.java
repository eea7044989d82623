/*
 * Part of the stand-in server: the stores (videos "video" and spaces "img"), their comments
 * (storeContent) and reviews (storeRate), and the live rooms. A new store is in review (status 1)
 * until an agent passes it (0) or rejects it (4); lists show what the filters ask for. Who bought or
 * praised a store is kept on it (buyers, praisers) and shown to each user as virtualBought(Type)
 * and virtualPraise.
 */
package com.work.light.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Predicate;

import com.work.light.server.StubServer.Call;
import com.work.light.server.StubServer.Reply;

public class StoreApi {
    /** The AssStore fields that a client may set when it adds a store. */
    private static final List<String> FIELDS = Arrays.asList("type", "mainTitle", "subTitle", "mainImage", "subImage",
            "itemCost", "duration", "invAmount", "size", "soldAmount", "sort", "showCost", "vipCost", "discountCost",
            "productionDate", "warrantyPeriod", "warrantyPeriod2", "batchNumStart", "batchNumEnd", "lightningCoin",
            "lightningEnable", "graphicDetails", "urlJson", "paramJson", "specsJson", "urlJumpAppJson", "picHeight");
    /** Video comments (AssStoreContent) and store reviews (AssStoreRate) by id. */
    public final Map<Long, JsonObject> storeContents = new ConcurrentHashMap<>();
    public final Map<Long, JsonObject> storeRates = new ConcurrentHashMap<>();
    private final StubServer server;

    StoreApi(StubServer server) {
        this.server = server;
        server.route("app/store/add", call -> view(add(call.user(), call, call.require("mainTitle", "标题")), call.user()));
        server.route("app/store/listAnon", this::listAnon);
        server.route("app/store/getDetail", call -> view(store(call), viewer(call)));
        server.route("wb/store/addVideo", this::addVideo);
        server.route("wb/store/changeStatus", this::changeStatus);
        server.route("wb/store/remove", this::remove);
        server.route("app/store/watchStoreVideo", this::watchStoreVideo);
        server.route("app/store/addPlayTotal", call -> {
            JsonObject store = store(call);
            count(store, "playTotal", 1);
            return null;
        });
        server.route("app/storeContent/add", this::addContent);
        server.route("app/storeContent/list", this::listContent);
        server.route("app/storeContent/remove", this::removeContent);
        server.route("app/storeRate/add", this::addRate);
        server.route("app/storeRate/list", this::listRate);
        server.route("app/storeRate/remove", this::removeRate);
        server.route("app/channel/roomList", this::roomList);
    }

    /** A new store of the user, in review; the fields are the client's AssStore fields. */
    private JsonObject add(User user, Call call, String mainTitle) throws Reply {
        String type = call.require("type", "类型");
        if (!type.equals("video") && !type.equals("img")) {
            throw new Reply(500, "类型有误");
        }
        JsonObject store = new JsonObject();
        for (String field : FIELDS) {
            if (call.param(field) != null) {
                store.addProperty(field, call.param(field));
            }
        }
        long id = server.newId();
        store.addProperty("assStoreId", id);
        store.addProperty("userId", user.userId);
        store.addProperty("mainTitle", mainTitle);
        store.addProperty("status", "1");
        store.addProperty("sourceStoreId", 0);
        store.addProperty("playTotal", 0);
        store.addProperty("commentTotal", 0);
        store.addProperty("praiseTotal", 0);
        store.addProperty("createTime", StubServer.now());
        store.add("buyers", new JsonArray());
        store.add("praisers", new JsonArray());
        server.stores.put(id, store);
        return store;
    }

    /** A published video: in review until an agent passes it; a paid one gives the sharer 10-30 %. */
    private Object addVideo(Call call) throws Reply {
        User user = call.user();
        String title = call.require("mainTitle", "标题");
        call.require("mainImage", "视频封面");
        call.require("subImage", "视频");
        long price = 0;
        int share = 0;
        if ("1".equals(call.param("lightningEnable"))) {
            price = Long.parseLong(call.require("lightningCoin", "收费闪电币"));
            share = Integer.parseInt(call.require("shareProportion", "分享分成比例"));
            if (price <= 0) {
                throw new Reply(500, "收费闪电币必须大于0");
            }
            if (share < 10 || share > 30) {
                throw new Reply(500, "分享者占比必须为10-30之间");
            }
        }
        call.params.put("type", "video");
        JsonObject store = add(user, call, title);
        store.addProperty("lightningCoin", price);
        store.addProperty("shareProportion", share);
        return view(store, user);
    }

    private Object changeStatus(Call call) throws Reply {
        User user = call.user();
        if (!"1".equals(user.csFlag) && !"1".equals(user.engineerFlag)) {
            throw new Reply(500, "没有审核权限");
        }
        String status = call.require("status", "状态");
        if (!status.equals("0") && !status.equals("4")) {
            throw new Reply(500, "状态有误");
        }
        store(call).addProperty("status", status);
        return null;
    }

    /** Removes the user's own stores (ids "1,2"). */
    private Object remove(Call call) throws Reply {
        User user = call.user();
        for (String id : call.require("ids", "编号").split(",")) {
            JsonObject store = server.stores.get(Long.valueOf(id));
            if (store == null || store.get("userId").getAsLong() != user.userId) {
                throw new Reply(500, "只能删除自己的内容");
            }
            server.stores.remove(Long.valueOf(id));
        }
        return null;
    }

    /** Buys a paid video with coins (the owner is paid); free, own or bought ones just play. */
    private Object watchStoreVideo(Call call) throws Reply {
        User user = call.user();
        JsonObject store = store(call);
        long price = store.has("lightningCoin") ? store.get("lightningCoin").getAsLong() : 0;
        long owner = store.get("userId").getAsLong();
        JsonArray buyers = store.getAsJsonArray("buyers");
        if (price > 0 && owner != user.userId && !buyers.contains(new JsonPrimitive(user.userId))) {
            String title = store.get("mainTitle").getAsString();
            server.coins(user, (int) -price, "videoBuy", owner, "购买视频：" + title);
            User seller = server.users.get(owner);
            if (seller != null) {
                server.coins(seller, (int) price, "videoIncome", user.userId, "视频收入：" + title);
            }
            buyers.add(user.userId);
        }
        count(store, "playTotal", 1);
        return view(store, user);
    }

    private Object listAnon(Call call) throws Reply {
        String type = call.require("type", "类型");
        String userId = call.param("userId");
        String status = "1".equals(call.param("lookupBitFilter")) ? "1" : call.param("status");
        String source = call.param("sourceStoreId");
        List<String> titles = words(call.param("mainTitleList"));
        List<String> subTitles = words(call.param("subTitleList"));
        Predicate<JsonObject> filter = store -> type.equals(text(store, "type"))
                && (userId == null || userId.equals(text(store, "userId")))
                && (status == null || status.equals(text(store, "status")))
                && (source == null || source.equals(text(store, "sourceStoreId")))
                && (titles == null || contains(text(store, "mainTitle"), titles))
                && (subTitles == null || contains(text(store, "subTitle"), subTitles));
        Long viewer = viewer(call);
        List<Object> list = new ArrayList<>();
        Set<Long> owners = new LinkedHashSet<>();
        long total = page(server.stores.values(), filter, call, store -> {
            list.add(view(store, viewer));
            owners.add(store.get("userId").getAsLong());
        });
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", list);
        page.put("total", total);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("assStoreQO", page);
        data.put("anonUserQO", users(owners));
        return data;
    }

    /** A comment on a video (parentId 0) or a reply to one; it counts on the store. */
    private Object addContent(Call call) throws Reply {
        User user = call.user();
        JsonObject store = store(call);
        JsonObject content = new JsonObject();
        long id = server.newId();
        content.addProperty("assStoreContentId", id);
        content.addProperty("assStoreId", store.get("assStoreId").getAsLong());
        content.addProperty("userId", user.userId);
        content.addProperty("content", call.require("content", "评论内容"));
        content.addProperty("type", call.param("type") == null ? 0 : Integer.parseInt(call.param("type")));
        content.addProperty("parentId", call.param("parentId") == null ? 0 : Long.parseLong(call.param("parentId")));
        content.addProperty("levelNum", call.param("levelNum") == null ? 0 : Long.parseLong(call.param("levelNum")));
        content.addProperty("status", "0");
        content.addProperty("praiseTotal", 0);
        content.addProperty("createTime", StubServer.now());
        storeContents.put(id, content);
        count(store, "commentTotal", 1);
        return content;
    }

    private Object listContent(Call call) throws Reply {
        String storeId = call.require("assStoreId", "编号");
        String parentId = call.param("parentId") == null ? "0" : call.param("parentId");
        String status = call.param("status");
        String userId = call.param("userId");
        Predicate<JsonObject> filter = content -> storeId.equals(text(content, "assStoreId"))
                && parentId.equals(text(content, "parentId"))
                && (status == null || status.equals(text(content, "status")))
                && (userId == null || userId.equals(text(content, "userId")));
        List<Object> list = new ArrayList<>();
        Set<Long> authors = new LinkedHashSet<>();
        long total = page(storeContents.values(), filter, call, content -> {
            JsonObject row = content.deepCopy();
            JsonObject replies = new JsonObject();
            replies.add("list", new JsonArray());
            replies.addProperty("total", 0);
            row.add("virtualReplyList", replies);
            list.add(row);
            authors.add(content.get("userId").getAsLong());
        });
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", list);
        page.put("total", total);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("assTopicContentQO", page);
        data.put("anonUserQO", users(authors));
        return data;
    }

    /** Removes the user's own comments (ids "1,2"); each one counts off its store. */
    private Object removeContent(Call call) throws Reply {
        User user = call.user();
        for (String id : call.require("ids", "编号").split(",")) {
            JsonObject content = storeContents.get(Long.valueOf(id));
            if (content == null || content.get("userId").getAsLong() != user.userId) {
                throw new Reply(500, "只能删除自己的评论");
            }
            storeContents.remove(Long.valueOf(id));
            JsonObject store = server.stores.get(content.get("assStoreId").getAsLong());
            if (store != null) {
                count(store, "commentTotal", -1);
            }
        }
        return null;
    }

    /** A review: JSON {content, assStoreId, pics, rate (0-10)}. */
    private Object addRate(Call call) throws Reply {
        User user = call.user();
        JsonObject body = call.json();
        if (!body.has("content") || body.get("content").getAsString().trim().isEmpty()) {
            throw new Reply(500, "内容不能为空");
        }
        long storeId = body.get("assStoreId").getAsLong();
        if (!server.stores.containsKey(storeId)) {
            throw new Reply(500, "该内容不存在");
        }
        JsonObject rate = new JsonObject();
        long id = server.newId();
        rate.addProperty("assStoreRateId", id);
        rate.addProperty("assStoreId", storeId);
        rate.addProperty("userId", user.userId);
        rate.addProperty("content", body.get("content").getAsString());
        rate.add("pics", body.has("pics") ? body.get("pics") : new JsonArray());
        rate.addProperty("rate", body.has("rate") ? body.get("rate").getAsInt() : 0);
        rate.addProperty("createTime", StubServer.now());
        storeRates.put(id, rate);
        return null;
    }

    /** A store's reviews, newest first, with their authors. */
    private Object listRate(Call call) throws Reply {
        String storeId = call.require("assStoreId", "编号");
        List<Object> list = new ArrayList<>();
        Set<Long> authors = new LinkedHashSet<>();
        page(storeRates.values(), rate -> storeId.equals(text(rate, "assStoreId")), call, rate -> {
            list.add(rate);
            authors.add(rate.get("userId").getAsLong());
        });
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", list);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mainPage", page);
        data.put("userList", users(authors));
        return data;
    }

    private Object removeRate(Call call) throws Reply {
        User user = call.user();
        Long id = Long.valueOf(call.require("id", "编号"));
        JsonObject rate = storeRates.get(id);
        if (rate == null || rate.get("userId").getAsLong() != user.userId) {
            throw new Reply(500, "只能删除自己的评论");
        }
        storeRates.remove(id);
        return null;
    }

    /** The live rooms of seed.json (no client can open one); the anchor is named by login name. */
    private Object roomList(Call call) throws Reply {
        String type = call.require("type", "类型");
        List<Object> rooms = new ArrayList<>();
        for (JsonElement seeded : server.seed.getAsJsonArray("liveRooms")) {
            JsonObject room = seeded.getAsJsonObject().deepCopy();
            User anchor = server.accounts.byLoginName(room.remove("anchor").getAsString());
            if (type.equals(text(room, "type")) && anchor != null) {
                room.addProperty("anchorId", String.valueOf(anchor.userId));
                room.addProperty("anchorName", anchor.userName);
                rooms.add(room);
            }
        }
        return rooms;
    }

    private JsonObject store(Call call) throws Reply {
        JsonObject store = server.stores.get(Long.valueOf(call.require("assStoreId", "编号")));
        if (store == null) {
            throw new Reply(500, "该内容不存在");
        }
        return store;
    }

    /** What a user sees of a store: whether they bought or praised it, not who else did. */
    private static JsonObject view(JsonObject store, User user) {
        return view(store, user == null ? null : user.userId);
    }

    private static JsonObject view(JsonObject store, Long viewer) {
        JsonObject view = store.deepCopy();
        JsonArray buyers = view.getAsJsonArray("buyers");
        JsonArray praisers = view.getAsJsonArray("praisers");
        view.remove("buyers");
        view.remove("praisers");
        boolean bought = viewer != null && buyers.contains(new JsonPrimitive(viewer));
        view.addProperty("virtualBought", bought);
        view.addProperty("virtualBoughtType", bought ? 1 : 0);
        view.addProperty("virtualPraise", viewer != null && praisers.contains(new JsonPrimitive(viewer)));
        return view;
    }

    private static Long viewer(Call call) {
        try {
            return call.user().userId;
        } catch (Reply noSession) {
            return null;
        }
    }

    private static void count(JsonObject row, String field, int delta) {
        synchronized (row) {
            row.addProperty(field, row.get(field).getAsLong() + delta);
        }
    }

    /** The rows that match, newest first, one page (pageNum, pageSize) of them; returns how many match. */
    private static long page(Collection<JsonObject> rows, Predicate<JsonObject> filter, Call call,
                             Consumer<JsonObject> each) {
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject row : rows) {
            if (filter.test(row)) {
                match.add(row);
            }
        }
        match.sort((a, b) -> Long.compare(id(b), id(a)));
        int size = call.param("pageSize") == null ? 10 : Integer.parseInt(call.param("pageSize"));
        int from = (call.param("pageNum") == null ? 0 : Integer.parseInt(call.param("pageNum")) - 1) * size;
        for (JsonObject row : match.subList(Math.min(from, match.size()), Math.min(from + size, match.size()))) {
            each.accept(row);
        }
        return match.size();
    }

    /** A row's own id: the first *Id field that it holds (assStoreId, assStoreContentId, assStoreRateId). */
    private static long id(JsonObject row) {
        for (String key : new String[]{"assStoreContentId", "assStoreRateId", "assStoreId"}) {
            if (row.has(key)) {
                return row.get(key).getAsLong();
            }
        }
        return 0;
    }

    private List<Object> users(Set<Long> ids) {
        List<Object> list = new ArrayList<>();
        for (Long id : ids) {
            User user = server.users.get(id);
            if (user != null) {
                list.add(server.accounts.anon(user));
            }
        }
        return list;
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static List<String> words(String list) {
        return list == null ? null : Arrays.asList(list.split(","));
    }

    private static boolean contains(String text, List<String> words) {
        for (String word : words) {
            if (text != null && text.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
