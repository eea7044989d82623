/*
 * Tests the comment sheet that TCVodPlayerActivity opens for a video. setUp makes a video owned by
 * one member, with one comment by that member and one by the app user, so each test starts with
 * two comments and one of them is the user's own. sheet opens the player with the video's id,
 * waits for the count label, taps it, and returns the ShortVideoDialog's decor view for lookups.
 * The VideoTest helpers text, row and stored are shared with these tests, and they use the server
 * set in setUp.
 */
package com.work.light.sale.ui;

import static com.work.light.sale.ui.VideoTest.phone;
import static com.work.light.sale.ui.VideoTest.row;
import static com.work.light.sale.ui.VideoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.work.light.sale.Client;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** V12-V15: a video's comments in the sheet that the player opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentTest {
    /**
     * other owns the video and the first comment; me is the app user who wrote the second.
     */
    private Client me;
    private Client other;
    private long video;
    /**
     * Set by each sheet call; the tests read the player's own comment count and its started
     * activities.
     */
    private TCVodPlayerActivity player;

    @Before
    public void setUp() throws Exception {
        // Assigned here because VideoTest's helpers and failNext go through VideoTest.server.
        VideoTest.server = Server.get();
        SharedPreferencesUtils.relese();
        other = Client.member(phone());
        video = VideoTest.video(other, "有评论的片", 0);
        comment(other, "沙发");
        // The app client is made after the owner's comment, so the two comments have different
        // authors.
        me = Client.app(phone());
        comment(me, "我的旧评论");
    }

    private void comment(Client client, String content) throws Exception {
        // type=0, parentId=0 and levelNum=0 post a top-level comment; the content is URL-encoded,
        // because the texts are Chinese.
        client.post("app/storeContent/add?type=0&parentId=0&levelNum=0&assStoreId=" + video
                + "&content=" + URLEncoder.encode(content, "UTF-8"));
    }

    /** The player as a tap in a list opens it, and the comments sheet opened from it. */
    private View sheet() throws Exception {
        // 评论 2 matches the two comments made in setUp.
        View sheet = sheet("评论 2");
        Server.waitFor(() -> text(sheet, "沙发") != null && text(sheet, "我的旧评论") != null);
        return sheet;
    }

    /** The sheet of a video whose count shows this. */
    private View sheet(String count) throws Exception {
        // The player reads the video's assStoreId from a bundle under bundle.data.
        Bundle bundle = new Bundle();
        bundle.putLong("assStoreId", video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCVodPlayerActivity.class).putExtra("bundle.data", bundle);
        player = Robolectric.buildActivity(TCVodPlayerActivity.class, intent).setup().get();
        TextView counts = player.findViewById(R.id.comment_tv);
        // The count is awaited before the tap, so the sheet opens on a loaded video.
        Server.waitFor(() -> counts.getText().toString().equals(count));
        counts.performClick();
        Server.waitFor(() -> player.getSupportFragmentManager().findFragmentByTag("ShortVideoDialog") != null);
        // The sheet is a DialogFragment, and its dialog's decor view is the root the lookups
        // search.
        return ((DialogFragment) player.getSupportFragmentManager().findFragmentByTag("ShortVideoDialog"))
                .getDialog().getWindow().getDecorView();
    }

    @Test
    public void commentsAreReadWithTheirCount() throws Exception {
        View sheet = sheet();
        assertEquals("全部评论（2）", ((TextView) sheet.findViewById(R.id.all_comment_counts_tv)).getText().toString());
    }

    @Test
    public void commentIsAddedButNotAnEmptyOne() throws Exception {
        View sheet = sheet();
        sheet.findViewById(R.id.bar_btn_send).performClick();
        // An empty send is refused with a toast before any request is made.
        assertEquals("请输入你的评论!", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.bar_edit_text)).setText("好看");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the double-tap guard
        sheet.findViewById(R.id.bar_btn_send).performClick();
        Server.waitFor(() -> text(sheet, "好看") != null);
        assertEquals("全部评论（3）", ((TextView) sheet.findViewById(R.id.all_comment_counts_tv)).getText().toString());
        // The sheet header, the player's label and the stored commentTotal all move to 3 together.
        assertEquals("评论 3", ((TextView) player.findViewById(R.id.comment_tv)).getText().toString());
        assertEquals("3", VideoTest.stored(video, "commentTotal"));
    }

    @Test
    public void failedCommentKeepsItsTextAndSaysSo() throws Exception {
        View sheet = sheet();
        EditText input = sheet.findViewById(R.id.bar_edit_text);
        input.setText("好看");
        // Makes the next add request fail, so the send gets the busy toast.
        Server.get().failNext.add("app/storeContent/add");
        sheet.findViewById(R.id.bar_btn_send).performClick();
        Server.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // The typed text stays in the input after the failure.
        assertEquals("好看", input.getText().toString());
    }

    @Test
    public void failedLoadMoreIsAskedForAgain() throws Exception {
        // 9 more comments make 11, one more than the first page of 10.
        for (int i = 1; i <= 9; i++) {
            comment(other, "后来的" + i);
        }
        View sheet = sheet("评论 11");
        PowerfulRecyclerView pull = sheet.findViewById(R.id.am_pull_to_refresh_view);
        RecyclerView list = (RecyclerView) pull.getChildAt(0);
        Server.waitFor(() -> list.getAdapter().getItemCount() == 10);
        VideoTest.server.failNext.add("app/storeContent/list");
        pull.loadMore();
        // The failure is spent once failNext no longer holds the path, and child 1 of the pull
        // view, the footer, is hidden again.
        Server.waitFor(() -> !VideoTest.server.failNext.contains("app/storeContent/list")
                && pull.getChildAt(1).getVisibility() == View.GONE);
        // the next load-more asks for page 2 again: the oldest comment comes
        pull.loadMore();
        // Page 2 is asked for again and brings the 11th comment.
        Server.waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void ownCommentIsDeletedAndOthersAreNot() throws Exception {
        View sheet = sheet();
        // The latest dialog is kept to show that a long press on another's comment opens none.
        Dialog before = ShadowDialog.getLatestDialog();
        row(sheet, "沙发").performLongClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        row(sheet, "我的旧评论").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Server.waitFor(() -> text(sheet, "我的旧评论") == null);
        assertEquals("全部评论（1）", ((TextView) sheet.findViewById(R.id.all_comment_counts_tv)).getText().toString());
        assertEquals("评论 1", ((TextView) player.findViewById(R.id.comment_tv)).getText().toString());
        assertEquals("1", VideoTest.stored(video, "commentTotal"));
    }

    @Test
    public void commentOfADeletedAccountShowsWithoutAName() throws Exception {
        String phone = phone();
        Client gone = Client.member(phone);
        comment(gone, "注销前的评论");
        gone.post("app/destroyCaptcha");
        // The deletion code is read from the stub's outbox for that phone.
        gone.post("app/destroyUser?validateCode=" + VideoTest.server.accounts.outbox.get(phone));
        View sheet = sheet("评论 3");
        Server.waitFor(() -> text(sheet, "注销前的评论") != null);
        // A comment from a deleted account stays, with an empty name.
        assertEquals("", ((TextView) row(sheet, "注销前的评论").findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void commenterProfileOpens() throws Exception {
        View sheet = sheet();
        row(sheet, "沙发").findViewById(R.id.head_iv).performClick();
        Intent profile = shadowOf(player).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The avatar opens UserInfoActivity with the commenter's userId.
        assertEquals(other.userId, profile.getLongExtra("intent_userId", 0));
    }
}
