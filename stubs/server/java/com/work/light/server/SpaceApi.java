/*
 * Part of the stand-in server: what only spaces (stores of type "img") do. A user copies someone's
 * space into his own (a copy row that points at its source), and buys a space with lightning coins
 * (the coins go from the buyer to the owner, the stock goes down, and the buyer is kept on the space:
 * StoreApi shows him virtualBought).
 */
package com.work.light.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.work.light.server.StubServer.Reply;

public class SpaceApi {
    private final StubServer server;

    SpaceApi(StubServer server) {
        this.server = server;
        server.route("app/store/shareInMyStore", this::shareInMyStore);
        server.route("app/AssCustomerOrder/lcBuyer", this::lcBuyer);
    }

    /** The space an id names; a copy stands for its source. */
    private JsonObject space(StubServer.Call call) throws Reply {
        JsonObject store = server.stores.get(Long.valueOf(call.require("assStoreId", "空间")));
        if (store != null && store.get("sourceStoreId").getAsLong() > 0) {
            store = server.stores.get(store.get("sourceStoreId").getAsLong());
        }
        if (store == null || !"img".equals(StoreApi.text(store, "type"))) {
            throw new Reply(500, "空间不存在");
        }
        return store;
    }

    private Object shareInMyStore(StubServer.Call call) throws Reply {
        User user = call.user();
        JsonObject source = space(call);
        long sourceId = source.get("assStoreId").getAsLong();
        if (source.get("userId").getAsLong() == user.userId) {
            throw new Reply(500, "不能分享自己的空间");
        }
        for (JsonObject store : server.stores.values()) {
            if (store.get("userId").getAsLong() == user.userId && store.get("sourceStoreId").getAsLong() == sourceId) {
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
        User owner = server.users.get(store.get("userId").getAsLong());
        if (!"1".equals(StoreApi.text(store, "lightningEnable"))) {
            throw new Reply(500, "该空间不支持闪电币购买");
        }
        if (owner == null || owner == buyer) {
            throw new Reply(500, "不能购买自己的空间");
        }
        String stock = StoreApi.text(store, "invAmount");
        if (stock != null && stock.matches("\\d+") && Integer.parseInt(stock) < quantity) {
            throw new Reply(500, "库存不足");
        }
        int price = store.get("lightningCoin").getAsInt() * quantity;
        String title = store.get("mainTitle").getAsString();
        server.coins(buyer, -price, "5", owner.userId, "购买空间：" + title);
        server.coins(owner, price, "6", buyer.userId, "空间收入：" + title);
        if (stock != null && stock.matches("\\d+")) {
            store.addProperty("invAmount", String.valueOf(Integer.parseInt(stock) - quantity));
        }
        store.getAsJsonArray("buyers").add(buyer.userId);
        return null;
    }
}
