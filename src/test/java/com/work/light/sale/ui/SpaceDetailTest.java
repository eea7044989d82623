/*
 * Drives one space's detail screen in Robolectric against the shared in-test Server, whose stores,
 * files and failNext set the tests read and seed directly. Each test has a member owner publish a
 * passed space, signs a viewer in with Client.app, then reaches the screen through open(), which
 * starts it the way the lists do and waits until the owner's name and the subtitle have loaded.
 * Taps go through tap(), which lets a second of main-looper time pass first so a repeat click is
 * not swallowed. Paths added to failNext make the next matching server call fail and are removed
 * once used, so waiting for the set to empty shows that those calls were made.
 */
package com.work.light.sale.ui;

import static com.work.light.sale.ui.SpaceTest.phone;
import static com.work.light.sale.ui.SpaceTest.space;
import static com.work.light.sale.ui.VideoTest.row;
import static com.work.light.sale.ui.VideoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.work.light.sale.Client;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.listener.ILCBuyerListener;
import com.work.light.sale.logical.JumpAppConst;
import com.work.light.sale.manager.LCBuyerManager;
import com.work.light.sale.tim.chat.ChatActivity;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Set;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;

/** S4-S13: one space's screen: comments with photos, chat, buying, ordering, copying, reporting, the owner. */
@RunWith(RobolectricTestRunner.class)
public class SpaceDetailTest {
    /**
     * The application, used for shadow calls on activities and popups that start through the
     * application context rather than an activity.
     */
    private Application app;
    /**
     * A member made fresh for each test, whose spaces the viewer opens; one test replaces it with
     * the signed-in app user so that the viewer owns the space.
     */
    private Client owner;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears spaces left by earlier tests so lookups such as the copy count see only this
        // test's data.
        Server.get().stores.clear();
        // Drops the app's cached preferences so a sign-in or balance from an earlier test does not
        // carry over.
        SharedPreferencesUtils.relese();
        owner = Client.member(phone());
        // The comment test writes a picture to shared storage and opens the photo picker, which
        // needs these permissions.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /** The space's screen, started as the lists start it. */
    private SpaceDetailActivity open(JsonObject store) throws Exception {
        // A blank activity stands in for the list screen, so the intent that
        // intoSpaceDetailActivity starts can be taken from its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Round-trips the server's JSON into the AssStore model that the lists pass on.
        ActivityUtils.intoSpaceDetailActivity(list, JsonUtil.toObject(store.toString(), AssStore.class));
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Waits for both the owner's name and the subtitle, which come from separate loads, so no
        // test taps a screen that is still half loaded.
        Server.waitFor(() -> text(detail, "用户" + owner.userId) != null && text(detail, store.get("subTitle").getAsString()) != null);
        return detail;
    }

    /**
     * Use this for views behind the double-tap guard; calling performClick directly would fire
     * within the guard window after an earlier tap and be ignored.
     */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        view.performClick();
    }

    @Test
    public void commentWithAPhotoThenViewAndDeleteIt() throws Exception {
        JsonObject store = space(owner, "评论空间", "", true);
        // The viewer who comments; the owner is not signed in on the device.
        Client.app(phone());
        // Puts one 4x4 PNG in the public pictures folder, so the picker's grid has exactly one
        // item at position 0.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "tea.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SpaceDetailActivity detail = open(store);
        tap(detail.findViewById(R.id.send_comment_btn));
        Intent toComment = shadowOf(detail).getNextStartedActivity();
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, toComment).setup().get();
        // An empty submit is refused before anything is sent.
        tap(comment.findViewById(R.id.submit_btn));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // the nine-photo layout's "+" opens the picker, which lists the device's pictures
        text(comment, "+").performClick();
        // Taken as a for-result start so the same intent can be passed back to receiveResult
        // below.
        Intent toPicker = shadowOf(comment).getNextStartedActivityForResult().intent;
        BGAPhotoPickerActivity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, toPicker).setup().get();
        // The picker's layout is read by position: child 0 is the photo grid, and child 1 is the
        // control clicked to confirm the choice.
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) pickerRoot.getChildAt(0)).performItemClick(null, 0, 0);
        pickerRoot.getChildAt(1).performClick();
        // Hands the picker's result back to the comment screen, as the system would on return.
        shadowOf(comment).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ((EditText) comment.findViewById(R.id.comment_et)).setText("好茶");
        tap(comment.findViewById(R.id.submit_btn));
        // The screen finishes only after the photo upload and the comment submit succeed, so the
        // server state below is final.
        Server.waitFor(comment::isFinishing);
        assertEquals("添加评论成功！", ShadowToast.getTextOfLatestToast());
        // Takes the first stored rate; with stores cleared and one comment sent, it is the only
        // one.
        JsonObject rate = Server.get().storeApi.storeRates.values().iterator().next();
        String url = rate.getAsJsonArray("pics").get(0).getAsString();
        // The server keys uploaded files by path, so the URL is cut at "/light-sale/"; for a URL
        // ending in "/light-sale/p/1.png" the key is "/light-sale/p/1.png".
        assertTrue(Server.get().files.containsKey(url.substring(url.indexOf("/light-sale/"))));

        // S5: the photo opens in the viewer; S7: a long press deletes my comment
        SpaceDetailActivity again = open(store);
        Server.waitFor(() -> text(again, "好茶") != null);
        View row = row(again, "好茶");
        GridView photos = row.findViewById(R.id.comment_img_grid);
        // Clicking the first photo of the comment starts the preview activity with the photo URL
        // list.
        photos.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(again).getNextStartedActivity();
        assertEquals(BGAPhotoPickerPreviewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(url, viewer.getStringArrayListExtra("EXTRA_PREVIEW_PHOTOS").get(0));
        // Long-pressing your own comment shows a confirm dialog, and confirming deletes the
        // comment on the server and from the list.
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Server.waitFor(() -> text(again, "好茶") == null);
        assertTrue(Server.get().storeApi.storeRates.isEmpty());
    }

    @Test
    public void tapsBeforeTheSpaceHasLoadedDoNothing() throws Exception {
        Client.app(phone());
        // Starting the main screen loads the jump-app list, so the order button has data to act on
        // once the space has loaded.
        Robolectric.buildActivity(MainActivity.class).setup();
        Server.waitFor(() -> JumpAppConst.jumpAppDataList != null);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.intoSpaceDetailActivity(list, JsonUtil.toObject(space(owner, "未到空间", "", true).toString(), AssStore.class));
        Set<String> failing = Server.get().failNext;
        // Both loads fail, so the screen stays without its space and owner for the taps below.
        failing.add("app/store/getDetail");
        failing.add("app/user/anonList");
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The set empties as each listed call is failed, showing that both loads were attempted.
        Server.waitFor(failing::isEmpty);
        // Remembers whatever dialog is showing now; a tap that opened a dialog would replace it.
        Dialog shown = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.right_button).performClick();
        tap(detail.findViewById(R.id.customer_message_layout));
        tap(detail.findViewById(R.id.to_order_layout));
        // None of the three taps opened a dialog or a popup while the space had not loaded.
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void chatWithTheOwner() throws Exception {
        Client.app(phone());
        SpaceDetailActivity detail = open(space(owner, "聊天空间", "", true));
        tap(detail.findViewById(R.id.customer_message_layout));
        // The chat screen starts through the application context, so it is read from the
        // application's shadow, not the detail screen's.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        // The chat is keyed by the owner's user id as a string and titled with the name the server
        // gives that user.
        assertEquals(String.valueOf(owner.userId), info.getId());
        assertEquals("用户" + owner.userId, info.getChatName());
    }

    @Test
    public void noChatWithMyselfNorCopyOfMine() throws Exception {
        // The owner is the signed-in app user here, so the screen shows the user's own space.
        owner = Client.app(phone());
        SpaceDetailActivity mine = open(space(owner, "我的空间", "", true));
        tap(mine.findViewById(R.id.customer_message_layout));
        assertEquals("不能跟自己聊天", ShadowToast.getTextOfLatestToast());
        // no copy or report of my own space
        assertEquals(View.GONE, mine.findViewById(R.id.right_button).getVisibility());
    }

    @Test
    public void ownerProfileAndReport() throws Exception {
        Client.app(phone());
        JsonObject store = space(owner, "资料空间", "", true);
        SpaceDetailActivity detail = open(store);
        tap(detail.findViewById(R.id.into_main_tv));
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the owner's user id, not the space id.
        assertEquals(owner.userId, profile.getLongExtra("intent_userId", 0));

        detail.findViewById(R.id.right_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report_btn).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // Type 2 and the space's assStoreId, not the owner's user id, are what the report screen
        // receives in the intent_ownerId extra.
        assertEquals(2, report.getIntExtra("intent_type", 0));
        assertEquals(store.get("assStoreId").getAsLong(), report.getLongExtra("intent_ownerId", 0));
    }

    @Test
    public void copyIntoMySpaceOnce() throws Exception {
        Client me = Client.app(phone());
        JsonObject store = space(owner, "复制空间", "", true);
        SpaceDetailActivity detail = open(store);
        // Copies twice: the first copy succeeds and the second is refused because the copy already
        // exists.
        for (int i = 0; i < 2; i++) {
            // Resetting the toasts on each pass lets the wait below end on this pass's own toast.
            ShadowToast.reset();
            detail.findViewById(R.id.right_button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.copy_btn).performClick();
            Server.waitFor(() -> ShadowToast.shownToastCount() > 0);
        }
        assertEquals("该空间已在您的空间中", ShadowToast.getTextOfLatestToast());
        // Counts copies that belong to me and point back to this space; exactly one shows that the
        // second copy made nothing.
        long copies = Server.get().stores.values().stream().filter(s -> s.get("userId").getAsLong() == me.userId
                && s.get("sourceStoreId").getAsLong() == store.get("assStoreId").getAsLong()).count();
        assertEquals(1, copies);
    }

    @Test
    public void buyWithCoinsUpToTheBalance() throws Exception {
        Client buyer = Client.app(phone());
        // Credits the buyer 10 coins, exactly the price of the space below.
        Server.get().coins(Server.get().users.get(buyer.userId), 10, "recharge", null, "充值");
        // The extra parameters enable coin buying at 10 coins with a stock of 3.
        JsonObject store = space(owner, "闪电空间", "&lightningEnable=1&lightningCoin=10&invAmount=3", true);
        // the Me tab fetches the balance the screen checks
        Robolectric.buildActivity(MainActivity.class).setup();
        // The detail screen checks the balance kept in preferences, which the Me tab writes once
        // it has fetched it.
        Server.waitFor(() -> SharedPreferencesUtils.getGold(app) == 10);
        SpaceDetailActivity detail = open(store);
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            tap(detail.findViewById(R.id.gold_exchange_layout));
            // Confirms the purchase in the alert the buy button opens.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Server.waitFor(() -> ShadowToast.shownToastCount() > 0);
        }
        // the second buy is refused by the server (the balance here is not refreshed): no success toast
        assertEquals("闪电币不足", ShadowToast.getTextOfLatestToast());
        // After the reset on the second pass, only the refusal toast was shown, so that pass
        // produced no success toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // The 10 coins moved from the buyer to the owner in one purchase.
        assertEquals(0, buyer.post("app/myAssUseInfo").getAsJsonObject("data").get("lightningCoinTotal").getAsInt());
        assertEquals(10, owner.post("app/myAssUseInfo").getAsJsonObject("data").get("lightningCoinTotal").getAsInt());
        // The stored space is the server's own object, so it shows stock falling from 3 to 2 for
        // the single sale.
        assertEquals("2", store.get("invAmount").getAsString());
    }

    @Test
    public void aFailedBuyReachesTheListenerPassedIn() throws Exception {
        // Makes the next buy call fail, so the manager must report the failure.
        Server.get().failNext.add("app/AssCustomerOrder/lcBuyer");
        // A one-element array, because the anonymous listener can only assign into an effectively
        // final variable.
        String[] failure = {null};
        new LCBuyerManager(app).buyer(1, 1, new ILCBuyerListener() {
            @Override
            public void onLCBuyerSuccess(String orderId) {
            }

            @Override
            public void onLCBuyerFailure(int code, String message) {
                failure[0] = message;
            }
        });
        // Waits until the listener passed in receives the server's error message.
        Server.waitFor(() -> "服务器繁忙".equals(failure[0]));
    }

    @Test
    public void orderInAShopAppOrSeeTheHint() throws Exception {
        Client.app(phone());
        // One jump entry for app config 1 with its product URL, stored URL-encoded on the space.
        String jump = "[{\"assJumpAppConfId\":1,\"url\":\"https://item.taobao.example/9\"}]";
        JsonObject store = space(owner, "下单空间", "&urlJumpAppJson=" + URLEncoder.encode(jump, "UTF-8"), true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The popup matches the space's entries against the app list that the main screen loads,
        // so the test waits for that list first.
        Server.waitFor(() -> JumpAppConst.jumpAppDataList != null);
        SpaceDetailActivity detail = open(store);
        tap(detail.findViewById(R.id.to_order_layout));
        ListView apps = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.jump_list);
        // One row for the single entry whose config id matched.
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);
        // Choosing the row starts a view intent for that entry's URL.
        assertEquals("https://item.taobao.example/9", shadowOf(detail).getNextStartedActivity().getDataString());

        SpaceDetailActivity plain = open(space(owner, "无链接空间", "", true));
        // A space with no jump entries shows a hint toast instead of the popup.
        tap(plain.findViewById(R.id.to_order_layout));
        assertEquals(plain.getString(R.string.jump_app_list_buy_hint), ShadowToast.getTextOfLatestToast());
    }
}
