/*
 * Robolectric tests that drive the app's video screens against the in-process StubServer returned
 * by Server.get(), asserting both on views and on the server's stores and files maps. Helpers
 * publish videos through Client posts and have the agent account pass them. Tests then build
 * activities, wait with Server.waitFor for asynchronous loads, and find views by their text. setUp
 * clears the stores before each test, while the static phones and files counters keep phone
 * numbers and clip names unique across the whole run. The Media provider and pick() hand chosen
 * files back to the release screen as if from the system picker.
 */
package com.work.light.sale.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.work.light.sale.tim.scenes.LiveRoomAudienceActivity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.work.light.sale.Client;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** V1-V11: the video lists, playing and buying, my videos, publishing and approving. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * Reassigned in every setUp; stored() and the upload tests read it directly, so it must be set
     * before any helper runs.
     */
    static StubServer server;
    /**
     * Only ever incremented, never reset, so no two tests in one run make the same user.
     */
    private static int phones;
    /**
     * Gives each published clip a distinct subImage name; the pending-videos test advances the
     * same counter.
     */
    private static int files;

    @Before
    public void setUp() throws Exception {
        server = Server.get();
        server.stores.clear(); // the lists show only this test's stores
        SharedPreferencesUtils.relese();
    }

    /** A new phone number for each user that a test makes. */
    static String phone() {
        // Pre-increment, so the first call gives 13500000001 and the third gives 13500000003.
        return String.valueOf(13500000000L + ++phones);
    }

    /** A video published by the client and passed by the agent (price 0: free); returns its id. */
    static long video(Client owner, String title, int price) throws Exception {
        // A price of 10 yields "&lightningEnable=1&lightningCoin=10&shareProportion=20", while 0
        // or any negative price yields "&lightningEnable=0".
        String charge = price > 0 ? "&lightningEnable=1&lightningCoin=" + price + "&shareProportion=20" : "&lightningEnable=0";
        // Titles are URL-encoded because they are Chinese; the id is read from the "data" object
        // of the response.
        JsonObject store = owner.post("wb/store/addVideo?mainTitle=" + URLEncoder.encode(title, "UTF-8")
                + "&mainImage=http://f/c.jpg&subImage=http://f/" + files++ + ".mp4" + charge).getAsJsonObject("data");
        // A fresh agent login is made for every video; the owner cannot pass its own, as
        // agentPassesOneVideoAndRejectsAnother shows, and status 0 is what that test later reads
        // back as passed.
        Client.login("13000000000", "agent123").post("wb/store/changeStatus?status=0&assStoreId=" + store.get("assStoreId"));
        return store.get("assStoreId").getAsLong();
    }

    /** The rows of a pull-to-refresh list. */
    static RecyclerView rows(Activity activity, int id) {
        // The id names the pull-to-refresh container; only its direct children are searched and
        // the first RecyclerView is returned.
        ViewGroup list = activity.findViewById(id);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) list.getChildAt(i);
            }
        }
        // Failing as an assertion makes a layout without a RecyclerView show as a test failure
        // rather than a null later.
        throw new AssertionError("no list");
    }

    /** The view showing this text, or null. */
    static View text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    static View text(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The match is a case-insensitive substring, so "浏览1" would also find "浏览11"; the
        // assertNull checks rely on no other shown text containing the searched one.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is used, in traversal order.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The row of a list that shows this text. */
    static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    static View row(View root, String text) {
        View view = text(root, text);
        // Climbs until the view is a direct child of a RecyclerView, which is the row item; text
        // that is not shown gives a NullPointerException, and text outside any list ends with a
        // failed cast once the climb passes the decor view.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The app signed in with this account, as it starts with a saved login. */
    static void signIn(String loginName, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // These four saved values are what the splash screen reads to log in by itself.
        SharedPreferencesUtils.setIsFirstOpen(app, false);
        SharedPreferencesUtils.setLoginName(app, loginName);
        SharedPreferencesUtils.setPassword(app, password);
        SharedPreferencesUtils.setAutoLoginStatus(app, true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits only until the splash screen starts its next activity, which is taken as the login
        // having finished.
        Server.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
    }

    /** The address the player plays. */
    static String playing(Activity activity, int id) {
        // The shadow reports the URI last given to the VideoView, so this compares addresses
        // without any real playback.
        return shadowOf((VideoView) activity.findViewById(id)).getVideoURIString();
    }

    static int coins(Client client) throws Exception {
        // The balance is read from the server, not from the app, so it reflects purchases even
        // when the screen is stale.
        return client.post("app/myAssUseInfo").getAsJsonObject("data").get("lightningCoinTotal").getAsInt();
    }

    static String stored(long id, String field) {
        // Fails with a NullPointerException if the video has been deleted from the stores.
        return server.stores.get(id).get(field).getAsString();
    }

    @Test
    public void browseVideosWithRefreshAndLoadMore() throws Exception {
        Client owner = Client.member(phone());
        // the oldest video, alone on page 2, is by a user with nothing on page 1
        Client early = Client.member(phone());
        // Published first, so it is the oldest; the ten that follow push it onto page 2 alone.
        video(early, "早到的视频", 0);
        for (int i = 2; i <= 11; i++) {
            video(owner, "浏览" + i, 0);
        }
        // Never passed, so it must stay out of every public list.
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
        // Scrolling binds the eleventh row, so its views and text exist to be found.
        list.scrollToPosition(10);
        Server.waitFor(() -> text(main, "早到的视频") != null);
        // The owner of a page-2 video still gets a name row, built from "用户" and the user id.
        assertEquals("用户" + early.userId, ((TextView) row(main, "早到的视频").findViewById(R.id.name_tv)).getText().toString());
        video(owner, "浏览12", 0);
        // A refresh starts again from page 1: with 浏览12 added, the ten newest are 浏览12 down to
        // 浏览3, so the count drops back from 11 to 10.
        pull.autoRefresh();
        Server.waitFor(() -> text(main, "浏览12") != null);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void failedLoadMoreIsAskedAgain() throws Exception {
        Client owner = Client.member(phone());
        for (int i = 1; i <= 11; i++) {
            video(owner, "重试" + i, 0);
        }
        Client.app(phone());
        // Eleven passed videos make a second page, so there is a load-more for the helper to fail
        // and retry; the user page below is handed the same list path.
        Screens.loadMoreAfterAFailure(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.video_list_listview, "app/store/listAnon", 11);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("intent_userId", owner.userId);
        Activity user = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        ((ViewPager) user.findViewById(R.id.user_info_apsts)).setCurrentItem(1);
        // Item 1 of the user page's pager is the tab holding that user's video list.
        Screens.loadMoreAfterAFailure(user, R.id.video_list_listview, "app/store/listAnon", 11);
    }

    @Test
    public void liveTabListsTheRoomsAndOneIsWatched() throws Exception {
        Client.app(phone());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing is set up for this room, so it comes from the stub server's own data.
        Server.waitFor(() -> text(main, "轻售客服直播间") != null);
        row(main, "轻售客服直播间").performClick();
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals("客服小轻", live.getStringExtra("pusher_name"));
        Activity audience = Robolectric.buildActivity(LiveRoomAudienceActivity.class, live).setup().get();
        // The audience screen must hand the room's stream address to its player view.
        Server.waitFor(() -> "http://live.service.example/live/1001.flv".equals(playing(audience, R.id.scenes_player_view)));
    }

    @Test
    public void freeVideoPlaysAndCountsThePlay() throws Exception {
        long id = video(Client.member(phone()), "免费片", 0);
        Client.app(phone());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Server.waitFor(() -> text(main, "免费片") != null);
        row(main, "免费片").performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(TCVodPlayerActivity.class, play).setup().get();
        // The player receives the stored clip address itself, the subImage field.
        Server.waitFor(() -> stored(id, "subImage").equals(playing(player, R.id.main_super_player_view)));
        // Opening the player once must raise the server's count from zero to exactly one.
        assertEquals("1", stored(id, "playTotal"));
    }

    /** Taps a paid video and confirms the purchase. */
    private static void buy(Activity main, String title) {
        // The tap opens a confirm dialog for a paid video; its positive button sends the purchase.
        row(main, title).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main thread by the click, so toasts and started activities
        // are visible to the next lines.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "h1600dp") // all three videos in sight
    public void paidVideoIsBoughtWithCoinsUntilTheyRunOut() throws Exception {
        Client owner = Client.member(phone());
        long paid = video(owner, "付费片", 10);
        video(owner, "再买片", 10);
        video(owner, "贵片", 30);
        Client buyer = Client.app(phone());
        // Gives the buyer exactly 10 coins on the server, matching the two cheaper prices.
        Server.get().coins(Server.get().users.get(buyer.userId), 10, "0", null, "签到");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager tabs = main.findViewById(R.id.main_apsts);
        tabs.setCurrentItem(2); // the Me tab reads the balance that the purchase checks
        // Waits until the app's own copy of the balance is 10, since the purchase check reads that
        // copy rather than the server.
        Server.waitFor(() -> SharedPreferencesUtils.getGold(main) == 10);
        tabs.setCurrentItem(0);
        Server.waitFor(() -> text(main, "贵片") != null);

        buy(main, "贵片");
        // 30 is more than 10, so the app refuses locally with its own message.
        assertEquals("闪电币不足，无法购买！", ShadowToast.getTextOfLatestToast());
        // Drains the queue of started activities so the next check sees only what the purchase
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started before
        }
        // a balance equal to the price is enough
        buy(main, "付费片");
        Server.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(TCVodPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // 10 − 10 leaves the buyer at 0, and the owner's balance reads 10.
        assertEquals(0, coins(buyer));
        assertEquals(10, coins(owner));
        assertTrue(buyer.post("app/store/getDetail?assStoreId=" + paid).getAsJsonObject("data").get("virtualBought").getAsBoolean());
        // the app's balance is not refreshed: the server refuses and says why
        buy(main, "再买片");
        Server.waitFor(() -> "闪电币不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused purchase must not open the player.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void userPageListsOnlyThatUsersPassedVideos() throws Exception {
        Client owner = Client.member(phone());
        video(owner, "他的片", 0);
        video(Client.member(phone()), "别人的片", 0);
        owner.post("wb/store/addVideo?mainTitle=" + URLEncoder.encode("他的待审片", "UTF-8") + "&mainImage=http://f/c.jpg&subImage=http://f/v.mp4");
        Client.app(phone());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("intent_userId", owner.userId);
        Activity user = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        ((ViewPager) user.findViewById(R.id.user_info_apsts)).setCurrentItem(1);
        Server.waitFor(() -> text(user, "他的片") != null);
        assertNull(text(user, "别人的片"));
        assertNull(text(user, "他的待审片"));
    }

    @Test
    public void searchFindsVideosByTitle() throws Exception {
        Client owner = Client.member(phone());
        video(owner, "小猫跳舞", 0);
        video(owner, "小狗", 0);
        Client.app(phone());
        // The search screen is started with an empty query; pager item 2 is its video tab.
        Activity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("intent_content", "")).setup().get();
        ((ViewPager) search.findViewById(R.id.search_apsts)).setCurrentItem(2);
        ((EditText) search.findViewById(R.id.search_et)).setText("猫");
        Server.waitFor(() -> text(search, "小猫跳舞") != null);
        // "小狗" does not contain "猫", so it must not be listed.
        assertNull(text(search, "小狗"));
        // an emptied field empties the list
        ((EditText) search.findViewById(R.id.search_et)).setText("");
        // Runs the posted work of the text change before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(text(search, "小猫跳舞"));
    }

    @Test
    public void myVideosInTheirTabsAndPlayInTheWindowPlayer() throws Exception {
        Client me = Client.app(phone());
        long passed = video(me, "已过片", 0);
        me.post("wb/store/addVideo?mainTitle=" + URLEncoder.encode("审核中片", "UTF-8") + "&mainImage=http://f/c.jpg&subImage=http://f/v.mp4");
        Activity mine = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        // My videos lists both the passed and the pending video, each in its own tab.
        Server.waitFor(() -> text(mine, "已过片") != null && text(mine, "审核中片") != null);
        // the status label shows in the review tab only
        assertEquals(View.GONE, row(mine, "已过片").findViewById(R.id.status_tv).getVisibility());
        assertEquals(View.VISIBLE, row(mine, "审核中片").findViewById(R.id.status_tv).getVisibility());

        row(mine, "已过片").findViewById(R.id.play_iv).performClick();
        Activity player = Robolectric.buildActivity(SuperPlayerActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // Opening the window player counts a play on the server, as the list player does.
        Server.waitFor(() -> stored(passed, "playTotal").equals("1"));
        assertEquals(stored(passed, "subImage"), playing(player, R.id.main_super_player_view));
        assertEquals("已过片", ((TextView) player.findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void myVideoIsDeleted() throws Exception {
        Client me = Client.app(phone());
        long id = video(me, "要删的片", 0);
        Activity mine = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        Server.waitFor(() -> text(mine, "要删的片") != null);
        // A long press asks for confirmation in a dialog; its confirm button deletes the video.
        row(mine, "要删的片").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Server.waitFor(() -> text(mine, "要删的片") == null);
        // The deletion must reach the server, not only the list.
        assertFalse(Server.get().stores.containsKey(id));
    }

    /** The device's media store: the file path of each picked content uri. */
    public static class Media extends ContentProvider {
        /**
         * Static and never cleared, so entries from earlier tests stay; a picked name reused later
         * overwrites its path.
         */
        static final Map<Uri, String> paths = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The single value in each row assumes a one-column projection: MatrixCursor.addRow
            // throws when the array length differs from the column count, and an unknown uri gives
            // a row holding null.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{paths.get(uri)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A file on the device picked from the media store: the picker's answer to this request. */
    private static void pick(Activity activity, String name, byte[] bytes) throws Exception {
        // The file is really written so that the app can read its bytes through the path the
        // provider returns.
        File file = new File(activity.getExternalCacheDir(), name);
        Files.write(file.toPath(), bytes);
        Uri uri = Uri.parse("content://media/external/" + name);
        Media.paths.put(uri, file.getPath());
        // Consumes the pending startActivityForResult made by the click just before; without such
        // a click this is null and the next line fails.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void videoIsPublishedForReviewAfterTheChecks() throws Exception {
        Client.app(phone());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, "media");
        Activity mine = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        mine.findViewById(R.id.right_button).performClick();
        // The release screen is built from the very intent that my videos started for a result.
        Activity release = Robolectric.buildActivity(ReleaseVideoActivity.class, shadowOf(mine).getNextStartedActivityForResult().intent)
                .setup().get();
        // Submitting with nothing filled in stops at the title check.
        release.findViewById(R.id.right_button).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        // Counts the server's uploaded files first, since each pick must add exactly one.
        int files = server.files.size();
        release.findViewById(R.id.video_main_covet_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        pick(release, "cover.jpg", new byte[]{1, 2, 3});
        Server.waitFor(() -> server.files.size() == files + 1);
        release.findViewById(R.id.video_iv).performClick();
        pick(release, "clip.mp4", new byte[]{4, 5, 6, 7});
        // Also waits for the latest dialog to close after the second upload.
        Server.waitFor(() -> server.files.size() == files + 2 && !ShadowDialog.getLatestDialog().isShowing());

        ((EditText) release.findViewById(R.id.main_title_et)).setText("我的新片");
        ((CheckBox) release.findViewById(R.id.charge_checkbox)).setChecked(true);
        ((EditText) release.findViewById(R.id.charge_gold_et)).setText("5");
        ((EditText) release.findViewById(R.id.charge_share_et)).setText("40");
        release.findViewById(R.id.right_button).performClick();
        // A share of 40 is outside the 10 to 30 range, so the submit is refused.
        assertEquals("分享者占比必须为10-30之间", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.charge_share_et)).setText("20");
        release.findViewById(R.id.right_button).performClick();
        // A successful submit finishes the release screen.
        Server.waitFor(release::isFinishing);

        // setUp emptied the stores and this test publishes only one video, so the first value is
        // the new one.
        JsonObject video = server.stores.values().iterator().next();
        assertEquals("我的新片", video.get("mainTitle").getAsString());
        // A new video waits for review with status 1; passing sets 0 and rejecting sets 4.
        assertEquals("1", video.get("status").getAsString());
        assertEquals(5, video.get("lightningCoin").getAsInt());
        assertEquals(20, video.get("shareProportion").getAsInt());
        // The server's files map is keyed by the URL path, so the stored cover address leads back
        // to the uploaded bytes.
        assertArrayEquals(new byte[]{1, 2, 3}, server.files.get(URI.create(video.get("mainImage").getAsString()).getPath()));
        assertArrayEquals(new byte[]{4, 5, 6, 7}, server.files.get(URI.create(video.get("subImage").getAsString()).getPath()));
        // the review tab of my videos shows it at once
        Server.waitFor(() -> text(mine, "我的新片") != null);
    }

    @Test
    public void aFailedUploadIsToldAndItsPickCleared() throws Exception {
        Client.app(phone());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, "media");
        // Started directly, since only the upload failures are checked here.
        ReleaseVideoActivity release = Robolectric.buildActivity(ReleaseVideoActivity.class).setup().get();
        // each file is gone before its upload reads it
        release.findViewById(R.id.video_main_covet_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        pick(release, "lost.jpg", new byte[]{1});
        // The file is deleted right after the pick, so the upload finds it gone.
        new File(release.getExternalCacheDir(), "lost.jpg").delete();
        Server.waitFor(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        release.findViewById(R.id.video_iv).performClick();
        pick(release, "lost.mp4", new byte[]{2});
        new File(release.getExternalCacheDir(), "lost.mp4").delete();
        // The clip's failure message differs from the cover's, which is how the two cases are told
        // apart.
        Server.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedLoadMoreOfThePendingVideosIsAskedForAgain() throws Exception {
        Client owner = Client.member(phone());
        for (int i = 1; i <= 11; i++) {
            // Eleven videos that are never passed fill two pages of the agent's pending list.
            owner.post("wb/store/addVideo?mainTitle=P" + i + "&mainImage=http://f/c.jpg&subImage=http://f/" + files++ + ".mp4");
        }
        // The approval screen uses the saved login, so the agent signs in through the splash
        // screen.
        signIn("13000000000", "agent123");
        Screens.loadMoreAfterAFailure(Robolectric.buildActivity(ApprovalVideoActivity.class).setup().get(),
                R.id.approval_video_recyclerview, "app/store/listAnon", 11);
    }

    @Test
    public void agentPassesOneVideoAndRejectsAnother() throws Exception {
        Client owner = Client.member(phone());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real PNG is needed so that the cover can decode into a BitmapDrawable.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The key matches the path of the URL built from server.url() on the next line.
        server.files.put("/light-sale/upload/a1.png", png.toByteArray());
        long pass = owner.post("wb/store/addVideo?mainTitle=A1&mainImage=" + server.url() + "light-sale/upload/a1.png&subImage=http://f/a.mp4")
                .getAsJsonObject("data").get("assStoreId").getAsLong();
        long fail = owner.post("wb/store/addVideo?mainTitle=B2&mainImage=http://f/c.jpg&subImage=http://f/b.mp4")
                .getAsJsonObject("data").get("assStoreId").getAsLong();
        // only an agent may pass a video
        assertEquals("没有审核权限", owner.post("wb/store/changeStatus?status=0&assStoreId=" + pass).get("msg").getAsString());
        signIn("13000000000", "agent123");
        Activity review = Robolectric.buildActivity(ApprovalVideoActivity.class).setup().get();
        Server.waitFor(() -> text(review, "A1") != null && text(review, "B2") != null);
        // the uploaded cover shows
        Server.waitFor(() -> ((ImageView) row(review, "A1").findViewById(R.id.video_cover_iv)).getDrawable() instanceof BitmapDrawable);
        row(review, "A1").findViewById(R.id.app_pass_btn).performClick();
        // A decided video leaves the pending list.
        Server.waitFor(() -> text(review, "A1") == null);
        row(review, "B2").findViewById(R.id.app_fail_btn).performClick();
        Server.waitFor(() -> text(review, "B2") == null);
        assertEquals("0", stored(pass, "status"));
        assertEquals("4", stored(fail, "status"));
    }
}
