/*
 * Exercises the space lists, the user's own spaces, search and the agent's approval screen, and
 * provides the phone() and space() helpers the other UI tests import. space() publishes through
 * the same server calls as the web client and, unless the space is left pending, has the agent
 * account pass it, returning the stored object that later server changes update. Each test first
 * clears the server's stores so lists and counts see only its own spaces, and builds screens with
 * Robolectric, waiting on the server-backed lists until they show the expected rows.
 */
package com.work.light.sale.ui;

import static com.work.light.sale.ui.VideoTest.rows;
import static com.work.light.sale.ui.VideoTest.row;
import static com.work.light.sale.ui.VideoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** S1-S3, S14-S16: the space lists (home tab, one user's, search, mine), publishing and approving. */
@RunWith(RobolectricTestRunner.class)
public class SpaceTest {
    /**
     * Counts phone numbers handed out; static, so numbers stay distinct across the tests that
     * share this class.
     */
    private static int phones;
    /** Where the pictures are (none is there: they never load, as on a slow network). */
    static final String IMG = System.getProperty("light.sale.base_url") + "light-sale/none/";

    @Before
    public void setUp() throws Exception {
        Server.get().stores.clear(); // the lists show only this test's spaces
        SharedPreferencesUtils.relese();
    }

    /** A new phone number for each user that a test makes. */
    static String phone() {
        // Pre-increments before adding, so the first call gives 13660000001 and the second
        // 13660000002.
        return String.valueOf(13660000000L + ++phones);
    }

    /** A space that the owner publishes on the web (app/store/add); passed by the agent unless pending. */
    static JsonObject space(Client owner, String title, String more, boolean pass) throws Exception {
        // The title also yields the subtitle with "副标题" appended; more is appended unencoded, so
        // callers must start it with "&" and encode their own values.
        JsonObject store = owner.post("app/store/add?type=img&mainTitle=" + URLEncoder.encode(title, "UTF-8")
                + "&subTitle=" + URLEncoder.encode(title + "副标题", "UTF-8") + "&graphicDetails=" + URLEncoder.encode("<p>图文详情</p>", "UTF-8") + more).getAsJsonObject("data");
        if (pass) {
            // The agent account sets status 0, which is the passed state that
            // agentPassesAndRejectsSpaces checks.
            Client.login("13000000000", "agent123").post("wb/store/changeStatus?status=0&assStoreId=" + store.get("assStoreId"));
        }
        // Returns the server's stored object rather than the add response, so callers later see
        // stock, status and other changes the server makes.
        return Server.get().stores.get(store.get("assStoreId").getAsLong());
    }

    @Test
    public void homeTabListsPassedSpacesAndOpensOne() throws Exception {
        Client owner = Client.member(phone());
        // Two main images and a stock of 5, checked later through the pager count and the stock
        // text.
        JsonObject store = space(owner, "春茶", "&mainImage=" + IMG + "a.jpg," + IMG + "b.jpg&invAmount=5", true);
        space(owner, "待审空间", "", false);
        Client viewer = Client.app(phone());
        // The viewer's copy also exists on the server, so the count below shows that copies are
        // left out.
        viewer.post("app/store/shareInMyStore?assStoreId=" + store.get("assStoreId"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.fistview_apsts)).setCurrentItem(2);
        RecyclerView list = rows(main, R.id.space_list_listview);
        // passed originals only: not the pending one, not the viewer's copy
        Server.waitFor(() -> text(main, "春茶副标题") != null);
        // Exactly one row: the pending space and the copy are both left out.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(text(main, "待审空间"));

        row(main, "春茶").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(store.get("assStoreId").getAsLong(), open.getLongExtra("assStoreId", 0));
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, open).setup().get();
        Server.waitFor(() -> text(detail, "用户" + owner.userId) != null && text(detail, "春茶副标题") != null);
        // One pager page for each of the two main images.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.hacky_view_pager)).getAdapter().getCount());
        assertTrue(((TextView) detail.findViewById(R.id.kucun_tv)).getText().toString().endsWith("5"));
        assertTrue(text(detail, "图文详情") != null);
    }

    @Test
    public void failedLoadMoreIsAskedAgain() throws Exception {
        Client owner = Client.member(phone());
        // Eleven spaces so the list needs a second page, where the forced failure and the retry
        // take place.
        for (int i = 1; i <= 11; i++) {
            space(owner, "重试" + i, "", true);
        }
        Client.app(phone());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.fistview_apsts)).setCurrentItem(2);
        // Fails the named list call on load more and expects all 11 rows once it is asked again.
        Screens.loadMoreAfterAFailure(main, R.id.space_list_listview, "app/store/listAnon", 11);
    }

    @Test
    public void oneUsersSpacesWithTheirCopies() throws Exception {
        Client owner = Client.member(phone());
        Client other = Client.member(phone());
        space(owner, "自己的", "", true);
        JsonObject copied = space(other, "别人的", "", true);
        space(other, "不相干", "", true);
        // The owner copies the other member's space, so the owner's list holds one own space and
        // one copy.
        owner.post("app/store/shareInMyStore?assStoreId=" + copied.get("assStoreId"));
        Client.app(phone());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("intent_userId", owner.userId);
        Activity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        Server.waitFor(() -> text(info, "自己的") != null && text(info, "别人的") != null);
        // The other member's space that was not copied stays off the owner's list.
        assertNull(text(info, "不相干"));
        // the copy is marked as shared
        assertEquals(View.VISIBLE, row(info, "别人的").findViewById(R.id.is_share_tv).getVisibility());
    }

    @Test
    public void searchSpacesByTitleAndClear() throws Exception {
        Client owner = Client.member(phone());
        space(owner, "龙井新茶", "", true);
        space(owner, "普洱", "", true);
        Client.app(phone());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((ViewPager) search.findViewById(R.id.search_apsts)).setCurrentItem(3);
        ((EditText) search.findViewById(R.id.search_et)).setText("龙井");
        Server.waitFor(() -> text(search, "龙井新茶") != null);
        assertNull(text(search, "普洱"));
        // an emptied box clears the results on screen
        ((EditText) search.findViewById(R.id.search_et)).setText("");
        Server.waitFor(() -> text(search, "龙井新茶") == null);
    }

    @Test
    public void mySpacesOpenAndDeleteACopy() throws Exception {
        Client other = Client.member(phone());
        JsonObject source = space(other, "原空间", "", true);
        Client me = Client.app(phone());
        space(me, "我发布的", "", true);
        // My list then holds my own published space and one copy.
        me.post("app/store/shareInMyStore?assStoreId=" + source.get("assStoreId"));
        Activity mine = Robolectric.buildActivity(MySpaceActivity.class).setup().get();
        RecyclerView list = rows(mine, R.id.review_listview);
        Server.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // the copy opens its source, without the buy bar
        View copy = row(mine, "原空间");
        // The cover, not the whole row, opens the space.
        copy.findViewById(R.id.shop_cover_iv).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(source.get("assStoreId").getAsLong(), open.getLongExtra("assStoreId", 0));
        // The default is true, so reading false proves the extra was sent as false.
        assertFalse(open.getBooleanExtra("is_approval", true));
        // a long press deletes my copy, not the source
        copy.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Server.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(Server.get().stores.containsKey(source.get("assStoreId").getAsLong()));
        // Only the copy was removed: the source and my own published space remain.
        assertEquals(2, Server.get().stores.size());
    }

    @Test
    public void aFailedLoadMoreOfMyOrThePendingSpacesIsAskedForAgain() throws Exception {
        Client me = Client.app(phone());
        for (int i = 1; i <= 11; i++) {
            space(me, "翻页空间" + i, "", true);
            // Eleven passed and eleven pending spaces, so both my list and the agent's pending
            // list need a second page.
            space(me, "待审翻页" + i, "", false);
        }
        Screens.loadMoreAfterAFailure(Robolectric.buildActivity(MySpaceActivity.class).setup().get(), R.id.review_listview, "app/store/listAnon", 11);
        // The pending list is the agent's screen, so the agent account signs in before it is
        // opened.
        VideoTest.signIn("13000000000", "agent123");
        Screens.loadMoreAfterAFailure(Robolectric.buildActivity(ApprovalSpaceActivity.class).setup().get(),
                R.id.approval_video_recyclerview, "app/store/listAnon", 11);
    }

    @Test
    public void publishHintCopiesTheWebAddress() throws Exception {
        Client.app(phone());
        MySpaceActivity mine = Robolectric.buildActivity(MySpaceActivity.class).setup().get();
        // The right text button on my spaces opens the publishing hint.
        mine.getRightTextButton().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Its copy button puts the web publishing address on the clipboard and confirms with a
        // toast.
        dialog.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h5.app.example/?showPc=true#/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agentPassesAndRejectsSpaces() throws Exception {
        Client owner = Client.member(phone());
        long pass = space(owner, "待通过", "", false).get("assStoreId").getAsLong();
        long reject = space(owner, "待驳回", "", false).get("assStoreId").getAsLong();
        VideoTest.signIn("13000000000", "agent123");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_apsts)).setCurrentItem(2);
        View agent = main.findViewById(R.id.agent_layout);
        // The entry turns visible only after the agent's profile has loaded.
        Server.waitFor(() -> agent.getVisibility() == View.VISIBLE);
        agent.performClick();
        Activity tasks = Robolectric.buildActivity(AgentTaskActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        tasks.findViewById(R.id.space_approval_rl).performClick();
        Activity approval = Robolectric.buildActivity(ApprovalSpaceActivity.class, shadowOf(tasks).getNextStartedActivity()).setup().get();
        RecyclerView list = rows(approval, R.id.approval_video_recyclerview);
        // Both pending spaces are listed for the agent.
        Server.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // the cover opens the space; its header has a height though the list never measured it
        row(approval, "待驳回").findViewById(R.id.shop_cover_iv).performClick();
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, shadowOf(approval).getNextStartedActivity()).setup().get();
        assertTrue(((AppBarLayout) detail.findViewById(R.id.app_bar)).getLayoutParams().height > 0);

        // Passing removes the row and confirms with a toast; the list shrinks to one.
        row(approval, "待通过").findViewById(R.id.app_pass_btn).performClick();
        Server.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        row(approval, "待驳回").findViewById(R.id.app_fail_btn).performClick();
        Server.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("0", Server.get().stores.get(pass).get("status").getAsString());
        // Passed spaces get status 0 and rejected ones status 4.
        assertEquals("4", Server.get().stores.get(reject).get("status").getAsString());
    }

    @Test
    public void agentPagesPendingSpacesWithTheirOwners() throws Exception {
        // the oldest space, alone on page 2, is by a user with nothing on page 1
        Client early = Client.member(phone());
        // Made first, so it is the oldest and ends up as the only row on the second page.
        space(early, "早到的空间", "", false);
        Client owner = Client.member(phone());
        for (int i = 2; i <= 11; i++) {
            space(owner, "待审" + i, "", false);
        }
        VideoTest.signIn("13000000000", "agent123");
        Activity approval = Robolectric.buildActivity(ApprovalSpaceActivity.class).setup().get();
        RecyclerView list = rows(approval, R.id.approval_video_recyclerview);
        // The first page holds 10 spaces.
        Server.waitFor(() -> list.getAdapter().getItemCount() == 10);
        ((PowerfulRecyclerView) approval.findViewById(R.id.approval_video_recyclerview)).loadMore();
        Server.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Scrolls to row 10 so it is bound and its text can be found.
        list.scrollToPosition(10);
        Server.waitFor(() -> text(approval, "早到的空间") != null);
        // The owner name on a row that arrived alone on page 2 comes from a user with no rows on
        // page 1.
        assertEquals("用户" + early.userId, ((TextView) row(approval, "早到的空间").findViewById(R.id.name_tv)).getText().toString());
    }
}
