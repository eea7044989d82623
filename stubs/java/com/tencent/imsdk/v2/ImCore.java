// Part of the IM stand-in (no Tencent class): the core behind TIMManager, V2TIMManager and TUIKit.
// Knows who is logged in, stores each sent message through ImStore, and calls the listeners of the
// receiving user (when that user is the one logged in here) on the main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImCore {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ImStore store = new ImStore();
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

    public static void login(String userId) {
        loginUser = userId;
        changed();
    }

    public static void logout() {
        loginUser = null;
        changed();
    }

    /** sender 发给 receiver 的消息：存入双方会话；receiver 是本机登录用户时通知其监听器 */
    public static void post(String sender, String receiver, V2TIMMessage msg) {
        msg.sender = sender;
        msg.receiver = receiver;
        store.add(msg);
        if (receiver.equals(loginUser)) {
            deliver(msg);
        } else {
            changed();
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

    static <T> void success(final V2TIMValueCallback<T> callback, final T value) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }
}
