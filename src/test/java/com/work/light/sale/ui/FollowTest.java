/*
 * Robolectric tests of following users: the follow button on a profile, the follower count, and
 * the lists of follows and fans. The profile and list helpers build the activities with the same
 * extras their real callers pass, and the other users are Client accounts acting directly on the
 * server. After each click, Server.waitFor polls until the label, the count or the list shows the
 * new state. nextTap advances the main looper by one second between two taps on the same button.
 */
package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.work.light.sale.Client;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.server.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** C2 follow and unfollow on a profile, C6 my follows and my fans. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @Before
    public void setUp() throws Exception {
        Server.get();
        SharedPreferencesUtils.relese();
    }

    /** A profile, opened as ActivityUtils.intoUserInfoActivity opens it. */
    static UserInfoActivity profile(long userId) {
        // The user id goes in as a long under "intent_userId".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("intent_userId", userId);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    /** The follow list as MyFragment opens it (follow_layout, fans_layout). */
    private static FollowListActivity list(String userId, String followUserId, String title, int type) {
        // All four values travel in one bundle under "intent_bundle": userId is set for my follows
        // with type 2, and followUserId is set for my fans with type 1, as the calls below use
        // them.
        Bundle bundle = new Bundle();
        bundle.putString("intent_userId", userId);
        bundle.putString("intent_followUserId", followUserId);
        bundle.putString("intent_title", title);
        bundle.putInt("intent_type", type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowListActivity.class).putExtra("intent_bundle", bundle);
        return Robolectric.buildActivity(FollowListActivity.class, intent).setup().get();
    }

    private static void nextTap() {
        // Idles the main looper for one second, so a second click on the same view comes a second
        // after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void followShowsInBothListsAndCounts() throws Exception {
        Client me = Screens.signIn("13710000001");
        Client star = Client.member("13710000002");
        Client fan = Client.member("13710000003");
        // The fan follows me directly on the server, so the fans list has an entry without any UI
        // work.
        fan.post("app/user/follow?follow=true&followUserId=" + me.userId);

        UserInfoActivity profile = profile(star.userId);
        TextView follow = profile.findViewById(R.id.invalte_live_tv);
        // Before the click the label must read "+ 关注", which shows the star is not followed yet.
        Server.waitFor(() -> Screens.hasText(profile, "用户" + star.userId) && follow.getText().toString().equals("+ 关注"));
        follow.performClick();
        Server.waitFor(() -> follow.getText().toString().equals("已关注"));

        // A newly opened profile reads the count again: the star now has one fan, me.
        TextView fans = profile(star.userId).findViewById(R.id.fans_counts_tv);
        Server.waitFor(() -> fans.getText().toString().equals("1"));

        // my follows and my fans, opened with the bundles of the Me tab
        FollowListActivity follows = list(String.valueOf(me.userId), null, "关注", 2);
        Server.waitFor(() -> Screens.hasText(follows, "用户" + star.userId));
        assertFalse(Screens.hasText(follows, "用户" + fan.userId));
        FollowListActivity fansList = list(null, String.valueOf(me.userId), "粉丝", 1);
        Server.waitFor(() -> Screens.hasText(fansList, "用户" + fan.userId));
        // The fans list is the reverse: it holds the fan but not the star.
        assertFalse(Screens.hasText(fansList, "用户" + star.userId));

        // unfollow
        nextTap();
        follow.performClick();
        Server.waitFor(() -> follow.getText().toString().equals("+ 关注"));
        // After the unfollow, the server's followTotal for me is back to 0.
        assertEquals(0, me.post("app/myAssUseInfo").getAsJsonObject("data").get("followTotal").getAsInt());
    }

    @Test
    public void failedNextPageOfFansIsAskedForAgain() throws Exception {
        Client me = Screens.signIn("13710000006");
        // Eleven members with ids 13710000100 to 13710000110 each follow me, the count
        // loadMoreAfterAFailure expects after the failed page is reloaded.
        for (int i = 0; i < 11; i++) {
            Client.member(String.valueOf(13710000100L + i)).post("app/user/follow?follow=true&followUserId=" + me.userId);
        }
        Screens.loadMoreAfterAFailure(list(null, String.valueOf(me.userId), "粉丝", 1), R.id.follow_listview, "app/user/followList", 11);
    }

    @Test
    public void failedFollowKeepsTheLabelAndTheNextTapAsksAgain() throws Exception {
        Screens.signIn("13710000004");
        Client star = Client.member("13710000005");
        UserInfoActivity profile = profile(star.userId);
        TextView follow = profile.findViewById(R.id.invalte_live_tv);
        Server.waitFor(() -> Screens.hasText(profile, "用户" + star.userId));

        // the account is gone meanwhile: the server's message, the label unchanged
        User gone = Server.get().users.remove(star.userId);
        follow.performClick();
        Server.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A failed request must not flip the label.
        assertTrue(follow.getText().toString().equals("+ 关注"));

        // The same User object is put back, so the retry after nextTap succeeds and the label
        // changes.
        Server.get().users.put(star.userId, gone);
        nextTap();
        follow.performClick();
        Server.waitFor(() -> follow.getText().toString().equals("已关注"));
    }
}
