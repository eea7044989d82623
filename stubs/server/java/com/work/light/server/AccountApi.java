/* Part of the stand-in server: accounts, sessions, SMS codes, the user's figures, the app version. */
package com.work.light.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import com.work.light.server.StubServer.Reply;

public class AccountApi {
    /** The SMS codes sent, by phone number: the outbox that tests read instead of a phone. */
    public final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final StubServer server;
    private final Random random = new Random();

    AccountApi(StubServer server) {
        this.server = server;
        // the staff accounts (an agent: customer service) come from seed.json: no client creates them
        for (com.google.gson.JsonElement seeded : server.seed.getAsJsonArray("users")) {
            User user = StubServer.GSON.fromJson(seeded, User.class);
            user.userId = server.newId();
            user.createTime = StubServer.now();
            user.loginName = seeded.getAsJsonObject().get("loginName").getAsString();
            user.password = seeded.getAsJsonObject().get("password").getAsString();
            user.bills = new ArrayList<>();
            user.follows = ConcurrentHashMap.newKeySet();
            server.users.put(user.userId, user);
        }
        server.route("app/guestRegister", this::guestRegister);
        server.route("app/login", this::login);
        server.route("captchasms", call -> {
            String phone = call.require("phonenum", "手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            outbox.put(phone, code);
            return null;
        });
        server.route("app/register", this::register);
        server.route("app/getUseInfo", call -> call.user());
        server.route("app/myAssUseInfo", this::myAssUseInfo);
        server.route("app/user/anonList", this::anonList);
        server.route("app/version", call -> server.seed.get("version"));
        server.route("app/store/listJumpAppConf", call -> server.seed.get("jumpAppConf"));
    }

    User byLoginName(String loginName) {
        for (User user : server.users.values()) {
            if (loginName.equals(user.loginName)) {
                return user;
            }
        }
        return null;
    }

    User newUser(String userName) {
        User user = new User();
        user.userId = server.newId();
        user.userName = userName == null ? "用户" + user.userId : userName;
        user.createTime = StubServer.now();
        server.users.put(user.userId, user);
        return user;
    }

    /** A device's guest account: the same imei comes back to the same account. */
    private Object guestRegister(StubServer.Call call) throws Reply {
        String imei = call.require("imei", "设备号");
        String password = call.require("password", "密码");
        User guest = null;
        for (User user : server.users.values()) {
            if (imei.equals(user.imei)) {
                guest = user;
            }
        }
        if (guest == null) {
            guest = newUser("游客" + (server.users.size() + 1));
            guest.imei = imei;
            guest.password = password;
        } else if (!password.equals(guest.password)) {
            throw new Reply(100, "密码错误");
        }
        call.login(guest);
        return guest;
    }

    private Object login(StubServer.Call call) throws Reply {
        String name = call.require("username", "用户名");
        String password = call.require("password", "密码");
        User user = byLoginName(name);
        if (user == null || !password.equals(user.password)) {
            throw new Reply(100, "用户名或密码错误");
        }
        call.login(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user.userId);
        return data;
    }

    /** The code last sent to this phone; it is used up once it matches. */
    void checkCode(String phone, String code) throws Reply {
        if (code == null || !code.equals(outbox.get(phone))) {
            throw new Reply(500, "验证码错误");
        }
        outbox.remove(phone);
    }

    private Object register(StubServer.Call call) throws Reply {
        String phone = call.require("phonenum", "手机号");
        String password = call.require("password", "密码");
        checkCode(phone, call.param("validateCode"));
        if (byLoginName(phone) != null) {
            throw new Reply(500, "该手机号已注册");
        }
        User user = newUser(null);
        user.loginName = phone;
        user.password = password;
        user.vipFlag = "1";
        return null;
    }

    private Object myAssUseInfo(StubServer.Call call) throws Reply {
        User user = call.user();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user.userId);
        data.put("lightningCoinTotal", user.lightningCoinTotal);
        data.put("followTotal", user.follows.size());
        data.put("fansTotal", fans(user));
        data.put("praiseTotal", user.praiseTotal);
        data.put("noticeSoundFlag", user.noticeSoundFlag);
        data.put("remark", user.remark);
        return data;
    }

    /** Users by ids and/or names (any part of the name), the shops (of those names), or the customer-service staff. */
    private Object anonList(StubServer.Call call) {
        String ids = call.param("userIdList");
        String names = call.param("userNameList");
        List<Object> list = new ArrayList<>();
        for (User user : server.users.values()) {
            boolean match = ids != null && Arrays.asList(ids.split(",")).contains(String.valueOf(user.userId));
            if (names != null) {
                for (String name : names.split(",")) {
                    match |= user.userName.contains(name);
                }
            }
            if ("1".equals(call.param("shopFlag"))) {
                // the shops, or the shops of these names
                match = (match || names == null) && "1".equals(user.shopFlag);
            }
            match |= "1".equals(call.param("csFlag")) && "1".equals(user.csFlag);
            if (match) {
                list.add(anon(user));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    int fans(User user) {
        int fans = 0;
        for (User other : server.users.values()) {
            fans += other.follows.contains(user.userId) ? 1 : 0;
        }
        return fans;
    }

    /** What others may see of a user (AnonUserQO). */
    JsonElement anon(User user) {
        com.google.gson.JsonObject anon = StubServer.GSON.toJsonTree(user).getAsJsonObject();
        anon.addProperty("followTotal", user.follows.size());
        anon.addProperty("fansTotal", fans(user));
        return anon;
    }
}
