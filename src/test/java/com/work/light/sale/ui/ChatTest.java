/*
 * Robolectric tests of the chat screens, run against the shared in-process Server with Client
 * accounts made directly on it. Each test signs in or creates accounts, opens an activity, clicks
 * its views, then polls with Server.waitFor until the screen or the server's IM data reaches the
 * expected state. Messages from the other side are pushed straight into the server's IM through
 * Server.get().im.send, so only one user is driven through the UI. The im helper reads the
 * server's IM endpoints without a client and yields null when the call throws.
 */
package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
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
import org.robolectric.android.controller.ActivityController;

/** C3 a 1:1 chat, C10 the conversation list, C14 the reply notices of the server's conversations, C16 customer service. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() throws Exception {
        // Before every test the shared server is fetched and SharedPreferencesUtils.relese is
        // called, so the screens built later in the test start against that server.
        Server.get();
        SharedPreferencesUtils.relese();
    }

    @Test
    public void chatSendsToTheUserAndShowsTheReply() throws Exception {
        // Only me goes through the sign-in screens; other exists just on the server, and its side
        // of the chat is read and written with direct calls.
        Client me = Screens.signIn("13740000001");
        Client other = Client.member("13740000002");
        UserInfoActivity profile = FollowTest.profile(other.userId);
        // The profile loads asynchronously; waiting for its "用户" + id name means the send button
        // is clicked on a loaded profile.
        Server.waitFor(() -> Screens.hasText(profile, "用户" + other.userId));
        profile.findViewById(R.id.to_send_msg_tv).performClick();
        // Screens.next returns the activity started by the click, so the chat is the one opened
        // from this profile.
        ChatActivity chat = Screens.next(ChatActivity.class);
        Server.waitFor(() -> Screens.hasText(chat, "用户" + other.userId));

        EditText input = chat.findViewById(R.id.tim_chat_input);
        input.setText("你好");
        chat.findViewById(R.id.tim_chat_send).performClick();
        // The send counts as done only when both conditions hold: the input has been cleared and
        // the sent text appears in the chat.
        Server.waitFor(() -> input.length() == 0 && Screens.hasText(chat, "你好"));
        // Polling other's inbox from after=0 returns its messages; the first element is the one
        // just sent, and its sender must be me's id as a string.
        JsonObject received = other.post("im/poll?user=" + other.userId + "&after=0").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(String.valueOf(me.userId), received.get("sender").getAsString());
        assertEquals("你好", received.get("text").getAsString());

        // A reply from other to me is injected on the server; the open chat must show it without
        // any action on the screen.
        Server.get().im.send(String.valueOf(other.userId), String.valueOf(me.userId), 1, "在的", null, 0);
        Server.waitFor(() -> Screens.hasText(chat, "在的"));
    }

    /** What the server's IM part answers at this path, or null when the request fails. */
    private static JsonElement im(String path) {
        try {
            return Server.post(path).get("data");
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void conversationListShowsTheNameAndUnreadCountAndOpensTheChat() throws Exception {
        // the other user's Me tab sets his IM nickname
        Client other = Client.app("13740000004");
        MainTabsTest.me("用户" + other.userId);
        // Waits until other's IM profile carries a nickName, so the conversation list has a name
        // to show for him.
        Server.waitFor(() -> im("im/profile/get?users=" + other.userId).getAsJsonArray().get(0).getAsJsonObject().has("nickName"));
        Client me = Client.app("13740000003");
        // This message creates an unread conversation for me before the list is built.
        Server.get().im.send(String.valueOf(other.userId), String.valueOf(me.userId), 1, "在吗", null, 0);
        ConversationActivity list = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        // Both the last message and the name in the name view must be shown before the unread
        // badge is checked.
        Server.waitFor(() -> Screens.hasText(list, "在吗") && Screens.hasText(list, "用户" + other.userId, R.id.tim_conversation_name));
        assertEquals(View.VISIBLE, Screens.inRow(list, "在吗", R.id.tim_conversation_unread).getVisibility());

        ((View) Screens.inRow(list, "在吗", R.id.tim_conversation_name).getParent().getParent()).performClick();
        ChatActivity chat = Screens.next(ChatActivity.class);
        Server.waitFor(() -> Screens.hasText(chat, "在吗") && Screens.hasText(chat, "用户" + other.userId));
        // the read mark is kept on the server: signed in again, the conversation has nothing unread
        Server.waitFor(() -> im("im/poll?user=" + me.userId + "&after=0").getAsJsonArray().get(0).getAsJsonObject().get("read").getAsBoolean());
        // Signing in again with the password starts a fresh session, so the unread state below
        // must come from the server's read mark.
        Screens.signIn("13740000003", "secret");
        ConversationActivity again = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        Server.waitFor(() -> Screens.hasText(again, "在吗"));
        // With nothing unread, the badge is GONE rather than showing zero.
        assertEquals(View.GONE, Screens.inRow(again, "在吗", R.id.tim_conversation_unread).getVisibility());
    }

    @Test
    public void conversationListMadeAgainIsShownOnce() throws Exception {
        Screens.signIn("13740000008");
        ActivityController<ConversationActivity> list = Robolectric.buildActivity(ConversationActivity.class).setup();
        // recreate destroys and rebuilds the activity; exactly one child in fragment_container
        // means the rebuilt screen does not add its list a second time.
        list.recreate();
        assertEquals(1, ((ViewGroup) list.get().findViewById(R.id.fragment_container)).getChildCount());
    }

    @Test
    public void replyNoticesShowWhatWasAskedAndAnsweredAndOpenTheAnswers() throws Exception {
        Client other = Client.member("13740000006");
        long topic = QaFixture.topic(other, "Cameras");
        Client me = Client.app("13740000005");
        // with the topic open, the server sends its new posts as notices: "11" a question, "10" an answer
        QADetailActivity qa = QaFixture.start(QADetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), QADetailActivity.class)
                .putExtra("assTopicId", topic).putExtra("userId", other.userId));
        Server.waitFor(() -> ((TextView) qa.findViewById(R.id.quest_content_tv)).getText().length() > 0);
        // A parent of 0 posts a question; passing the question's id posts an answer to it.
        long question = QaFixture.post(other, topic, 0, "二手相机怎么挑");
        QaFixture.post(other, topic, question, "先看成色");
        // The unread count of conversation "10" reaching 1 in ImCore's store shows that the
        // answer's notice reached me.
        Server.waitFor(() -> ImCore.store().unread(String.valueOf(me.userId), "10") == 1);
        QaFixture.closeAll();

        ConversationActivity list = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        // The notices are grouped by type, so the conversation names shown are the codes "11" and
        // "10".
        Server.waitFor(() -> Screens.hasText(list, "11", R.id.tim_conversation_name) && Screens.hasText(list, "10", R.id.tim_conversation_name));
        ((View) Screens.inRow(list, "11", R.id.tim_conversation_name).getParent().getParent()).performClick();
        MyChatDetailActivity asked = Screens.next(MyChatDetailActivity.class);
        // The question notice shows the question, its topic name and the asker.
        Server.waitFor(() -> Screens.hasText(asked, "二手相机怎么挑") && Screens.hasText(asked, "Cameras") && Screens.hasText(asked, "用户" + other.userId));

        ((View) Screens.inRow(list, "10", R.id.tim_conversation_name).getParent().getParent()).performClick();
        MyChatDetailActivity answered = Screens.next(MyChatDetailActivity.class);
        Server.waitFor(() -> Screens.hasText(answered, "先看成色") && Screens.hasText(answered, "二手相机怎么挑"));
        // Opening the answer notices clears the unread count of "10" back to 0.
        assertEquals(0, ImCore.store().unread(String.valueOf(me.userId), "10"));
        Screens.inRow(answered, "先看成色", R.id.id_move_layout).performClick();
        // The application records the start of the answers screen, so the click is checked through
        // its next started activity.
        Intent answers = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TwoCommentActivity.class.getName(), answers.getComponent().getClassName());
    }

    @Test
    public void customerServiceListsTheStaffAndOpensAChat() throws Exception {
        Screens.signIn("13740000007");
        Bundle bundle = new Bundle();
        bundle.putString("intent_title", "申请商户");
        // ApplyShopActivity is opened with the bundle title "申请商户", the case in which it lists the
        // customer-service staff.
        ApplyShopActivity staff = Robolectric.buildActivity(ApplyShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyShopActivity.class).putExtra("intent_bundle", bundle)).setup().get();
        Server.waitFor(() -> Screens.hasText(staff, "客服小轻"));

        // The send button in the staff member's row opens a chat titled with that member's name.
        Screens.inRow(staff, "客服小轻", R.id.to_send_msg_tv).performClick();
        ChatActivity chat = Screens.next(ChatActivity.class);
        Server.waitFor(() -> Screens.hasText(chat, "客服小轻"));
    }
}
