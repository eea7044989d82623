/*
 * Robolectric tests of a topic's question list, on a tall h2000dp screen so the RecyclerView lays
 * out enough child rows for getChildAt lookups. Data is seeded through Client sessions calling the
 * stub server, QaFixture starts QADetailActivity with the topic and owner ids, and rows are found
 * by their content text. server is the same StubServer the app talks to, so tests check its
 * topicContents and files maps directly. The tests cover live updates, posting text, images and
 * voice, praise, coin rewards, opening linked screens, reporting and deleting; tearDown runs
 * QaFixture.closeAll after each test.
 */
package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.work.light.sale.Client;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** S17–S27: a topic's questions (QADetailActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class QADetailTest {
    private Application app;
    /**
     * qa and list are set by open and used by row and voiceRow.
     */
    private QADetailActivity qa;
    private RecyclerView list;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Kept to read topicContents, files and users straight from the server.
        server = Server.get();
        SharedPreferencesUtils.relese();
    }

    @After
    public void tearDown() {
        QaFixture.closeAll();
    }

    /** The intent the home list opens a topic with (ActivityUtils.intoQaDetailActivity). */
    private Intent topic(long topicId, long ownerId) {
        // The topic id and its owner's id go in as assTopicId and userId.
        return new Intent(app, QADetailActivity.class).putExtra("assTopicId", topicId).putExtra("userId", ownerId);
    }

    /** Opens the topic and waits for its detail. */
    private void open(long topicId, long ownerId) throws Exception {
        qa = QaFixture.start(QADetailActivity.class, topic(topicId, ownerId));
        list = QaFixture.rows(qa.findViewById(R.id.detail_listview));
        // The detail has loaded once the question content text is non-empty.
        Server.waitFor(() -> ((TextView) qa.findViewById(R.id.quest_content_tv)).getText().length() > 0);
    }

    private View row(String content) {
        // Tests compare this with null, so it yields null while no laid-out row shows the text.
        return QaFixture.row(list, R.id.content_tv, content);
    }

    private JsonObject stored(long postId) {
        // Yields null once a post is deleted, which the delete test relies on.
        return server.topicContents.get(postId);
    }

    @Test
    public void readTopicWithItsPostsAndLiveUpdates() throws Exception {
        Client owner = Client.member("13900000201");
        long topic = QaFixture.topic(owner, "Bikes");
        // A parent of 0 posts a question; a question's id as parent posts an answer under it, as
        // the live-update check shows.
        long question = QaFixture.post(owner, topic, 0, "Which bike?");
        // Client.app makes this phone number the user the screen runs as, apart from the topic
        // owner.
        Client.app("13900000202");
        open(topic, owner.userId);
        assertEquals("Bikes", ((TextView) qa.findViewById(R.id.title_name_tv)).getText().toString());
        Server.waitFor(() -> row("Which bike?") != null);

        // a new question arrives by IM; an answer puts the unread dot on its question
        QaFixture.post(owner, topic, 0, "Tyres?");
        Server.waitFor(() -> row("Tyres?") != null);
        QaFixture.post(owner, topic, question, "A road bike");
        // An answer adds no row; it shows the unread dot on its question.
        Server.waitFor(() -> row("Which bike?") != null && row("Which bike?").findViewById(R.id.unread_iv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void removedTopicClosesWithTheMessage() throws Exception {
        Client owner = Client.member("13900000203");
        long topic = QaFixture.topic(owner, "Gone");
        // The topic is removed before the screen opens, so the screen finishes and shows the
        // server's message.
        owner.post("wb/topic/remove?ids=" + topic);
        Client.app("13900000204");
        QADetailActivity closed = QaFixture.start(QADetailActivity.class, topic(topic, owner.userId));
        Server.waitFor(closed::isFinishing);
        assertEquals("话题已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postQuestionWithTextImageOrVoiceAndPlayIt() throws Exception {
        Client owner = Client.member("13900000205");
        long topic = QaFixture.topic(owner, "Voices");
        Client.app("13900000206");
        open(topic, owner.userId);

        // A blank message posts nothing: after it and a real one, only one content exists for the
        // topic.
        QaFixture.send(qa, "   ");
        QaFixture.send(qa, "How loud?");
        Server.waitFor(() -> row("How loud?") != null);
        assertEquals(1, server.topicContents.values().stream().filter(c -> c.get("assTopicId").getAsLong() == topic).count());

        QaFixture.pickImage(qa, new File(app.getCacheDir(), "horn.jpg"));
        // An image post is stored as type 1 with .jpg content; a voice post is type 2 with .m4a.
        Server.waitFor(() -> server.topicContents.values().stream().anyMatch(c -> c.get("content").getAsString().endsWith(".jpg")
                && c.get("type").getAsInt() == 1));
        Server.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.content_img_gridview).getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
            return false;
        });

        QaFixture.record(qa);
        Server.waitFor(() -> server.topicContents.values().stream().anyMatch(c -> c.get("type").getAsInt() == 2));
        JsonObject voice = server.topicContents.values().stream().filter(c -> c.get("type").getAsInt() == 2).findFirst().get();
        assertTrue(voice.get("content").getAsString().endsWith(".m4a"));
        // Swapping the server's base url for "/" turns the voice URL into its files key.
        assertTrue(server.files.containsKey(voice.get("content").getAsString().replace(server.url(), "/")));
        // S26: the voice row plays its file
        Server.waitFor(() -> voiceRow() != null);
        voiceRow().findViewById(R.id.voice_layout).performClick();
        // Playing swaps the voice icon for an AnimationDrawable.
        assertTrue(((ImageView) voiceRow().findViewById(R.id.voice_img)).getDrawable() instanceof AnimationDrawable);
    }

    private View voiceRow() {
        // Returns the first laid-out row whose voice_layout is visible, or null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.voice_layout).getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void praiseAndTakeItBack() throws Exception {
        Client owner = Client.member("13900000207");
        long topic = QaFixture.topic(owner, "Praise");
        long question = QaFixture.post(owner, topic, 0, "Nice?");
        Client.app("13900000208");
        open(topic, owner.userId);
        Server.waitFor(() -> row("Nice?") != null);
        row("Nice?").findViewById(R.id.prise_tv).performClick();
        // One tap gives a count of 1 on both the stored post and the row; the owner's total praise
        // rises too, and a second tap takes it back to 0.
        Server.waitFor(() -> stored(question).get("praiseTotal").getAsInt() == 1
                && "1".contentEquals(((TextView) row("Nice?").findViewById(R.id.prise_tv)).getText()));
        assertEquals(1, owner.post("app/myAssUseInfo").getAsJsonObject("data").get("praiseTotal").getAsInt());
        row("Nice?").findViewById(R.id.prise_tv).performClick();
        Server.waitFor(() -> stored(question).get("praiseTotal").getAsInt() == 0
                && "0".contentEquals(((TextView) row("Nice?").findViewById(R.id.prise_tv)).getText()));
    }

    @Test
    public void rewardCoinsOnMyOwnQuestionOnly() throws Exception {
        Client owner = Client.member("13900000209");
        long topic = QaFixture.topic(owner, "Reward");
        QaFixture.post(owner, topic, 0, "Not mine");
        Client me = Client.app("13900000210");
        long mine = QaFixture.post(me, topic, 0, "Mine");
        open(topic, owner.userId);
        Server.waitFor(() -> row("Mine") != null && row("Not mine") != null);

        // Rewarding someone else's question is refused on the screen.
        row("Not mine").findViewById(R.id.one_gold_tv).performClick();
        assertEquals("无权限悬赏别人的问题", ShadowToast.getTextOfLatestToast());
        // An empty amount, zero, and 5 with no coins yet are each refused with their own toast.
        assertEquals("数量不能为空", reward(""));
        assertEquals("数量不能为零", reward("0"));
        assertEquals("闪电币不足", reward("5"));
        // Crediting 8 coins and then rewarding 5 leaves 8 − 5 = 3.
        server.coins(server.users.get(me.userId), 8, "test", null, null);
        reward("5");
        Server.waitFor(() -> "5".contentEquals(((TextView) row("Mine").findViewById(R.id.one_gold_tv)).getText()));
        assertEquals(3, me.post("app/myAssUseInfo").getAsJsonObject("data").get("lightningCoinTotal").getAsInt());
        assertEquals("5", stored(mine).get("rewardLightningCoin").getAsString());
    }

    /** Sets a reward on "Mine" through its dialog; returns the toast it leads to, if any. */
    private String reward(String amount) throws Exception {
        // Reset first, so a null result means no toast. If the dialog still shows after confirm,
        // the amount was refused on the screen and the dialog is dismissed so the next call opens
        // a fresh one; otherwise the wait ends on a toast or the row showing 5.
        ShadowToast.reset();
        row("Mine").findViewById(R.id.one_gold_tv).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.amount_et)).setText(amount);
        dialog.findViewById(R.id.confirmBtn).performClick();
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            Server.waitFor(() -> ShadowToast.getLatestToast() != null
                    || "5".contentEquals(((TextView) row("Mine").findViewById(R.id.one_gold_tv)).getText()));
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void openAnswersProfilesAndCopyOrReport() throws Exception {
        Client owner = Client.member("13900000211");
        long topic = QaFixture.topic(owner, "Links");
        Client other = Client.member("13900000212");
        long question = QaFixture.post(other, topic, 0, "Copy me");
        Client.app("13900000213");
        open(topic, owner.userId);
        Server.waitFor(() -> row("Copy me") != null);

        row("Copy me").findViewById(R.id.one_comment_tv).performClick();
        // These taps start screens at once, so intents are read without waiting.
        Intent answers = shadowOf(qa).getNextStartedActivity();
        assertEquals(TwoCommentActivity.class.getName(), answers.getComponent().getClassName());
        assertEquals(question, answers.getLongExtra("intent_parentId", 0));
        assertEquals(topic, answers.getLongExtra("intent_assTopicId", 0));
        assertEquals(other.userId, answers.getLongExtra("intent_userId", 0));

        row("Copy me").findViewById(R.id.head_iv).performClick();
        assertEquals(other.userId, shadowOf(qa).getNextStartedActivity().getLongExtra("intent_userId", 0));
        qa.findViewById(R.id.quest_head_iv).performClick();
        assertEquals(owner.userId, shadowOf(qa).getNextStartedActivity().getLongExtra("intent_userId", 0));

        row("Copy me").findViewById(R.id.more_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.copy_btn).performClick();
        assertEquals("Copy me", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        row("Copy me").findViewById(R.id.more_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report_btn).performClick();
        Intent report = shadowOf(qa).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // Reporting a post sends type 4 with the post id as owner; reporting the topic from the
        // menu sends type 3 with the topic id.
        assertEquals(4, report.getIntExtra("intent_type", 0));
        assertEquals(question, report.getLongExtra("intent_ownerId", 0));
        qa.findViewById(R.id.sandian_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.one_share_btn).performClick();
        report = shadowOf(qa).getNextStartedActivity();
        assertEquals(3, report.getIntExtra("intent_type", 0));
        assertEquals(topic, report.getLongExtra("intent_ownerId", 0));
    }

    @Test
    public void deleteMyPostOrAnyAsTheTopicOwner() throws Exception {
        Client owner = Client.member("13900000214");
        long topic = QaFixture.topic(owner, "Delete");
        Client other = Client.member("13900000215");
        long others = QaFixture.post(other, topic, 0, "Others");
        Client me = Client.app("13900000216");
        long mine = QaFixture.post(me, topic, 0, "Minepost");
        open(topic, owner.userId);
        Server.waitFor(() -> row("Minepost") != null && row("Others") != null);

        // not mine and not my topic: no dialog
        ShadowDialog.reset();
        row("Others").findViewById(R.id.id_move_layout).performLongClick();
        // After ShadowDialog.reset, a null latest dialog means the long press opened none.
        assertNull(ShadowDialog.getLatestDialog());
        // mine, but removed meanwhile: the server's message
        row("Minepost").findViewById(R.id.id_move_layout).performLongClick();
        // The post is deleted on the server between opening the dialog and confirming, so the app
        // shows the server's already-deleted message.
        me.post("app/topicGroup/deleteGroup?assTopicContentId=" + mine);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Server.waitFor(() -> "内容已删除".equals(ShadowToast.getTextOfLatestToast()));

        // the topic's owner removes another's post
        SharedPreferencesUtils.relese();
        Client.app("13900000214");
        open(topic, owner.userId);
        Server.waitFor(() -> row("Others") != null);
        row("Others").findViewById(R.id.id_move_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Server.waitFor(() -> row("Others") == null);
        // The deleted post is gone from topicContents.
        assertNull(stored(others));
    }
}
