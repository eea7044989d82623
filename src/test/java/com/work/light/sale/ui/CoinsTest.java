/*
 * Robolectric tests of the coin screens: balance, bill, earning and spending coins. Accounts are
 * made through Session.signIn, coins are credited directly with Server.get().coins, and the
 * balance is read back on the server through AccountTest.user, independent of what the screens
 * show. Each test drives the screens with tap and next, then waits with Server.waitFor until the
 * UI shows the expected value. The rows helper digs the inner RecyclerView out of a
 * PowerfulRecyclerView so that tests can count adapter items and read row text.
 */
package com.work.light.sale.ui;

import static com.work.light.sale.ui.Session.next;
import static com.work.light.sale.ui.Session.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.server.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A21 coin balance, A22 coin bill, A23 earn coins (daily sign-in, go shopping), A24 buy quota with coins. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    @Before
    public void setUp() throws Exception {
        Server.get();
        SharedPreferencesUtils.relese();
    }

    /**
     * Scans the wrapper's children in order and returns the first one that is a RecyclerView; the
     * inner list is needed for adapter counts and view holders.
     */
    private static RecyclerView rows(PowerfulRecyclerView list) {
        for (int i = 0; ; i++) {
            if (list.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) list.getChildAt(i);
            }
        }
    }

    private static String text(RecyclerView rows, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not bound yet, so callers
        // first wait until position 0 has a holder.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static int balance(long id) {
        // Reads lightningCoinTotal from the server's user record, so the check does not depend on
        // any screen having refreshed.
        return AccountTest.user(id).get("lightningCoinTotal").getAsInt();
    }

    @Test
    public void signInOncePerDayRaisesTheBalance() throws Exception {
        long id = Session.signIn("13500000001");
        MyGoldActivity gold = Robolectric.buildActivity(MyGoldActivity.class).setup().get();
        TextView total = gold.findViewById(R.id.gold_tv);
        // A new account shows 0 coins before the sign-in.
        Server.waitFor(() -> total.getText().toString().equals("0"));
        tap(gold.findViewById(R.id.get_gold_btn));
        GetGoldActivity earn = next(gold, GetGoldActivity.class);
        tap(earn.findViewById(R.id.to_sign_in_tv));
        // One daily sign-in adds 10 coins, shown on the gold screen that is still open underneath.
        Server.waitFor(() -> total.getText().toString().equals("10"));

        // A freshly built earn screen loads today's state: its sign-in label reads the success
        // text, and it is no longer clickable.
        GetGoldActivity again = Robolectric.buildActivity(GetGoldActivity.class).setup().get();
        TextView sign = again.findViewById(R.id.to_sign_in_tv);
        Server.waitFor(() -> sign.getText().toString().equals(again.getString(R.string.sign_in_success)));
        assertFalse(sign.isClickable());
        // Tapping the older screen's button, still labelled for signing in, gets the server's
        // "今日已完成" refusal, and the balance stays at 10.
        tap(earn.findViewById(R.id.to_sign_in_tv));
        Server.waitFor(() -> "今日已完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, balance(id));
        // A22 after the sign-in: a line with no other user
        tap(gold.findViewById(R.id.right_button));
        RecyclerView bill = rows(next(gold, MyBillActivity.class).findViewById(R.id.my_bill_recyclerview));
        // The bill has exactly one line, for the sign-in.
        Server.waitFor(() -> bill.getAdapter().getItemCount() == 1);
    }

    @Test
    public void goShoppingShowsTheSpacesOfTheOpenMainScreen() throws Exception {
        Session.signIn("13500000005");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_apsts)).setCurrentItem(2);
        GetGoldActivity earn = Robolectric.buildActivity(GetGoldActivity.class).setup().get();
        tap(earn.findViewById(R.id.to_shop_tv));
        Intent front = shadowOf(earn).getNextStartedActivity();
        // one main screen a task: the start brings the open one to the front instead of a second one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, earn.getPackageManager().getActivityInfo(front.getComponent(), 0).launchMode);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_apsts)).getCurrentItem());
        ViewPager home = main.findViewById(R.id.fistview_apsts);
        assertEquals("空间", home.getAdapter().getPageTitle(home.getCurrentItem()));
    }

    @Test
    public void billListsEachMoveAndPages() throws Exception {
        long id = Session.signIn("13500000002");
        long giver = Server.member("13500000003", "pass123");
        User user = Server.get().users.get(id);
        // Eleven gifts of 1 to 11 coins, each of type "4" from the same giver: one more than the
        // ten rows of the first page.
        for (int i = 1; i <= 11; i++) {
            Server.get().coins(user, i, "4", giver, null);
        }
        MyGoldActivity gold = Robolectric.buildActivity(MyGoldActivity.class).setup().get();
        tap(gold.findViewById(R.id.right_button));
        MyBillActivity bill = next(gold, MyBillActivity.class);
        PowerfulRecyclerView list = bill.findViewById(R.id.my_bill_recyclerview);
        RecyclerView rows = rows(list);
        // The first page holds 10 rows, and row 0 must have a holder before its text is read.
        Server.waitFor(() -> rows.getAdapter().getItemCount() == 10 && rows.findViewHolderForAdapterPosition(0) != null);
        // The top row is the last gift of 11 coins, labelled with its giver.
        assertEquals("11", text(rows, 0, R.id.gold_tv));
        assertEquals("收到赠送 - 用户" + giver, text(rows, 0, R.id.content_tv));
        // a failed next page is asked for again by the next load
        Server.get().failNext.add("app/lightningCoinLog/myList");
        list.loadMore();
        // The footer is the wrapper's last child; it is hidden once the failed load has ended.
        View footer = list.getChildAt(list.getChildCount() - 1);
        Server.waitFor(() -> footer.getVisibility() == View.GONE);
        list.loadMore();
        // The second loadMore asks for the same page again, bringing the total from 10 to 11.
        Server.waitFor(() -> rows.getAdapter().getItemCount() == 11);
    }

    @Test
    public void quotaIsBoughtWithCoinsAndRefusedWithoutThem() throws Exception {
        long id = Session.signIn("13500000004");
        ExtendTimesActivity extend = Robolectric.buildActivity(ExtendTimesActivity.class).setup().get();
        RecyclerView rows = rows(extend.findViewById(R.id.extend_times_recyclerview));
        // The quota screen offers two options, and the first row must be bound before its button
        // is clicked.
        Server.waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        View buy = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.extend_tv);
        buy.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The first option costs 10 coins, stated in the confirm dialog.
        assertEquals("兑换将扣除 10 闪电币", org.robolectric.Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With a balance of 0, the confirmed purchase is refused with "闪电币不足".
        Server.waitFor(() -> "闪电币不足".equals(ShadowToast.getTextOfLatestToast()));

        // Credits 15 coins of type "0" with no giver, enough for the 10-coin option.
        Server.get().coins(Server.get().users.get(id), 15, "0", null, null);
        buy.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Server.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // 15 coins minus the 10 spent leaves 5 on the server.
        assertEquals(5, balance(id));
    }
}
