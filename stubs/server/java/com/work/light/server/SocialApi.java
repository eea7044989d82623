/*
 * Part of the stand-in server: follows (User.follows), giving coins to another user, and reports
 * (their types come from seed.json: no client creates them).
 */
package com.work.light.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.work.light.server.StubServer.Reply;

public class SocialApi {
    /** The reports sent, oldest first: who, what (ownerBusinessTpe, ownerId), which types, the remark. */
    public final List<Map<String, Object>> tipOffs = new CopyOnWriteArrayList<>();
    private final StubServer server;

    SocialApi(StubServer server) {
        this.server = server;
        server.route("app/user/follow", this::follow);
        server.route("app/user/followList", this::followList);
        server.route("app/user/giveAssLightningCoin", this::giveCoin);
        server.route("app/tipOff/tipOffTypeList", call -> {
            Map<String, Object> mainPage = new LinkedHashMap<>();
            mainPage.put("list", server.seed.get("tipOffTypes"));
            mainPage.put("total", server.seed.getAsJsonArray("tipOffTypes").size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mainPage", mainPage);
            return data;
        });
        server.route("app/tipOff/add", this::tipOff);
    }

    private User target(String userId) throws Reply {
        User user = server.users.get(Long.valueOf(userId));
        if (user == null) {
            throw new Reply(500, "用户不存在");
        }
        return user;
    }

    private Object follow(StubServer.Call call) throws Reply {
        User user = call.user();
        User target = target(call.require("followUserId", "关注对象"));
        if (Boolean.parseBoolean(call.require("follow", "关注"))) {
            user.follows.add(target.userId);
        } else {
            user.follows.remove(target.userId);
        }
        return null;
    }

    /**
     * The follows filtered by follower (userId) and/or followed user (followUserId), one page of them;
     * userList holds the fans' side (showVirtualBitFilter 1) or the followed side (2).
     */
    private Object followList(StubServer.Call call) throws Reply {
        call.user();
        JsonObject req = call.json();
        Long userId = req.has("userId") ? req.get("userId").getAsLong() : null;
        Long followUserId = req.has("followUserId") ? req.get("followUserId").getAsLong() : null;
        boolean fans = req.get("showVirtualBitFilter").getAsInt() == 1;
        TreeMap<Long, User> all = new TreeMap<>(server.users);
        List<Map<String, Object>> follows = new ArrayList<>();
        for (User user : all.values()) {
            for (Long followed : user.follows) {
                if ((userId == null || userId == user.userId) && (followUserId == null || followUserId.equals(followed))
                        && all.containsKey(followed)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("userId", user.userId);
                    row.put("followUserId", followed);
                    follows.add(row);
                }
            }
        }
        int size = req.get("pageSize").getAsInt();
        int from = Math.min((req.get("pageNum").getAsInt() - 1) * size, follows.size());
        List<Map<String, Object>> page = follows.subList(from, Math.min(from + size, follows.size()));
        List<JsonElement> userList = new ArrayList<>();
        for (Map<String, Object> row : page) {
            userList.add(server.accounts.anon(all.get((Long) row.get(fans ? "userId" : "followUserId"))));
        }
        Map<String, Object> mainList = new LinkedHashMap<>();
        mainList.put("list", page);
        mainList.put("total", follows.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mainList", mainList);
        data.put("userList", userList);
        return data;
    }

    /** Coins leave the giver's wallet (refused when it can't cover them) and reach the target's. */
    private Object giveCoin(StubServer.Call call) throws Reply {
        User user = call.user();
        User target = target(call.require("targetUserId", "赠送对象"));
        int coins;
        try {
            coins = Integer.parseInt(call.require("lightningCoin", "闪电币数量"));
        } catch (NumberFormatException e) {
            coins = 0;
        }
        if (coins <= 0 || target == user) {
            throw new Reply(500, target == user ? "不能赠送给自己" : "请输入正确的闪电币数量");
        }
        synchronized (server) {
            server.coins(user, -coins, "3", target.userId, null);
            server.coins(target, coins, "4", user.userId, null);
        }
        return null;
    }

    private Object tipOff(StubServer.Call call) throws Reply {
        User user = call.user();
        JsonObject req = call.json();
        List<String> types = new ArrayList<>();
        if (req.has("assTipOffTypeList")) {
            for (JsonElement type : req.getAsJsonArray("assTipOffTypeList")) {
                types.add(type.getAsString());
            }
        }
        if (types.isEmpty()) {
            throw new Reply(500, "举报原因不能为空");
        }
        for (String type : types) {
            boolean known = false;
            for (JsonElement seeded : server.seed.getAsJsonArray("tipOffTypes")) {
                known |= type.equals(seeded.getAsJsonObject().get("assTipOffTypeId").getAsString());
            }
            if (!known) {
                throw new Reply(500, "举报原因不存在");
            }
        }
        Map<String, Object> tipOff = new LinkedHashMap<>();
        tipOff.put("userId", user.userId);
        tipOff.put("ownerBusinessTpe", req.get("ownerBusinessTpe").getAsInt());
        tipOff.put("ownerId", req.get("ownerId").getAsLong());
        tipOff.put("assTipOffTypeList", types);
        tipOff.put("remark", req.has("remark") ? req.get("remark").getAsString() : null);
        tipOff.put("createTime", StubServer.now());
        tipOffs.add(tipOff);
        return null;
    }
}
