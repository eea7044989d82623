/*
 * Shows a one-to-one chat with the user named in the ChatInfo extra: it loads the newest page of
 * history, then appends messages this user sends and incoming messages from the peer. The
 * adapter's single list is the shared state. loadMessages fills it once per onCreate. addMessage
 * appends to it from the send callback and from msgListener, and each append scrolls to the end.
 * msgListener is registered in onCreate before the history request and removed in onDestroy, so it
 * lives only as long as the screen.
 */
package com.work.light.sale.tim.chat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.work.light.sale.R;
import com.work.light.sale.tim.utils.ImUtils;
import com.work.light.sale.ui.BaseActivity;
import com.work.light.sale.utils.Notification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单聊：显示与对方的消息（最近 MSG_PAGE_COUNT 条），发送文本；进入和收到对方消息时标记已读。
 * 由 ChatUtils.startChatActivity / SpaceDetailActivity 以 extra "chatInfo"（TUIKit ChatInfo）启动。
 */
public class ChatActivity extends BaseActivity {
    /**
     * Upper bound on the history fetched once when the screen opens; no older pages are requested
     * afterwards.
     */
    private static final int MSG_PAGE_COUNT = 50;

    private ChatInfo chatInfo;
    private RecyclerView recyclerView;
    private EditText inputET;
    private final MessageAdapter adapter = new MessageAdapter();

    /**
     * Receives every new message the SDK delivers while this screen exists, whichever conversation
     * it belongs to.
     */
    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Only messages whose sender id equals the peer's id are shown; messages from any
            // other user are dropped here.
            if (chatInfo.getId().equals(msg.getUserID())) {
                addMessage(msg);
                markRead();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.tim_activity_chat);
        // The extra is required: chatInfo is dereferenced on the next line without a null check.
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        setTitleName(chatInfo.getChatName());

        recyclerView = findViewById(R.id.tim_chat_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        inputET = findViewById(R.id.tim_chat_input);
        findViewById(R.id.tim_chat_send).setOnClickListener(this);

        // Paired with removeAdvancedMsgListener in onDestroy; the anonymous listener holds a
        // reference to this activity.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        loadMessages();
    }

    private void loadMessages() {
        // A null last message asks for the newest page, at most MSG_PAGE_COUNT messages.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), MSG_PAGE_COUNT, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> msgs) {
                // 返回的是新的在前，显示时旧的在上
                Collections.reverse(msgs);
                // Appends after whatever the list already holds, then rebinds every row at once.
                adapter.mList.addAll(msgs);
                adapter.notifyDataSetChanged();
                // Jumps to the newest message, which is last after the reverse.
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                markRead();
            }

            @Override
            public void onError(int code, String desc) {
                Notification.toast(ChatActivity.this, desc);
            }
        });
    }

    private void markRead() {
        // The null callback means the outcome of marking as read is never reported.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), null);
    }

    private void addMessage(V2TIMMessage msg) {
        adapter.mList.add(msg);
        // Notifies only the new last row, so existing rows are not rebound.
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tim_chat_send) {
            sendMessage();
        } else {
            super.onClick(v);
        }
    }

    /** 空白内容不发送 */
    private void sendMessage() {
        // Leading and trailing spaces are cut before the empty check and before sending, so "  hi
        // " is sent as "hi".
        String text = inputET.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        V2TIMManager.getInstance().sendC2CTextMessage(text, chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage msg) {
                // The input is cleared only after the SDK confirms the send, so a failed send
                // leaves the text in place for another try.
                inputET.setText("");
                addMessage(msg);
            }

            @Override
            public void onError(int code, String desc) {
                Notification.toast(ChatActivity.this, desc);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops SDK callbacks from reaching this destroyed activity.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
    }

    /** 自己的消息靠右、蓝色，对方的靠左 */
    private static class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Ordered oldest first; adapter positions index straight into this list.
         */
        private final List<V2TIMMessage> mList = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tim_chat_item, parent, false);
            // A bare anonymous holder is enough because the item layout's root is the TextView
            // that onBindViewHolder casts itemView to.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            V2TIMMessage msg = mList.get(position);
            TextView textTV = (TextView) holder.itemView;
            // Non-text messages get the notice string from ImUtils.getMessageText instead of their
            // content.
            textTV.setText(ImUtils.getMessageText(textTV.getContext(), msg));
            textTV.setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
            textTV.setTextColor(ContextCompat.getColor(textTV.getContext(), msg.isSelf() ? R.color.blue : R.color.default_text_color));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
