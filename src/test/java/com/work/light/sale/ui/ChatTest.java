package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.ImCore;
import com.work.light.sale.Client;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.tim.chat.ChatActivity;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C3 a 1:1 chat, C10 the conversation list, C14 the reply notices of one conversation, C16 customer service. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() throws Exception {
        Server.get();
        SharedPreferencesUtils.relese();
    }

    @Test
    public void chatSendsToTheUserAndShowsTheReply() throws Exception {
        Client me = Screens.signIn("13740000001");
        Client other = Client.member("13740000002");
        UserInfoActivity profile = FollowTest.profile(other.userId);
        Server.waitFor(() -> Screens.hasText(profile, "用户" + other.userId));
        profile.findViewById(R.id.to_send_msg_tv).performClick();
        ChatActivity chat = Screens.next(ChatActivity.class);
        Server.waitFor(() -> Screens.hasText(chat, "用户" + other.userId));

        EditText input = chat.findViewById(R.id.tim_chat_input);
        input.setText("你好");
        chat.findViewById(R.id.tim_chat_send).performClick();
        Server.waitFor(() -> input.length() == 0 && Screens.hasText(chat, "你好"));
        JsonObject received = other.post("im/poll?user=" + other.userId + "&after=0").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(String.valueOf(me.userId), received.get("sender").getAsString());
        assertEquals("你好", received.get("text").getAsString());

        Server.get().im.send(String.valueOf(other.userId), String.valueOf(me.userId), 1, "在的", null, 0);
        Server.waitFor(() -> Screens.hasText(chat, "在的"));
    }

    @Test
    public void conversationListShowsTheMessageAndOpensTheChat() throws Exception {
        Client me = Screens.signIn("13740000003");
        Client other = Client.member("13740000004");
        Server.get().im.send(String.valueOf(other.userId), String.valueOf(me.userId), 1, "在吗", null, 0);
        ConversationActivity list = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        Server.waitFor(() -> Screens.hasText(list, "在吗"));

        ((View) Screens.inRow(list, "在吗", R.id.tim_conversation_name).getParent().getParent()).performClick();
        ChatActivity chat = Screens.next(ChatActivity.class);
        Server.waitFor(() -> Screens.hasText(chat, "在吗"));
    }

    @Test
    public void replyNoticesShowWhoAnsweredWhatAndOpenTheAnswers() throws Exception {
        Client me = Screens.signIn("13740000005");
        Client other = Client.member("13740000006");
        // the server's notice of an answer to my question (peer "10"), as it sends them
        JsonObject data = new JsonObject();
        data.addProperty("assTopicContentId", 9001);
        data.addProperty("assTopicId", 9000);
        data.addProperty("parentId", 9002);
        data.addProperty("userId", other.userId);
        data.addProperty("content", "先看成色");
        data.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        JsonObject parent = new JsonObject();
        parent.addProperty("content", "二手相机怎么挑");
        data.add("virtualParent", parent);
        Server.get().im.notice("10", me.userId, "assTopicContent", data);
        Server.waitFor(() -> ImCore.store().unread(String.valueOf(me.userId), "10") == 1);

        MyChatDetailActivity notices = Robolectric.buildActivity(MyChatDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyChatDetailActivity.class).putExtra("intent_id", "10")).setup().get();
        Server.waitFor(() -> Screens.hasText(notices, "先看成色") && Screens.hasText(notices, "二手相机怎么挑")
                && Screens.hasText(notices, "用户" + other.userId));
        assertEquals(0, ImCore.store().unread(String.valueOf(me.userId), "10"));

        Screens.inRow(notices, "先看成色", R.id.id_move_layout).performClick();
        Intent answers = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TwoCommentActivity.class.getName(), answers.getComponent().getClassName());
    }

    @Test
    public void customerServiceListsTheStaffAndOpensAChat() throws Exception {
        Screens.signIn("13740000007");
        Bundle bundle = new Bundle();
        bundle.putString("intent_title", "申请商户");
        ApplyShopActivity staff = Robolectric.buildActivity(ApplyShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyShopActivity.class).putExtra("intent_bundle", bundle)).setup().get();
        Server.waitFor(() -> Screens.hasText(staff, "客服小轻"));

        Screens.inRow(staff, "客服小轻", R.id.to_send_msg_tv).performClick();
        ChatActivity chat = Screens.next(ChatActivity.class);
        Server.waitFor(() -> Screens.hasText(chat, "客服小轻"));
    }
}
