/*
 * Part of the stand-in server: accounts, sessions, SMS codes, the profile and its settings, the user's
 * figures, the coin bill, the daily tasks, store quota bought with coins, the app version.
 */
package com.work.light.server;

import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.ZoneId;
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
    /** The daily tasks done (AssDailyTask), by user id. */
    private final Map<Long, List<Map<String, Object>>> tasks = new ConcurrentHashMap<>();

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
        server.route("captchasms", call -> sms(call.require("phonenum", "手机号")));
        server.route("app/register", this::register);
        server.route("app/captchaLogin", this::captchaLogin);
        server.route("app/user/resetPwd", this::resetPwd);
        server.route("app/guestBindingPhoneNumber", this::guestBinding);
        server.route("app/destroyCaptcha", call -> {
            User user = call.user();
            if (user.loginName == null) {
                throw new Reply(500, "请先绑定手机号");
            }
            return sms(user.loginName);
        });
        server.route("app/destroyUser", call -> {
            User user = call.user();
            checkCode(user.loginName, call.param("validateCode"));
            server.users.remove(user.userId);
            return null;
        });
        server.route("app/getUseInfo", call -> call.user());
        server.route("app/user/change", this::change);
        server.route("app/user/checkNickNameUnique", call -> {
            String name = call.require("userName", "昵称");
            for (User user : server.users.values()) {
                if (name.equals(user.userName) && !String.valueOf(user.userId).equals(call.param("userId"))) {
                    throw new Reply(500, "昵称已被使用");
                }
            }
            return null;
        });
        server.route("app/user/updateNoticeSoundFlag", call -> {
            call.user().noticeSoundFlag = Integer.parseInt(call.require("noticeSoundFlag", "提示音"));
            return null;
        });
        server.route("app/myAssUseInfo", this::myAssUseInfo);
        server.route("app/user/anonList", this::anonList);
        server.route("app/lightningCoinLog/myList", this::bill);
        server.route("app/dailyTask", this::dailyTask);
        server.route("app/dailyTask/myTodayFinish", call -> today(call.user()));
        server.route("app/expandStoreCost/list", call -> server.seed.get("expandStoreCost"));
        server.route("app/user/extendStoreMaxFormLightningCoin", this::extendStore);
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

    /** Sends a new code to this phone: it lands in the outbox. */
    private Object sms(String phone) {
        outbox.put(phone, String.format("%06d", random.nextInt(1000000)));
        return null;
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

    /** Logs in with an SMS code; a phone not yet known becomes a new member. */
    private Object captchaLogin(StubServer.Call call) throws Reply {
        String phone = call.require("phonenum", "手机号");
        checkCode(phone, call.param("validateCode"));
        User user = byLoginName(phone);
        if (user == null) {
            user = newUser(null);
            user.loginName = phone;
            user.vipFlag = "1";
        }
        call.login(user);
        return user;
    }

    private Object resetPwd(StubServer.Call call) throws Reply {
        String phone = call.require("loginName", "手机号");
        String password = call.require("password", "密码");
        checkCode(phone, call.param("validateCode"));
        User user = byLoginName(phone);
        if (user == null) {
            throw new Reply(500, "该手机号未注册");
        }
        user.password = password;
        return null;
    }

    /** The session's guest takes a phone and a password and becomes a member. */
    private Object guestBinding(StubServer.Call call) throws Reply {
        User user = call.user();
        String phone = call.require("phonenum", "手机号");
        String password = call.require("password", "密码");
        checkCode(phone, call.param("validateCode"));
        if (byLoginName(phone) != null) {
            throw new Reply(500, "该手机号已注册");
        }
        user.loginName = phone;
        user.password = password;
        user.vipFlag = "1";
        return null;
    }

    /** The profile (avatar, name, sex, location, remark), or only the cover (img2) when that is sent. */
    private Object change(StubServer.Call call) throws Reply {
        User user = call.user();
        if (call.params.containsKey("img2")) {
            user.img2 = call.require("img2", "封面");
            return null;
        }
        user.userName = call.require("userName", "昵称");
        user.avatar = call.param("avatar");
        user.sex = Integer.parseInt(call.require("sex", "性别"));
        user.location = call.param("location");
        user.remark = call.param("remark");
        return null;
    }

    /** One page of the user's bill, newest first, with the type labels and the users it names. */
    private Object bill(StubServer.Call call) throws Reply {
        User user = call.user();
        int size = Integer.parseInt(call.require("pageSize", "pageSize"));
        int from = Math.min((Integer.parseInt(call.require("pageNum", "pageNum")) - 1) * size, user.bills.size());
        List<Object> page = new ArrayList<>(user.bills.subList(from, Math.min(from + size, user.bills.size())));
        List<Object> names = new ArrayList<>();
        for (Object line : page) {
            Object targetUserId = ((Map<?, ?>) line).get("targetUserId");
            User target = targetUserId == null ? null : server.users.get(targetUserId);
            if (target != null) {
                names.add(anon(target));
            }
        }
        Map<String, Object> mainList = new LinkedHashMap<>();
        mainList.put("list", page);
        mainList.put("total", user.bills.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mainList", mainList);
        data.put("typeList", server.seed.get("coinTypes"));
        data.put("userList", names);
        return data;
    }

    /** Today's tasks of this user (AssDailyTask). */
    private List<Map<String, Object>> today(User user) {
        long start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> task : tasks.getOrDefault(user.userId, new ArrayList<>())) {
            if ((long) task.get("taskDate") >= start) {
                list.add(task);
            }
        }
        return list;
    }

    /** A daily task done (0: the sign-in): once a day, paid with the coins seed.json's dailyTaskCoins sets. */
    private synchronized Object dailyTask(StubServer.Call call) throws Reply {
        User user = call.user();
        int type = Integer.parseInt(call.require("taskType", "任务类型"));
        JsonElement reward = server.seed.getAsJsonObject("dailyTaskCoins").get(String.valueOf(type));
        if (reward == null) {
            throw new Reply(500, "没有这个任务");
        }
        for (Map<String, Object> task : today(user)) {
            if ((int) task.get("taskType") == type) {
                throw new Reply(500, "今日已完成");
            }
        }
        server.coins(user, reward.getAsInt(), String.valueOf(type), null, null);
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("assDailyTaskId", server.newId());
        task.put("userId", user.userId);
        task.put("taskDate", System.currentTimeMillis());
        task.put("taskType", type);
        tasks.computeIfAbsent(user.userId, id -> new ArrayList<>()).add(task);
        return null;
    }

    /** Buys more store places at a price of seed.json's expandStoreCost: takes the coins, or refuses. */
    private Object extendStore(StubServer.Call call) throws Reply {
        User user = call.user();
        int quantity = Integer.parseInt(call.require("quantityToIncrease", "兑换数量"));
        for (JsonElement cost : server.seed.getAsJsonArray("expandStoreCost")) {
            if (cost.getAsJsonObject().get("quantityToIncrease").getAsInt() == quantity) {
                server.coins(user, -cost.getAsJsonObject().get("lightningCoinCost").getAsInt(), "2", null, null);
                user.storeMaxExtra += quantity;
                return null;
            }
        }
        throw new Reply(500, "没有这个兑换项");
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
