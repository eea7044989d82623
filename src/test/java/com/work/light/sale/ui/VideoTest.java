package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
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

import java.net.URLEncoder;
import java.util.ArrayList;

/** V1-V11: the video lists, playing and buying, my videos, publishing and approving. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private static int phones;
    private static int files;

    @Before
    public void setUp() throws Exception {
        Server.get().stores.clear(); // the lists show only this test's stores
        SharedPreferencesUtils.relese();
    }

    /** A new phone number for each user that a test makes. */
    static String phone() {
        return String.valueOf(13500000000L + ++phones);
    }

    /** A video published by the client and passed by the agent (price 0: free); returns its id. */
    static long video(Client owner, String title, int price) throws Exception {
        String charge = price > 0 ? "&lightningEnable=1&lightningCoin=" + price + "&shareProportion=20" : "&lightningEnable=0";
        JsonObject store = owner.post("wb/store/addVideo?mainTitle=" + URLEncoder.encode(title, "UTF-8")
                + "&mainImage=http://f/c.jpg&subImage=http://f/" + files++ + ".mp4" + charge).getAsJsonObject("data");
        Client.login("13000000000", "agent123").post("wb/store/changeStatus?status=0&assStoreId=" + store.get("assStoreId"));
        return store.get("assStoreId").getAsLong();
    }

    /** The rows of a pull-to-refresh list. */
    static RecyclerView rows(Activity activity, int id) {
        ViewGroup list = activity.findViewById(id);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) list.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    /** The view showing this text, or null. */
    static View text(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The row (id_move_layout) that shows this text. */
    static View row(Activity activity, String text) {
        View view = text(activity, text);
        while (view.getId() != R.id.id_move_layout) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void browseVideosWithRefreshAndLoadMore() throws Exception {
        Client owner = Client.member(phone());
        for (int i = 1; i <= 11; i++) {
            video(owner, "浏览" + i, 0);
        }
        owner.post("wb/store/addVideo?mainTitle=" + URLEncoder.encode("待审", "UTF-8") + "&mainImage=http://f/c.jpg&subImage=http://f/v.mp4&lightningEnable=0");
        Client.app(phone());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = rows(main, R.id.video_list_listview);
        // newest first, ten a page, only passed videos
        Server.waitFor(() -> list.getAdapter().getItemCount() == 10);
        PowerfulRecyclerView pull = main.findViewById(R.id.video_list_listview);
        pull.loadMore();
        Server.waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(text(main, "浏览11") != null && text(main, "待审") == null);
        video(owner, "浏览12", 0);
        pull.autoRefresh();
        Server.waitFor(() -> text(main, "浏览12") != null);
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
