/*
 * Robolectric tests of groups: applying for one with a cover photo, the agent approving or
 * rejecting pending ones, and managing one's own. Groups are topics on the server. addTopic
 * creates them through a client and, when asked, has the agent approve them, and topic finds one
 * by name in the server's topic map to check its status. The screens are opened with an explicit
 * null bundle, as their callers open them. Between steps, Server.waitFor polls until the list, a
 * dialog or the server reaches the expected state.
 */
package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.work.light.sale.Client;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.time.Duration;

/** C11 apply to create a group, C13 approve or reject pending groups, C12 manage my groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    /**
     * The test application, set before each test and used to build intents and read started
     * activities.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Server.get();
        SharedPreferencesUtils.relese();
    }

    /** A screen that MyFragment or AgentTaskActivity opens, with their null bundle. */
    private <T extends Activity> T open(Class<T> type) {
        // The "intent_bundle" extra is present but null, which is what the real callers pass.
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("intent_bundle", (Bundle) null)).setup().get();
    }

    static JsonObject topic(String name) throws Exception {
        // Returns the first topic on the server whose name matches, or null when there is none.
        return Server.get().topics.values().stream().filter(t -> t.get("name").getAsString().equals(name)).findFirst().orElse(null);
    }

    static void addTopic(Client owner, String name, boolean passed) throws Exception {
        // The encoded name is sent as both the name and the content, with a literal "null" logo.
        String text = URLEncoder.encode(name, "UTF-8");
        owner.post("app/topic/add?name=" + text + "&lon=0.0&lat=0.0&topicLogo=null&content=" + text);
        if (passed) {
            // For a passed group, the agent approves it by its assTopicId.
            Client.login(Screens.AGENT, Screens.AGENT_PASSWORD).post("app/topic/approvalTopic?agreed=true&assTopicIdList="
                    + topic(name).get("assTopicId").getAsString());
        }
    }

    @Test
    public void applyForAGroupWithItsCover() throws Exception {
        Screens.signIn("13730000001");
        // The camera permission is granted so that the take-photo choice starts the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open(MyQunActivity.class).findViewById(R.id.right_button).performClick();
        ApplyChatActivity apply = Screens.next(ApplyChatActivity.class);
        apply.findViewById(R.id.right_button).performClick();
        // An empty group name is refused with a toast.
        assertEquals("群名称不能为空", ShadowToast.getTextOfLatestToast());

        // the cover: a photo, cropped, then uploaded
        apply.findViewById(R.id.perfect_head_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(app).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // Writes a 300x200 blue JPEG to temp.jpg in external storage, where the screen looks for
        // the taken photo, since the camera result below carries no data intent.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, null);
        CutImageActivity cut = Screens.next(CutImageActivity.class);
        cut.findViewById(R.id.right_button).performClick();
        // The crop screen's result code and intent are handed back to the apply screen by hand.
        shadowOf(apply).receiveResult(cut.getIntent(), shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
        Dialog uploading = ShadowDialog.getLatestDialog();
        // The upload is done once its progress dialog is no longer showing.
        Server.waitFor(() -> !uploading.isShowing());

        ((EditText) apply.findViewById(R.id.title_et)).setText("轻售交流群");
        ((EditText) apply.findViewById(R.id.content_et)).setText("买卖心得");
        apply.findViewById(R.id.right_button).performClick();
        Server.waitFor(apply::isFinishing);
        JsonObject group = topic("轻售交流群");
        // A newly applied group has status "1" and keeps its content.
        assertEquals("1", group.get("status").getAsString());
        assertEquals("买卖心得", group.get("content").getAsString());
        // The stored logo URI's path must be a file the server holds, which shows the cover was
        // uploaded.
        assertTrue(Server.get().files.containsKey(URI.create(group.get("topicLogo").getAsString()).getPath()));
    }

    @Test
    public void agentPassesAndRejectsPendingGroups() throws Exception {
        Client owner = Client.member("13730000002");
        addTopic(owner, "申请群甲", false);
        addTopic(owner, "申请群乙", false);
        Screens.signIn(Screens.AGENT, Screens.AGENT_PASSWORD);
        open(AgentTaskActivity.class).findViewById(R.id.chat_room_rl).performClick();
        ApprovalChatActivity approval = Screens.next(ApprovalChatActivity.class);
        Server.waitFor(() -> Screens.hasText(approval, "申请群甲") && Screens.hasText(approval, "申请群乙"));

        approval.findViewById(R.id.app_pass_btn).performClick();
        // Passing with nothing checked is refused with a toast.
        assertEquals("未选择任何列表", ShadowToast.getTextOfLatestToast());

        ((CheckBox) Screens.inRow(approval, "申请群甲", R.id.approval_checkbox)).setChecked(true);
        // One second of looper time passes before the pass button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        approval.findViewById(R.id.app_pass_btn).performClick();
        Server.waitFor(() -> !Screens.hasText(approval, "申请群甲"));
        // A passed group gets status "0", and a rejected one gets "4".
        assertEquals("0", topic("申请群甲").get("status").getAsString());

        ((CheckBox) Screens.inRow(approval, "申请群乙", R.id.approval_checkbox)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        approval.findViewById(R.id.app_fail_btn).performClick();
        Server.waitFor(() -> !Screens.hasText(approval, "申请群乙"));
        assertEquals("4", topic("申请群乙").get("status").getAsString());
    }

    @Test
    public void aFailedLoadMoreOfMyOrThePendingGroupsIsAskedForAgain() throws Exception {
        Client me = Screens.signIn("13730000004");
        for (int i = 1; i <= 11; i++) {
            addTopic(me, "翻页群" + i, true);
            addTopic(me, "待审翻页群" + i, false);
        }
        // My groups list shows only the eleven passed groups; the pending ones are left out.
        Screens.loadMoreAfterAFailure(open(MyQunActivity.class), R.id.review_listview, "app/topic/list", 11);
        // The cookies are cleared so the next sign-in starts a new session as the agent.
        HttpUtil.clearCookie(app);
        Screens.signIn(Screens.AGENT, Screens.AGENT_PASSWORD);
        // The expected count is every status-"1" topic the server holds, not only the eleven added
        // here.
        int pending = (int) Server.get().topics.values().stream().filter(t -> t.get("status").getAsString().equals("1")).count();
        Screens.loadMoreAfterAFailure(open(ApprovalChatActivity.class), R.id.approval_chat_recyclerview, "app/topic/unauthorizedTopic", pending);
    }

    @Test
    public void myGroupsListOpenAndRemove() throws Exception {
        Client me = Screens.signIn("13730000003");
        addTopic(me, "我的群甲", true);
        addTopic(me, "我的群乙", false);
        MyQunActivity mine = open(MyQunActivity.class);
        Server.waitFor(() -> Screens.hasText(mine, "我的群甲"));
        // The group still pending does not appear among my groups.
        assertFalse(Screens.hasText(mine, "我的群乙"));

        Screens.inRow(mine, "我的群甲", R.id.id_move_layout).performClick();
        // Tapping a group opens its QADetailActivity.
        assertEquals(QADetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A long press asks for confirmation; once confirmed, the group leaves the list and is
        // gone from the server.
        Screens.inRow(mine, "我的群甲", R.id.id_move_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Server.waitFor(() -> !Screens.hasText(mine, "我的群甲"));
        assertEquals(null, topic("我的群甲"));
    }
}
