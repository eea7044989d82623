/*
 * Lists the signed-in user's conversations, up to PAGE_COUNT of them. A tap opens either the
 * reply-notice screen or a chat. loadConversations is the single refresh path: onResume and the
 * unread watcher callback both call it, and each successful result replaces the adapter's list
 * wholesale. The fragment registers itself as an unread watcher when its view is created.
 */
package com.work.light.sale.tim.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.work.light.sale.R;
import com.work.light.sale.tim.utils.DemoLog;
import com.work.light.sale.ui.MyChatDetailActivity;
import com.work.light.sale.tim.utils.ImUtils;
import com.work.light.sale.utils.ChatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页：当前登录用户的会话列表，最近的在前，带未读数；点击进入聊天或回复通知。
 * 未读数变化（收到消息、标记已读）和回到本页时重新读取。
 */
public class ConversationFragment extends Fragment implements ConversationManagerKit.MessageUnreadWatcher {
    private static final String TAG = ConversationFragment.class.getSimpleName();
    /**
     * Only the first page of this many conversations is read. Conversations beyond this count are
     * never shown.
     */
    private static final int PAGE_COUNT = 100;

    private final ConversationAdapter adapter = new ConversationAdapter();

    /**
     * Factory that takes no arguments and returns a new fragment each call.
     */
    public static ConversationFragment instance() {
        return new ConversationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tim_fragment_conversation, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.tim_conversation_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Registers with the TUIKit conversation manager so that updateUnread runs whenever the
        // total unread count changes.
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up unread counts cleared while the user was in a chat.
        loadConversations();
    }

    /** 切换到消息页时设置状态栏 */
    public void initBar() {
        // Fits the content below the status bar, colours the bar with title_bg_2 and uses dark
        // status bar icons.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.title_bg_2).statusBarDarkFont(true).init();
    }

    @Override
    public void updateUnread(int count) {
        // The total count is not used; the whole list is fetched again so that each row's badge is
        // refreshed.
        loadConversations();
    }

    private void loadConversations() {
        // A next sequence of 0 starts reading from the beginning of the conversation list.
        V2TIMManager.getConversationManager().getConversationList(0, PAGE_COUNT, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                // Replaces rather than merges, so the rows mirror exactly the latest page returned
                // by the SDK.
                adapter.setData(result.getConversationList());
            }

            @Override
            public void onError(int code, String desc) {
                // A failure is only logged; the list keeps showing the previous data.
                DemoLog.i(TAG, "loadConversations errorCode = " + code + ", errorInfo = " + desc);
            }
        });
    }

    private static class ConversationAdapter extends RecyclerView.Adapter<Holder> {
        private List<V2TIMConversation> mList = new ArrayList<>();

        void setData(List<V2TIMConversation> list) {
            // Keeps the SDK's list as given, in the SDK's order.
            mList = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tim_conversation_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final V2TIMConversation conversation = mList.get(position);
            holder.nameTV.setText(conversation.getShowName());
            // The preview goes through ImUtils, so a non-text last message appears as the notice
            // string.
            holder.lastMsgTV.setText(ImUtils.getMessageText(holder.itemView.getContext(), conversation.getLastMessage()));
            int unread = conversation.getUnreadCount();
            // The badge is hidden when the count is 0 and shown for any positive count.
            holder.unreadTV.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 are capped: 150 shows as "99+", while 7 shows as "7".
            holder.unreadTV.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 服务器的通知会话（"10" 回答、"11" 提问）进入回复通知页，其余进入聊天
                    if ("10".equals(conversation.getUserID()) || "11".equals(conversation.getUserID())) {
                        // Passes the notification conversation's user id under "intent_id".
                        v.getContext().startActivity(new Intent(v.getContext(), MyChatDetailActivity.class).putExtra("intent_id", conversation.getUserID()));
                    } else {
                        // Any other user id opens a chat titled with the conversation's display
                        // name.
                        ChatUtils.startChatActivity(conversation.getUserID(), conversation.getShowName());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Looks up the three row views once per inflated row, so binding does no view lookups.
     */
    private static class Holder extends RecyclerView.ViewHolder {
        private final TextView nameTV;
        private final TextView lastMsgTV;
        private final TextView unreadTV;

        Holder(@NonNull View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.tim_conversation_name);
            lastMsgTV = itemView.findViewById(R.id.tim_conversation_last_msg);
            unreadTV = itemView.findViewById(R.id.tim_conversation_unread);
        }
    }
}
