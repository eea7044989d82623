/*
 * Robolectric tests for the search screens: SearchActivity reached from the home search box,
 * AddFriendActivity, and SearchActivity2 used as a picker that returns result code 1003. Content
 * is seeded by member clients posting to the in-process Server, and store() has the agent change
 * each new store's status before the app searches. Each test waits with Server.waitFor until a
 * view shows the expected text. It then clicks a row or tab and checks the started intent, the
 * result set or the visible views.
 */
package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

/** C7 find a user by name, C8 search with its four tabs, C9 the search-term picker. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        // Touches the shared Server before anything posts to it, then calls
        // SharedPreferencesUtils.relese before the test signs in.
        Server.get();
        SharedPreferencesUtils.relese();
    }

    /** A store (video or space) of this owner, passed by the agent. */
    private static void store(Client owner, String path, String title) throws Exception {
        // The path must end with the mainTitle= parameter, since the encoded title is appended as
        // its value.
        owner.post(path + URLEncoder.encode(title, "UTF-8"));
        // Finds the new store by its title in the server's map; get() throws if no store has that
        // title.
        String id = Server.get().stores.values().stream().filter(s -> s.get("mainTitle").getAsString().equals(title))
                .findFirst().get().get("assStoreId").getAsString();
        // A fresh agent login posts the status change for that store id.
        Client.login(Screens.AGENT, Screens.AGENT_PASSWORD).post("wb/store/changeStatus?status=0&assStoreId=" + id);
    }

    @Test
    public void homeSearchFindsUsersGroupsVideosAndSpaces() throws Exception {
        Client owner = Client.member("13750000001");
        // The group, the video and the space all contain 相机, so one term gives one hit on each of
        // tabs 1 to 3.
        GroupTest.addTopic(owner, "相机交流群", true);
        store(owner, "wb/store/addVideo?lightningEnable=0&mainImage=http://x/c.jpg&subImage=http://x/v.mp4&mainTitle=", "相机评测");
        store(owner, "app/store/add?type=img&mainTitle=", "相机小店");
        Screens.signIn("13750000002");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        EditText home = main.get().findViewById(R.id.search_et);
        // Clicking the home box with text in it starts SearchActivity; Screens.next then builds it
        // from that intent, so the typed name arrives with it.
        home.setText("用户" + owner.userId);
        home.performClick();
        main.pause().stop().destroy();
        SearchActivity search = Screens.next(SearchActivity.class);
        Server.waitFor(() -> Screens.hasText(search, "用户" + owner.userId, R.id.friend_list_name));

        ((EditText) search.findViewById(R.id.search_et)).setText("相机");
        ViewPager pager = search.findViewById(R.id.search_apsts);
        String[] found = {"相机交流群", "相机评测", "相机小店"};
        // Tab n of the strip is matched with found[n - 1]: the group, then the video, then the
        // space.
        for (int tab = 1; tab <= 3; tab++) {
            search.mAPSTS.getChildAt(tab).performClick();
            String title = found[tab - 1];
            Server.waitFor(() -> Screens.hasText(search, title));
        }
        // Clicking the tabs moved the pager, so after the loop it sits on the last of them.
        assertEquals(3, pager.getCurrentItem());
        // the passed video and space would show in other lists
        Server.get().stores.values().removeIf(store -> store.get("userId").getAsLong() == owner.userId);
    }

    @Test
    public void searchMadeAgainFindsByItsTypedText() throws Exception {
        Client owner = Client.member("13750000006");
        Screens.signIn("13750000007");
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        ((EditText) search.get().findViewById(R.id.search_et)).setText("用户" + owner.userId);
        // recreate rebuilds the screen; the result must still come from the text that was typed
        // before.
        search.recreate();
        Server.waitFor(() -> Screens.hasText(search.get(), "用户" + owner.userId, R.id.friend_list_name));
    }

    @Test
    public void addFriendFindsAUserByNameAndOpensTheProfile() throws Exception {
        Client friend = Client.member("13750000003");
        Screens.signIn("13750000004");
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ListView list = add.findViewById(R.id.search_list);
        ((EditText) add.findViewById(R.id.search_et)).setText("用户" + friend.userId);
        // Exactly one row must match, so the click below opens that user.
        Server.waitFor(() -> list.getAdapter().getCount() == 1 && Screens.hasText(add, "用户" + friend.userId, R.id.friend_list_name));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = shadowOf(add).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the clicked user's id as intent_userId.
        assertEquals(friend.userId, profile.getLongExtra("intent_userId", 0));

        ((EditText) add.findViewById(R.id.search_et)).setText("无此用户");
        // A name with no match shows the no-data view and hides the list.
        Server.waitFor(() -> add.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void pickerReturnsAShopOrTheTypedTerm() throws Exception {
        Screens.signIn("13750000005");
        // intent_shopFlag 1 makes the picker list shops only.
        Intent shops = new Intent(RuntimeEnvironment.getApplication(), SearchActivity2.class).putExtra("intent_shopFlag", 1);
        SearchActivity2 picker = Robolectric.buildActivity(SearchActivity2.class, shops).setup().get();
        ListView list = picker.findViewById(R.id.search_list);
        ((EditText) picker.findViewById(R.id.search_et)).setText("小轻");
        // the shops of that name, not the other users
        Server.waitFor(() -> Screens.hasText(picker, "小轻数码店", R.id.friend_list_name));
        // A user whose name also contains 小轻 is left out of the shop results.
        assertFalse(Screens.hasText(picker, "客服小轻", R.id.friend_list_name));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Clicking a shop row sets result code 1003 with shop flag 1 and the shop's name.
        assertEquals(1003, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(1, result.getIntExtra("result_shopFlag", -1));
        assertEquals("小轻数码店", result.getStringExtra("result_name"));

        SearchActivity2 general = Robolectric.buildActivity(SearchActivity2.class).setup().get();
        EditText term = general.findViewById(R.id.search_et);
        // A general picker with no flag takes the typed term on the IME search action, trimmed
        // from " 相机 " to "相机", with flag 0.
        term.setText(" 相机 ");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1003, shadowOf(general).getResultCode());
        assertEquals(0, shadowOf(general).getResultIntent().getIntExtra("result_shopFlag", -1));
        assertEquals("相机", shadowOf(general).getResultIntent().getStringExtra("result_name"));
    }
}
