package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.work.light.sale.Client;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The topic lists of the Home tab's first sub-tab (PubChatFragment): top and bottom lists, follow, open. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {
    @Before
    public void setUp() throws Exception {
        Server.get();
        SharedPreferencesUtils.relese();
    }

    /** A topic created by this member and passed by the seeded agent; returns its id. */
    public static long topic(Client owner, String name) throws Exception {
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

    @Test
    public void homeListsTopicsFollowedOnTopAndOpensOne() throws Exception {
        Client owner = Client.member("13900000101");
        long older = topic(owner, "Older");
        long newer = topic(owner, "Newer");
        Client me = Client.app("13900000102");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = rows(main.findViewById(R.id.review_listview));
        Server.waitFor(() -> position(list, "Older") > position(list, "Newer") && position(list, "Newer") >= 0);

        // long press: set on top, the topic moves to the top list
        list.findViewHolderForAdapterPosition(position(list, "Older")).itemView.findViewById(R.id.id_move_layout).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_btn).performClick();
        Server.waitFor(() -> position(list, "Older") == 0);
        JsonObject top = me.post("app/topic/topList").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(older, top.get("assTopicId").getAsLong());
        assertTrue(top.get("top").getAsBoolean());

        // tap: the topic opens with its owner
        list.findViewHolderForAdapterPosition(position(list, "Newer")).itemView.findViewById(R.id.id_move_layout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(QADetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newer, open.getLongExtra("assTopicId", 0));
        assertEquals(owner.userId, open.getLongExtra("userId", 0));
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

    /** The row's position in the list by the topic's name, or -1. */
    static int position(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView nameTV = row.findViewById(R.id.name_tv);
            if (nameTV != null && name.contentEquals(nameTV.getText())) {
                return list.getChildAdapterPosition(row);
            }
        }
        return -1;
    }
}
