/*
 * Checks UserInfoActivity on three fronts: a user's profile, giving coins to the user, and
 * watching the user's live room. Screens.signIn signs in the app user, and FollowTest.profile
 * opens a profile for a user id. The tests then wait on text shown and check view visibility, the
 * live intent's extras and the coin balances read back from the API. The agent account comes from
 * Screens.AGENT, logged in through agent.
 */
package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.work.light.sale.Client;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.tim.scenes.LiveRoomAudienceActivity;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** C1 a user's profile, C4 give coins to that user, C5 watch the user's live room. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Before
    public void setUp() throws Exception {
        Server.get();
        SharedPreferencesUtils.relese();
    }

    @Test
    public void profileShowsTheUserWithItsBadgesAndTabs() throws Exception {
        // On one's own profile the follow, message and give views are INVISIBLE, not GONE, so they
        // still keep their space.
        Client me = Screens.signIn("13720000001");
        // my own profile: nothing to follow, message or give
        UserInfoActivity mine = FollowTest.profile(me.userId);
        // A plain user's name shows as 用户 followed by the id.
        Server.waitFor(() -> Screens.hasText(mine, "用户" + me.userId));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.invalte_live_tv).getVisibility());
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.to_send_msg_tv).getVisibility());
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.send_gold_tv).getVisibility());

        // The agent gets a group, so that the profile's groups tab has an entry to show.
        GroupTest.addTopic(Client.login(Screens.AGENT, Screens.AGENT_PASSWORD), "客服答疑群", true);
        UserInfoActivity profile = FollowTest.profile(agent());
        // the groups tab: the user's passed groups
        Server.waitFor(() -> Screens.hasText(profile, "客服小轻") && Screens.hasText(profile, "客服答疑群"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.userType_kefu_iv).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.userType_jishu_iv).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.invalte_live_tv).getVisibility());
        // The agent's profile has three tabs in its pager.
        assertEquals(3, ((ViewPager) profile.findViewById(R.id.user_info_apsts)).getAdapter().getCount());

    }

    /**
     * Logs in on each call and returns only the user id.
     */
    private static long agent() throws Exception {
        return Client.login(Screens.AGENT, Screens.AGENT_PASSWORD).userId;
    }

    @Test
    public void liveRoomOfTheUserIsWatched() throws Exception {
        Screens.signIn("13720000006");
        UserInfoActivity profile = FollowTest.profile(agent());
        Server.waitFor(() -> profile.findViewById(R.id.live_iv).getVisibility() == View.VISIBLE);
        // Lets time pass before the tap, as give does, so the click is not taken as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        profile.findViewById(R.id.live_iv).performClick();
        Intent live = shadowOf(profile).getNextStartedActivity();
        // The audience screen is started with the room's group_id, the anchor id as a string and
        // the pusher's name.
        assertEquals(1001, live.getIntExtra("group_id", 0));
        assertEquals(String.valueOf(agent()), live.getStringExtra("anchor_id"));
        assertEquals("客服小轻", live.getStringExtra("pusher_name"));
        LiveRoomAudienceActivity audience = Robolectric.buildActivity(LiveRoomAudienceActivity.class, live).setup().get();
        // The room counts as watched once its title shows and the player's URI is the room's
        // stream.
        Server.waitFor(() -> Screens.hasText(audience, "轻售客服直播间") && "http://live.service.example/live/1001.flv"
                .equals(shadowOf((VideoView) audience.findViewById(R.id.scenes_player_view)).getVideoURIString()));
    }

    /**
     * Taps give, types the amount into the dialog and confirms it; an empty string sends no
     * amount.
     */
    private static void give(UserInfoActivity profile, String amount) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        profile.findViewById(R.id.send_gold_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.amount_et)).setText(amount);
        dialog.findViewById(R.id.confirmBtn).performClick();
    }

    private static int coins(Client client) throws Exception {
        // Reads the balance back from the server rather than from the screen.
        return client.post("app/myAssUseInfo").getAsJsonObject("data").get("lightningCoinTotal").getAsInt();
    }

    @Test
    public void givenCoinsLeaveMyWalletAndReachTheOther() throws Exception {
        Client me = Screens.signIn("13720000004");
        Client other = Client.member("13720000005");
        // Credits 100 coins straight on the stub, so the transfers have a known start.
        Server.get().coins(Server.get().users.get(me.userId), 100, "1", null, null);
        UserInfoActivity profile = FollowTest.profile(other.userId);
        Server.waitFor(() -> Screens.hasText(profile, "用户" + other.userId));

        give(profile, "30");
        Server.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // 100 - 30 = 70 stays with the giver, and the receiver, who started with none, has 30.
        assertEquals(70, coins(me));
        assertEquals(30, coins(other));

        // more than I have, or nothing: refused, nothing moves
        give(profile, "71");
        // 71 is more than the 70 left, so it is refused; the empty amount after it is refused with
        // its own toast, and both balances stay at 70 and 30.
        Server.waitFor(() -> "闪电币不足".equals(ShadowToast.getTextOfLatestToast()));
        give(profile, "");
        Server.waitFor(() -> "闪电币数量不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(70, coins(me));
        assertEquals(30, coins(other));
    }
}
