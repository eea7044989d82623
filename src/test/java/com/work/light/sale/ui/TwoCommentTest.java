/*
 * Tests the answer thread of one question, reached as a reader would: QADetailActivity is opened
 * for a topic, the question row's one_comment_tv is tapped, and the captured intent starts
 * TwoCommentActivity. Topics, questions and answers are made through QaFixture with Client
 * accounts. Assertions read both the rows, found by their content text, and the stub server's
 * topicContents. open must run before row, title or typed, since it sets thread and list. The
 * h2000dp screen is tall, so more rows are laid out as children, which are what the row lookups
 * scan.
 */
package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** V17–V24: the answers under one question (TwoCommentActivity), opened from the topic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TwoCommentTest {
    /**
     * The app and server are set by setUp; thread and list are set by open for each test.
     */
    private Application app;
    private StubServer server;
    private TwoCommentActivity thread;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Server.get();
        SharedPreferencesUtils.relese();
    }

    @After
    public void tearDown() {
        // Runs after each test, whatever the outcome.
        QaFixture.closeAll();
    }

    /** Opens the topic, then the answers of this question from its row, as a reader does. */
    private void open(long topicId, long ownerId, String question) throws Exception {
        // The extras carry the topic's id and its owner's userId, as the topic list sends them.
        QADetailActivity qa = QaFixture.start(QADetailActivity.class, new Intent(app, QADetailActivity.class).putExtra("assTopicId", topicId).putExtra("userId", ownerId));
        RecyclerView questions = QaFixture.rows(qa.findViewById(R.id.detail_listview));
        // The question row may load after the screen starts, so the test waits for it before
        // tapping.
        Server.waitFor(() -> QaFixture.row(questions, R.id.content_tv, question) != null);
        QaFixture.row(questions, R.id.content_tv, question).findViewById(R.id.one_comment_tv).performClick();
        // The thread is started from the intent that the detail screen tried to start.
        thread = QaFixture.start(TwoCommentActivity.class, shadowOf(qa).getNextStartedActivity());
        list = QaFixture.rows(thread.findViewById(R.id.detail_listview));
    }

    /**
     * Returns null while no row shows this content, so waitFor can poll it.
     */
    private View row(String content) {
        return QaFixture.row(list, R.id.content_tv, content);
    }

    private String title() {
        return ((TextView) thread.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void threadShowsTheAnswersAndNewOnesWhileOpen() throws Exception {
        Client owner = Client.member("13900000301");
        long topic = QaFixture.topic(owner, "Thread");
        // Parent 0 makes a question; posting with the question's id as parent makes an answer to
        // it.
        long question = QaFixture.post(owner, topic, 0, "Why?");
        QaFixture.post(owner, topic, question, "Because");
        Client.app("13900000302");
        open(topic, owner.userId, "Why?");
        Server.waitFor(() -> row("Because") != null);
        // The title counts the question's answers: one answer gives 1条回复.
        assertEquals("1条回复", title());

        // V24: an answer posted meanwhile arrives by IM while the thread is open
        QaFixture.post(owner, topic, question, "And so");
        // The new answer shows without a reload, and the title goes to 2.
        Server.waitFor(() -> row("And so") != null);
        assertEquals("2条回复", title());
    }

    @Test
    public void replyWithTextImageOrVoicePlayAndViewIt() throws Exception {
        Client owner = Client.member("13900000303");
        long topic = QaFixture.topic(owner, "Replies");
        QaFixture.post(owner, topic, 0, "Show me");
        Client.app("13900000304");
        open(topic, owner.userId, "Show me");
        // The 0 title shows the thread has loaded, with no answers yet.
        Server.waitFor(() -> title().equals("0条回复"));

        // The blank send is not stored: the check below counts one new content, which is this
        // topic's contents minus the question.
        QaFixture.send(thread, " ");
        QaFixture.send(thread, "Here");
        Server.waitFor(() -> row("Here") != null);
        assertEquals(1, server.topicContents.values().stream().filter(c -> c.get("assTopicId").getAsLong() == topic).count() - 1);

        // The picked image is sent as a reply; typed(1) finds the row whose image grid is visible.
        QaFixture.pickImage(thread, new File(app.getCacheDir(), "shot.png"));
        Server.waitFor(() -> typed(1) != null);
        // V23: an image opens in the viewer
        GridView grid = typed(1).findViewById(R.id.content_img_gridview);
        Server.waitFor(() -> grid.getChildCount() > 0);
        // Taking the first grid child opens the preview viewer, checked by its class name.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(shadowOf(thread).getNextStartedActivity().getComponent().getClassName().contains("PhotoPickerPreview"));

        QaFixture.record(thread);
        Server.waitFor(() -> typed(2) != null);
        // A recorded voice is stored as type 2, an .m4a path, at levelNum 1, which is the answer
        // level.
        assertTrue(server.topicContents.values().stream().anyMatch(c -> c.get("type").getAsInt() == 2
                && c.get("content").getAsString().endsWith(".m4a") && c.get("levelNum").getAsInt() == 1));
        // V23: the voice plays
        typed(2).findViewById(R.id.voice_layout).performClick();
        // Tapping the voice starts an AnimationDrawable on its icon, which is the sign of playback
        // checked here.
        assertTrue(((ImageView) typed(2).findViewById(R.id.voice_img)).getDrawable() instanceof AnimationDrawable);
    }

    /** The row showing an image (1) or a voice (2), or null. */
    private View typed(int type) {
        // Each row layout is expected to hold both the image grid and the voice layout, since the
        // lookup result is used without a null check.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(type == 1 ? R.id.content_img_gridview : R.id.voice_layout);
            if (view.getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void praiseAReplyAndTakeItBack() throws Exception {
        Client owner = Client.member("13900000305");
        long topic = QaFixture.topic(owner, "Likes");
        long question = QaFixture.post(owner, topic, 0, "Like?");
        long answer = QaFixture.post(owner, topic, question, "Yes");
        Client.app("13900000306");
        open(topic, owner.userId, "Like?");
        Server.waitFor(() -> row("Yes") != null);
        // A second tap takes the praise back; each wait needs both the server's praiseTotal and
        // the label to agree.
        row("Yes").findViewById(R.id.two_prise_tv).performClick();
        Server.waitFor(() -> server.topicContents.get(answer).get("praiseTotal").getAsInt() == 1
                && "1".contentEquals(((TextView) row("Yes").findViewById(R.id.two_prise_tv)).getText()));
        row("Yes").findViewById(R.id.two_prise_tv).performClick();
        Server.waitFor(() -> server.topicContents.get(answer).get("praiseTotal").getAsInt() == 0
                && "0".contentEquals(((TextView) row("Yes").findViewById(R.id.two_prise_tv)).getText()));
    }

    @Test
    public void questionOwnerAdoptsOneAnswerWhichGetsTheReward() throws Exception {
        Client owner = Client.member("13900000307");
        long topic = QaFixture.topic(owner, "Adopt");
        Client me = Client.app("13900000308");
        // The app user asks the question, since the adopt control belongs to the question's owner.
        long question = QaFixture.post(me, topic, 0, "Best?");
        // Credits 6 coins on the stub first, so that the 6-coin reward on the question can be
        // paid.
        server.coins(server.users.get(me.userId), 6, "test", null, null);
        me.post("app/topicContent/rewardLightningCoin?rewardLightningCoin=6&assTopicContentId=" + question);
        Client other = Client.member("13900000309");
        long first = QaFixture.post(other, topic, question, "This one");
        QaFixture.post(other, topic, question, "That one");
        // The userId extra is the topic owner's; the question's owner is the signed-in app user.
        open(topic, owner.userId, "Best?");
        Server.waitFor(() -> row("This one") != null && row("That one") != null);
        // Before any adoption, every answer shows the adopt control.
        assertEquals(View.VISIBLE, row("That one").findViewById(R.id.adopt_tv).getVisibility());

        row("This one").findViewById(R.id.adopt_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After adopting, the chosen answer reads 已采纳 and the other answer's control is hidden.
        Server.waitFor(() -> "已采纳".contentEquals(((TextView) row("This one").findViewById(R.id.adopt_tv)).getText())
                && row("That one").findViewById(R.id.adopt_tv).getVisibility() == View.GONE);
        assertEquals(first, server.topicContents.get(question).get("rewardTopicContentId").getAsLong());
        // The answerer started with no coins here, so the 6 it holds now are the reward.
        assertEquals(6, other.post("app/myAssUseInfo").getAsJsonObject("data").get("lightningCoinTotal").getAsInt());
        // adopted once only; a reward on it is refused too
        assertEquals(500, me.post("app/topicContent/adoptTheAnswer?assTopicContentId=" + first).get("code").getAsInt());
        assertEquals("问题已采纳，不能重复设置奖励",
                me.post("app/topicContent/rewardLightningCoin?rewardLightningCoin=1&assTopicContentId=" + question).get("msg").getAsString());
    }

    @Test
    public void deleteMyReplyOnlyAndCopyOrReportOne() throws Exception {
        Client owner = Client.member("13900000310");
        long topic = QaFixture.topic(owner, "Tidy");
        long question = QaFixture.post(owner, topic, 0, "Tidy up?");
        long others = QaFixture.post(owner, topic, question, "Not yours");
        Client me = Client.app("13900000311");
        long mine = QaFixture.post(me, topic, question, "Yours");
        open(topic, owner.userId, "Tidy up?");
        Server.waitFor(() -> row("Yours") != null && title().equals("2条回复"));

        // Reset so that getLatestDialog stays null unless a long press opens a dialog.
        ShadowDialog.reset();
        // A long press on someone else's reply opens no dialog.
        row("Not yours").findViewById(R.id.two_comment_layout).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
        row("Yours").findViewById(R.id.two_comment_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Server.waitFor(() -> row("Yours") == null && title().equals("1条回复"));
        // The deleted reply is gone from the server too, not only from the list.
        assertNull(server.topicContents.get(mine));

        // V22: copy or report
        row("Not yours").findViewById(R.id.content_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.copy_btn).performClick();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        row("Not yours").findViewById(R.id.content_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report_btn).performClick();
        Intent report = shadowOf(thread).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report is started with type 4 and the reply's content id as intent_ownerId.
        assertEquals(4, report.getIntExtra("intent_type", 0));
        assertEquals(others, report.getLongExtra("intent_ownerId", 0));
        // V15: the replier's profile
        row("Not yours").findViewById(R.id.head_iv).performClick();
        assertEquals(owner.userId, shadowOf(thread).getNextStartedActivity().getLongExtra("intent_userId", 0));
    }
}
