package com.work.light.sale.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.work.light.sale.Client;
import com.work.light.sale.R;
import com.work.light.sale.Server;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.net.URLEncoder;

/** Test helper for the topic (Q&A) tests: topics and posts made by other clients, rows on screen, input. */
final class QaFixture {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private QaFixture() {
    }

    /** Starts a screen with this intent; closeAll ends it. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Ends the screens started, so their timers (the topic push renewal) stop before the next test. */
    static void closeAll() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** A topic created by this member and passed by the seeded agent; returns its id. */
    static long topic(Client owner, String name) throws Exception {
        owner.post("app/topic/add?name=" + name + "&lon=0.0&lat=0.0&content=about+" + name);
        Client agent = Client.login("13000000000", "agent123");
        long id = 0;
        for (JsonElement row : agent.post("app/topic/unauthorizedTopic?pageNum=1&pageSize=100").getAsJsonArray("rows")) {
            if (row.getAsJsonObject().get("name").getAsString().equals(name)) {
                id = row.getAsJsonObject().get("assTopicId").getAsLong();
            }
        }
        agent.post("app/topic/approvalTopic?agreed=true&assTopicIdList=" + id);
        return id;
    }

    /** A text post by this client: a question (parentId 0) or an answer; returns its id. */
    static long post(Client author, long topicId, long parentId, String text) throws Exception {
        String path = parentId == 0 ? "app/topicGroup/addGroup" : "app/topicContent/add";
        author.post(path + "?assTopicId=" + topicId + "&content=" + URLEncoder.encode(text, "UTF-8") + "&type=0&parentId=" + parentId
                + "&levelNum=" + (parentId == 0 ? 0 : 1) + "&virtualReturnType=2");
        return postId(text);
    }

    /** The id of the post with this content on the server, or 0. */
    static long postId(String content) throws Exception {
        for (JsonObject post : Server.get().topicContents.values()) {
            if (post.get("content").getAsString().equals(content)) {
                return post.get("assTopicContentId").getAsLong();
            }
        }
        return 0;
    }

    /** The list inside a PowerfulRecyclerView. */
    static RecyclerView rows(View powerful) {
        ViewGroup group = (ViewGroup) powerful;
        for (int i = 0; ; i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
    }

    /** The row on screen whose view with this id shows this text, or null. */
    static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Types this text into the input bar and presses send. */
    static void send(Activity activity, String text) {
        ((TextView) activity.findViewById(R.id.qa_input_text)).setText(text);
        activity.findViewById(R.id.bar_btn_send).performClick();
    }

    /** Holds the voice button for a second and releases it; the recording is this file content. */
    static void record(Activity activity) throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.qa_input_switch_btn).performClick();
        View voice = activity.findViewById(R.id.qa_input_voice_btn);
        long now = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Robolectric's recorder writes nothing: the recording is a file at the recorder's path
        try (FileOutputStream out = new FileOutputStream(AudioPlayer.getInstance().getPath())) {
            out.write(new byte[]{1, 2, 3});
        }
        Thread.sleep(1100);
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Picks this image file in the gallery that the input bar's image button opens. */
    static void pickImage(Activity activity, java.io.File image) throws Exception {
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        }
        activity.findViewById(R.id.qa_input_image_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image)));
    }
}
