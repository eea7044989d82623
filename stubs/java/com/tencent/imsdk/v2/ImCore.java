// Part of the IM stand-in (no Tencent class): the core behind TIMManager, V2TIMManager and TUIKit.
// Knows who is logged in. The messages, read marks and profiles live in the stand-in server's IM
// part (the setting light.sale.base_url points at it, as for the app's HTTP calls): a send goes to
// im/send, and a thread fetches what is new for the logged-in user from im/poll, keeps it in
// ImStore and calls the listeners of the receiving user on the main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImCore {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String SERVER = System.getProperty("light.sale.base_url", "https://www.service.example/");
    private static volatile ImStore store = new ImStore();
    private static final List<TIMMessageListener> timListeners = new CopyOnWriteArrayList<>();
    private static final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    private static final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private static volatile String loginUser;

    private ImCore() {
    }

    public static ImStore store() {
        return store;
    }

    public static String getLoginUser() {
        return loginUser;
    }

    /** 登录：本机的会话从服务器重新取回，之后每 200 毫秒取一次新消息，直到换人或登出 */
    public static void login(final String userId) {
        loginUser = userId;
        store = new ImStore();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long after = 0;
                boolean live = false;
                while (userId.equals(loginUser)) {
                    try {
                        for (JsonElement item : call("im/poll?user=" + userId + "&after=" + after).getAsJsonArray()) {
                            after = Math.max(after, receive(item.getAsJsonObject(), userId, live));
                        }
                        // 登录时取回的是历史消息（计入未读），之后取到的才是新消息
                        live = true;
                        Thread.sleep(200);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }, "im-poll").start();
        changed();
    }

    public static void logout() {
        loginUser = null;
        changed();
    }

    /** 服务器上的一条新消息：存入本机会话；发给本机登录用户的交给其监听器。返回其序号 */
    private static long receive(JsonObject item, String userId, boolean live) {
        long seq = item.get("seq").getAsLong();
        int type = item.get("elemType").getAsInt();
        V2TIMMessage msg = type == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
                ? new V2TIMMessage(new V2TIMCustomElem(item.get("custom").getAsString().getBytes(StandardCharsets.UTF_8)))
                : type == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND ? new V2TIMMessage(new V2TIMSoundElem(item.get("duration").getAsInt()))
                : new V2TIMMessage(new V2TIMTextElem(item.get("text").getAsString()));
        msg.sender = item.get("sender").getAsString();
        msg.receiver = item.get("receiver").getAsString();
        msg.seq = seq;
        if (store.add(msg, item.get("read").getAsBoolean())) {
            if (live && msg.receiver.equals(userId)) {
                deliver(msg);
            } else {
                changed();
            }
        }
        return seq;
    }

    /** sender 发给 receiver 的文本消息：交给服务器，存入本机会话后回调发出的消息 */
    static void post(final String sender, final String receiver, final V2TIMMessage msg, final V2TIMValueCallback<V2TIMMessage> callback) {
        msg.sender = sender;
        msg.receiver = receiver;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    msg.seq = call("im/send?sender=" + enc(sender) + "&receiver=" + enc(receiver) + "&elemType="
                            + msg.getElemType() + "&text=" + enc(msg.getTextElem().getText())).getAsJsonObject().get("seq").getAsLong();
                } catch (Exception e) {
                    error(callback, "发送失败");
                    return;
                }
                store.add(msg, true);
                changed();
                success(callback, msg);
            }
        }, "im-send").start();
    }

    /** 在后台向服务器发一个请求（存资料、标记已读），成功后通知会话变化并回调 callback（可为 null） */
    static void request(final String path, final V2TIMCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    call(path);
                } catch (Exception e) {
                    if (callback != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(6002, "请求失败");
                            }
                        });
                    }
                    return;
                }
                changed();
                success(callback);
            }
        }, "im-request").start();
    }

    /** 服务器上这些用户的资料，顺序同 ids */
    static List<V2TIMUserFullInfo> profiles(List<String> ids) throws Exception {
        List<V2TIMUserFullInfo> infos = new ArrayList<>();
        if (!ids.isEmpty()) {
            for (JsonElement item : call("im/profile/get?users=" + enc(TextUtils.join(",", ids))).getAsJsonArray()) {
                JsonElement nickName = item.getAsJsonObject().get("nickName");
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.setNickname(nickName == null ? null : nickName.getAsString());
                infos.add(info);
            }
        }
        return infos;
    }

    static String enc(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 向服务器发一个请求，返回信封中的 data */
    private static JsonElement call(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        connection.setRequestMethod("POST");
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject envelope = JsonParser.parseReader(reader).getAsJsonObject();
            if (envelope.get("code").getAsInt() != 0) {
                throw new IllegalStateException(envelope.get("msg").getAsString());
            }
            return envelope.get("data");
        } finally {
            connection.disconnect();
        }
    }

    /** 在主线程把登录用户收到的消息交给旧版与 V2 监听器，然后通知会话变化 */
    public static void deliver(final V2TIMMessage msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> msgs = Collections.singletonList(toTimMessage(msg));
                for (TIMMessageListener listener : timListeners) {
                    if (listener.onNewMessages(msgs)) {
                        break;
                    }
                }
                for (V2TIMAdvancedMsgListener listener : msgListeners) {
                    listener.onRecvNewMessage(msg);
                }
                notifyChanged();
            }
        });
    }

    private static TIMMessage toTimMessage(V2TIMMessage msg) {
        // Only custom elements keep their content here: text and sound messages both reach legacy
        // listeners as a bare Text element with no text, whereas the legacy SDK hands over a
        // TIMTextElem carrying its text or a TIMSoundElem.
        TIMElem elem = msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
                ? new TIMCustomElem(msg.getCustomElem().getExtension()) : new TIMElem(TIMElemType.Text);
        return new TIMMessage(new TIMConversation(msg.getUserID()), Collections.singletonList(elem));
    }

    /** 会话（登录用户、未读数、最新消息）有变化：在主线程通知 */
    public static void changed() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                notifyChanged();
            }
        });
    }

    private static void notifyChanged() {
        for (Runnable listener : changeListeners) {
            listener.run();
        }
    }

    public static void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public static void addTimListener(TIMMessageListener listener) {
        timListeners.add(listener);
    }

    public static void removeTimListener(TIMMessageListener listener) {
        timListeners.remove(listener);
    }

    static void addMsgListener(V2TIMAdvancedMsgListener listener) {
        msgListeners.add(listener);
    }

    static void removeMsgListener(V2TIMAdvancedMsgListener listener) {
        msgListeners.remove(listener);
    }

    /** 在主线程回调成功；callback 可为 null */
    static void success(final V2TIMCallback callback) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    static void error(final V2TIMValueCallback<?> callback, final String desc) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(6002, desc);
            }
        });
    }

    static <T> void success(final V2TIMValueCallback<T> callback, final T value) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }
}
