/*
 * Part of the stand-in server: what only spaces (stores of type "img") do. A user copies someone's
 * space into his own (a copy row that points at its source), and buys a space with lightning coins
 * (the coins go from the buyer to the owner, the stock goes down, the buyer is kept on the space
 * (StoreApi shows him virtualBought) and the order is kept).
 */
package com.work.light.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.work.light.server.StubServer.Reply;

public class SpaceApi {
    /** Bill types (dictValues of the coin types) of a purchase, for the buyer and for the owner. */
    static final String COIN_BUY = "spaceBuy";
    static final String COIN_SELL = "spaceIncome";
    /** The orders paid with coins (AssCustomerOrder), oldest first. */
    public final List<Map<String, Object>> orders = new ArrayList<>();
    private final StubServer server;

    SpaceApi(StubServer server) {
        this.server = server;
        server.route("app/store/shareInMyStore", this::shareInMyStore);
        server.route("app/AssCustomerOrder/lcBuyer", this::lcBuyer);
    }

    /** The space an id names; a copy stands for its source. */
    private JsonObject space(StubServer.Call call) throws Reply {
        JsonObject store = server.stores.get(Long.valueOf(call.require("assStoreId", "空间")));
        if (store != null && number(store, "sourceStoreId") > 0) {
            store = server.stores.get(number(store, "sourceStoreId"));
        }
        if (store == null || !"img".equals(text(store, "type"))) {
            throw new Reply(500, "空间不存在");
        }
        return store;
    }

    private Object shareInMyStore(StubServer.Call call) throws Reply {
        User user = call.user();
        JsonObject source = space(call);
        long sourceId = number(source, "assStoreId");
        if (number(source, "userId") == user.userId) {
            throw new Reply(500, "不能分享自己的空间");
        }
        for (JsonObject store : server.stores.values()) {
            if (number(store, "userId") == user.userId && number(store, "sourceStoreId") == sourceId) {
                throw new Reply(500, "该空间已在您的空间中");
            }
        }
        JsonObject copy = source.deepCopy();
        long id = server.newId();
        copy.addProperty("assStoreId", id);
        copy.addProperty("userId", user.userId);
        copy.addProperty("sourceStoreId", sourceId);
        copy.addProperty("virtualTargetStoreId", sourceId);
        copy.addProperty("createTime", StubServer.now());
        copy.add("buyers", new JsonArray());
        copy.add("praisers", new JsonArray());
        server.stores.put(id, copy);
        return null;
    }

    private synchronized Object lcBuyer(StubServer.Call call) throws Reply {
        User buyer = call.user();
        JsonObject store = space(call);
        int quantity = Integer.parseInt(call.require("quantity", "数量"));
        User owner = server.users.get(number(store, "userId"));
        if (!"1".equals(text(store, "lightningEnable"))) {
            throw new Reply(500, "该空间不支持闪电币购买");
        }
        if (owner == null || owner == buyer) {
            throw new Reply(500, "不能购买自己的空间");
        }
        String stock = text(store, "invAmount");
        if (stock != null && stock.matches("\\d+") && Integer.parseInt(stock) < quantity) {
            throw new Reply(500, "库存不足");
        }
        int price = (int) number(store, "lightningCoin") * quantity;
        String title = text(store, "mainTitle");
        server.coins(buyer, -price, COIN_BUY, owner.userId, "购买空间：" + title);
        server.coins(owner, price, COIN_SELL, buyer.userId, "空间收入：" + title);
        if (stock != null && stock.matches("\\d+")) {
            store.addProperty("invAmount", String.valueOf(Integer.parseInt(stock) - quantity));
        }
        store.getAsJsonArray("buyers").add(buyer.userId);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("assCustomerOrderId", server.newId());
        order.put("assStoreId", number(store, "assStoreId"));
        order.put("userId", buyer.userId);
        order.put("sellerId", owner.userId);
        order.put("quantity", quantity);
        order.put("lightningCoin", price);
        order.put("createTime", StubServer.now());
        orders.add(order);
        return null;
    }

    static long number(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsLong();
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
