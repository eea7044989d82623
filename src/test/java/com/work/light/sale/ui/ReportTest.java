/*
 * Robolectric tests that drive the report screen and the shop-link helper against the in-process
 * Server. Each test signs a new member in through Screens, builds a screen and acts on its views.
 * It then checks either the request the server recorded (the last tip-off entry) or the intents
 * the screen started. Toast texts are read back through ShadowToast.
 */
package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.work.light.sale.Client;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.utils.ShopIntentUtils;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/** C15 report content, C17 open a shop link. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Runs before every test: Server.get() is touched first, then SharedPreferencesUtils.relese is
     * called before the test writes its own login settings.
     */
    @Before
    public void setUp() throws Exception {
        Server.get();
        SharedPreferencesUtils.relese();
    }

    @Test
    public void reportSendsTheCheckedReasonsWithTheRemark() throws Exception {
        // The returned client carries the member's userId, which the recorded tip-off must name as
        // its sender.
        Client me = Screens.signIn("13760000001");
        // as ActivityUtils.intoReportActivity opens it for a space (type 2)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("intent_ownerId", 4242L).putExtra("intent_type", 2);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // The reason rows come from the server, so the test waits for them before a checkbox can
        // be found in a row.
        Server.waitFor(() -> Screens.hasText(report, "广告骚扰") && Screens.hasText(report, "其他"));

        // Submitting with no reason checked only shows a toast; the screen stays open.
        report.findViewById(R.id.report_submit).performClick();
        assertEquals("选择举报原因", ShadowToast.getTextOfLatestToast());

        ((CheckBox) Screens.inRow(report, "广告骚扰", R.id.reason_checkBox)).setChecked(true);
        ((EditText) report.findViewById(R.id.reason_desc_et)).setText("刷屏 ");
        // Advances the main looper clock by a second, as Session.tap does, so this second click on
        // submit is not dropped as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        report.findViewById(R.id.report_submit).performClick();
        // The screen finishes only after the server accepts the report.
        Server.waitFor(report::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Tip-offs are appended, so the last entry is the one this submit made.
        Map<String, Object> sent = Server.get().social.tipOffs.get(Server.get().social.tipOffs.size() - 1);
        assertEquals(me.userId, sent.get("userId"));
        assertEquals(2, sent.get("ownerBusinessTpe"));
        assertEquals(4242L, sent.get("ownerId"));
        // The checked reason 广告骚扰 is sent as the single type id "3" in a list.
        assertEquals(Arrays.asList("3"), sent.get("assTipOffTypeList"));
        // The remark was typed as "刷屏 " and arrives trimmed.
        assertEquals("刷屏", sent.get("remark"));
    }

    /**
     * Registers a bare package with the shadow package manager so the link helper sees that app as
     * installed.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void shopLinkOpensTheShopAppOrTheWebPage() throws Exception {
        Screens.signIn("13760000002");
        GetGoldActivity gold = Robolectric.buildActivity(GetGoldActivity.class).setup().get();
        gold.findViewById(R.id.to_finish_task_tv).performClick();
        Intent web = shadowOf(gold).getNextStartedActivity();
        assertEquals(Uri.parse("https://shop.service.example/item.htm"), web.getData());

        // a Taobao link without the app: the web page; with it: its item page
        ShopIntentUtils.intentToAdActivity(gold, "https://item.taobao.com/item.htm?id=77");
        // Without the app the intent has no component, so it opens the link as a plain view
        // intent.
        assertEquals(null, shadowOf(gold).getNextStartedActivity().getComponent());
        install("com.taobao.taobao");
        ShopIntentUtils.intentToAdActivity(gold, "https://item.taobao.com/item.htm?id=77");
        Intent taobao = shadowOf(gold).getNextStartedActivity();
        assertEquals("com.taobao.taobao", taobao.getComponent().getPackageName());
        assertEquals("https://item.taobao.com/item.htm?id=77", taobao.getDataString());

        install("com.jingdong.app.mall");
        ShopIntentUtils.intentToAdActivity(gold, "https://item.jd.com/100123.html");
        Intent jd = shadowOf(gold).getNextStartedActivity();
        // With the JD app present the link is rewritten to its openapp.jdmobile scheme carrying
        // the item id 100123.
        assertTrue(jd.getDataString().startsWith("openapp.jdmobile://") && jd.getDataString().contains("100123"));
    }
}
