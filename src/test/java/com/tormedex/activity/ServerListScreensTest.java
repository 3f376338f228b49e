package com.tormedex.activity;

import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.dzrecharge.UI.RechargeCoreActivity;
import com.tormedex.activity.detail.BookDetailActivityTest;
import com.tormedex.dialog.DialogSuperVip;
import com.tormedex.functions.rights.ui.components.GoodsItemComp;
import com.tormedex.functions.rights.ui.components.OpenRightsComp;
import com.tormedex.functions.rights.ui.components.PayItemComp;

import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.tormedex.R;
import com.tormedex.view.person.PersonTopViewNew;
import com.tormedex.recharge.ui.RechargeListActivity;

import app.core.PrefsStore;
import app.reader.ApiUrls;
import app.reader.BookApi;
import server.ApiServer;

/** The screens that list what the server holds: the ranks, the recharge amounts, the VIP plans, and VIP orders from them. */
@RunWith(RobolectricTestRunner.class)
public class ServerListScreensTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ApiUrls.setTestMode(context, "127.0.0.1:" + server.getPort(), true);
        BookApi.instance = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The visible texts once one holds the given text, the server's answer having come in. */
    static String textsOnceShown(View root, String text) throws InterruptedException {
        for (int i = 0; i < 300 && !texts(root).contains(text); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return texts(root);
    }

    @Test
    public void theRanksShowTheFirstRanksBooksInOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankTopActivity.class)
                .putExtra("topId", "").putExtra("secondId", "");
        View root = Robolectric.buildActivity(RankTopActivity.class, intent).setup().get().getWindow().getDecorView();
        String shown = textsOnceShown(root, "星河剑歌").replaceAll("\\|+", "|");
        // The tabs, then the first rank's books in its order: 11000005, 11000002, ...
        int tabs = shown.indexOf("畅销榜|完本榜|新书榜|");
        assertTrue(shown, tabs >= 0 && tabs < shown.indexOf("|海边的修表匠|") && shown.indexOf("|海边的修表匠|") < shown.indexOf("|星河剑歌|"));
    }

    @Test
    public void theRechargeListShowsTheServersAmounts() throws Exception {
        View root = Robolectric.buildActivity(RechargeListActivity.class).setup().get().getWindow().getDecorView();
        String shown = textsOnceShown(root, "9800");
        assertTrue(shown, shown.contains("|600看点|") && shown.contains("|3000看点|") && shown.contains("|9800看点|") && shown.contains("|30元|"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theRightsCentreListsTheVipPlansAndRights() throws Exception {
        View root = Robolectric.buildActivity(RightsCenterActivity.class).setup().get().getWindow().getDecorView();
        String shown = textsOnceShown(root, "季卡");
        assertTrue(shown, shown.contains("|VIP会员|开通会员|") && shown.contains("|免广告|") && shown.contains("|连续包月||15|") && shown.contains("|季卡||40|"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aPayWayWithoutPlansCanBeChosen() throws Exception {
        server.answers.data.put("vipPlans", new org.json.JSONArray());
        payPageWithWechat(Robolectric.buildActivity(RightsCenterActivity.class).setup().get().getWindow().getDecorView());
    }

    /** The rights centre's pay page (开通会员) scrolled to its pay ways, with 微信支付 tapped, which must then be checked. */
    static OpenRightsComp payPageWithWechat(View root) throws InterruptedException {
        shown(root, "开通会员", View.class).performClick();
        OpenRightsComp page = shown(root, "立即开通超级VIP", OpenRightsComp.class);
        page.getRecyclerView().scrollToPosition(page.getRecyclerView().getAdapter().getItemCount() - 1);
        PayItemComp wechat = shown(root, "微信支付", PayItemComp.class);
        wechat.performClick();
        assertTrue(wechat.getData().isChecked());
        return page;
    }

    /** The view showing exactly this text, scrolled to when it is in a list, and its nearest ancestor of the given type. */
    static <T> T shown(View root, String text, Class<T> type) throws InterruptedException {
        textsOnceShown(root, text);
        return BookDetailActivityTest.ancestor(BookDetailActivityTest.find(root, text), type);
    }

    /** A new main window on its 我的 tab, tapped as a user would, once the user info it asks for (242) has come in: its header. */
    static PersonTopViewNew personalTab() throws InterruptedException {
        PrefsStore prefs = PrefsStore.initInstance(RuntimeEnvironment.getApplication());
        prefs.putString("dz.sp.book.comment.sum", "");
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.bottom_nav_layout);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        for (int i = 0; i < 300 && prefs.readString("dz.sp.book.comment.sum").isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return main.findViewById(R.id.top_view_new);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aVipPlanAndPayWayAreChosenAndTheOrderEndsUnpaidThenAPaidOneOpensVip() throws Exception {
        RightsCenterActivity centre = Robolectric.buildActivity(RightsCenterActivity.class).setup().get();
        View root = centre.getWindow().getDecorView();
        // The header's name, level and id stand one under another.
        Rect name = new Rect(), level = new Rect(), id = new Rect();
        shown(root, "青衫读者", View.class).getGlobalVisibleRect(name);
        shown(root, "V0 普通用户", View.class).getGlobalVisibleRect(level);
        shown(root, "ID:10001", View.class).getGlobalVisibleRect(id);
        assertTrue(name + " " + level + " " + id, name.bottom <= level.top && level.bottom <= id.top);

        OpenRightsComp page = payPageWithWechat(root);
        PayItemComp wechat = shown(root, "微信支付", PayItemComp.class);
        PayItemComp alipay = shown(root, "支付宝", PayItemComp.class);
        alipay.performClick();
        assertTrue(alipay.getData().isChecked() && !wechat.getData().isChecked());
        page.getRecyclerView().scrollToPosition(0);
        GoodsItemComp plan = shown(root, "季卡", GoodsItemComp.class);
        plan.mContentViewBinding.itemWidget.performClick();
        assertTrue(plan.getData().isChecked());

        page.mContentViewBinding.iconImage.performClick();
        page.mContentViewBinding.secondText.performClick();
        for (long end = System.currentTimeMillis() + 10000; shadowOf(centre).peekNextStartedActivity() == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Intent core = shadowOf(centre).getNextStartedActivity();
        assertEquals("v2", ((java.util.HashMap<?, ?>) core.getSerializableExtra("params")).get("recharge_money_id"));
        Robolectric.buildActivity(RechargeCoreActivity.class, core).setup();
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PrefsStore.initInstance(centre).getIntValue("dz.sp.is.vip", 0));
        assertEquals(0, server.answers.user.getInt("vip"));
        // Unpaid, the 我的 tab's header shows no member badge and the flags stay 0.
        PersonTopViewNew unpaid = personalTab();
        assertTrue(!unpaid.vipIcon.isShown() && !unpaid.superVipIcon.isShown());
        assertEquals(0, PrefsStore.initInstance(centre).getIntValue("dz.sp.is.vip", 0) + PrefsStore.initInstance(centre).getIntValue("dz.is.super.vip", 0));

        // Paid (the test's own hook), the order is confirmed and, after the app's wait, its check opens VIP for the plan's 92 days.
        PayTask.setPaidForTest(true);
        try {
            page.mContentViewBinding.secondText.performClick();
            for (long end = System.currentTimeMillis() + 10000; shadowOf(centre).peekNextStartedActivity() == null && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            Robolectric.buildActivity(RechargeCoreActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
            for (long end = System.currentTimeMillis() + 15000; !(ShadowDialog.getLatestDialog() instanceof DialogSuperVip) && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } finally {
            PayTask.setPaidForTest(false);
        }
        String expire = java.time.LocalDate.now().plusDays(92).toString();
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof DialogSuperVip && ShadowDialog.getLatestDialog().isShowing());
        DialogSuperVip opened = (DialogSuperVip) ShadowDialog.getLatestDialog();
        assertEquals("季卡开通成功|会员有效期至" + expire, opened.title.getText() + "|" + opened.message.getText());
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PrefsStore.initInstance(centre).getIntValue("dz.is.super.vip", 0));
        assertEquals(expire, server.answers.user.getString("vipExpire"));
        // The 我的 tab's refresh (242) keeps the member a member: the flags read 1 and its header shows the member badge.
        PersonTopViewNew member = personalTab();
        assertEquals(1, PrefsStore.initInstance(centre).getIntValue("dz.is.super.vip", 0));
        assertEquals(1, PrefsStore.initInstance(centre).getIntValue("dz.sp.is.vip", 0));
        assertTrue(member.superVipIcon.isShown());
        PrefsStore.initInstance(centre).putInt("dz.is.super.vip", 0);

        // Opened again, the centre shows the member state: the expiry under the name, in place of the level and id, and on the VIP tab.
        View again = Robolectric.buildActivity(RightsCenterActivity.class).setup().get().getWindow().getDecorView();
        String shown = textsOnceShown(again, "会员有效期至");
        assertTrue(shown, shown.startsWith("青衫读者|" + expire + "|") && shown.contains("|会员有效期至" + expire + "|") && !shown.contains("ID:10001"));
    }
}
