package com.tormedex.activity.person;

import static com.tormedex.activity.detail.BookDetailActivityTest.find;
import static com.tormedex.activity.detail.BookDetailActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.ConsumeSecondBean;
import com.tormedex.bean.ConsumeThirdBean;
import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.functions.coupon.cell.CouponItemFooterView;
import com.tormedex.functions.coupon.ui.ShareCouponsActivity;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.view.CommonCouponView;
import com.tormedex.view.ConsumeSecondView;
import com.tormedex.view.ConsumeThirdView;
import com.tormedex.view.common.recycler.SRecyclerViewAdapter;
import com.tormedex.view.recharge.RechargeSelectMoneyView;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.PrefsStore;
import cell.CellBuilder;
import app.recharge.RechargeControllerTest;
import server.StandInServer;

/** The user's coupons, vouchers, recharges, spending per book, share bonuses and the coupon centre's coupons, as the server holds them, show on their pages, each coupon row (reached from 我的) with its title, description, limit, date and price in view, every text readable in each tab (unused, used, expired), an unused coupon's price half unlike a used or expired one's, and 立即使用 opening the recharge list with that coupon, chosen there where the amount takes it; a coupon of the centre can be claimed, a registered share bonus too, whose rule opens on its page, and a book's spending opens its purchases. */
@RunWith(RobolectricTestRunner.class)
public class CouponsAndRecordsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static boolean waitFor(Class<? extends Activity> page, String text) throws Exception {
        return waitFor(Robolectric.buildActivity(page).setup().get(), text);
    }

    static boolean waitFor(Activity a, String text) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            if (shows(a.getWindow().getDecorView(), text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The text shows inside the row, with room of its own. */
    static void assertInside(View row, String text) {
        TextView view = find(row, text);
        Rect room = new Rect(0, 0, view.getWidth(), view.getHeight());
        ((ViewGroup) row).offsetDescendantRectToMyCoords(view, room);
        assertTrue(text + " " + room, view.isShown() && !room.isEmpty() && room.left >= 0 && room.top >= 0
                && room.right <= row.getWidth() && room.bottom <= row.getHeight());
    }

    /** A finger down and up on the middle of the view, through the page. */
    static void tap(View page, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            page.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
    }

    @Test
    public void theUsersCouponsAndRecordsShowOnTheirPages() throws Exception {
        assertTrue(waitFor(CouponActivity.class, "5元充值券"));
        assertTrue(waitFor(VouchersListActivity.class, "充值赠送"));
        assertTrue(waitFor(RechargeRecordActivity.class, "充值3000看点"));
        assertTrue(waitFor(ConsumeBookSumActivity.class, "凤栖梧"));
        assertTrue(waitFor(ShareCouponsActivity.class, "8元抢购券"));
    }

    @Test
    public void aCouponOfTheCentreIsClaimedAndJoinsTheUsersCoupons() throws Exception {
        Activity centre = Robolectric.buildActivity(ShareCouponsActivity.class).setup().get();
        assertTrue(waitFor(centre, "立即领取"));
        find(centre.getWindow().getDecorView(), "立即领取").performClick();
        assertTrue(waitFor(centre, "立即使用"));
        assertTrue(waitFor(CouponActivity.class, "8元抢购券"));
        // Its 立即使用 opens the recharge list, where it is chosen at an amount that takes it (98元; 30元 takes only 5元).
        find(centre.getWindow().getDecorView(), "立即使用").performClick();
        idleUntil(() -> shadowOf(centre).peekNextStartedActivity() != null);
        RechargeListActivity list = Robolectric.buildActivity(RechargeListActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(list, "你有1张券待使用，下单直减5元"));
        ((RechargeSelectMoneyView) list.findViewById(R.id.selectMoneyView)).recyclerView.getChildAt(2).performClick();
        assertTrue(waitFor(list, "[充值满50减8元满减券] -￥8"));
    }

    @Test
    public void aCouponsDateReadsAsItsDate() throws Exception {
        Activity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        assertTrue(waitFor(coupons, "5元充值券"));
        String date = ((TextView) coupons.findViewById(R.id.coupon_expire)).getText().toString();
        assertTrue(date, date.matches("2027-01-31(\\D.*)?"));
    }

    @Test
    public void aBookInTheSpendingRecordsOpensItsPurchases() throws Exception {
        Activity records = Robolectric.buildActivity(ConsumeBookSumActivity.class).setup().get();
        assertTrue(waitFor(records, "凤栖梧"));
        View row = find(records.getWindow().getDecorView(), "凤栖梧");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent book = shadowOf(records.getApplication()).getNextStartedActivity();
        assertEquals(ConsumeSecondActivity.class.getName(), book.getComponent().getClassName());
        assertTrue(waitFor(Robolectric.buildActivity(ConsumeSecondActivity.class, book).setup().get(), "第三章 旧案"));
    }

    @Test
    public void aReusedPurchaseRowWithoutASumShowsNone() {
        ConsumeSecondView row = new ConsumeSecondView(RuntimeEnvironment.getApplication());
        ConsumeSecondBean paid = new ConsumeSecondBean();
        paid.consumeSum = "30看点";
        row.bindData(paid, false);
        row.bindData(new ConsumeSecondBean(), true);
        assertNotEquals(View.VISIBLE, row.consumeSumText.getVisibility());
    }

    @Test
    public void aReusedDetailRowWithoutASumShowsNone() {
        ConsumeThirdView row = new ConsumeThirdView(RuntimeEnvironment.getApplication());
        ConsumeThirdBean paid = new ConsumeThirdBean();
        paid.consumeSum = "30看点";
        row.bindData(paid);
        row.bindData(new ConsumeThirdBean());
        assertNotEquals(View.VISIBLE, row.consumeSumText.getVisibility());
    }

    /** Natively drawn text, of the size a person sees, measures the row's parts. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachCouponRowShowsItsTitleDateLimitAndPrice() throws Exception {
        String later = LocalDate.now().plusMonths(3).toString();
        String soon = LocalDate.now().plusDays(2).toString();
        standIn.server.answers.data.put("coupons", new JSONArray()
                .put(new JSONObject().put("id", "k1").put("price", "12").put("title", "12元阅读券").put("des", "全场书籍可用")
                        .put("limit", "满60元可用").put("expireTime", later).put("state", "0").put("type", 0).put("limitPrice", 60))
                .put(new JSONObject().put("id", "k2").put("price", "4").put("title", "4元新人券").put("des", "新用户专享")
                        .put("limit", "满8元可用").put("expireTime", soon).put("state", "0").put("type", 0).put("limitPrice", 8))
                .put(new JSONObject().put("id", "k3").put("price", "15").put("title", "15元阅读券").put("des", "全场书籍可用")
                        .put("limit", "满100元可用").put("expireTime", later).put("state", "1").put("type", 0).put("limitPrice", 100))
                .put(new JSONObject().put("id", "k4").put("price", "2").put("title", "2元新人券").put("des", "新用户专享")
                        .put("limit", "满5元可用").put("expireTime", "2026-01-31").put("state", "2").put("type", 0).put("limitPrice", 5)));
        // 我的 → 优惠券, out of the restricted mode of a first start, which hides the coupons.
        PrefsStore.initInstance(RuntimeEnvironment.getApplication()).setAgreeUseProtocol(true);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_nav_layout)).getChildAt(3).performClick();
        idleUntil(() -> main.findViewById(R.id.item_coupon) != null && main.findViewById(R.id.item_coupon).isShown());
        main.findViewById(R.id.item_coupon).performClick();
        Activity coupons = Robolectric.buildActivity(CouponActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(coupons, "4元新人券"));
        String[][] rows = {{"12元阅读券", "全场书籍可用", "满60元可用", later, "12", "立即使用"}, {"4元新人券", "新用户专享", "满8元可用", soon + " 即将过期", "4", "立即使用"}};
        String[] ids = {"k1", "k2"};
        View page = coupons.getWindow().getDecorView();
        int unusedHalf = 0;
        for (int r = 0; r < rows.length; r++) {
            String[] texts = rows[r];
            View row = find(coupons.getWindow().getDecorView(), texts[0]);
            while (!(row instanceof CommonCouponView)) {
                row = (View) row.getParent();
            }
            for (String text : texts) {
                assertInside(row, text);
            }
            unusedHalf = reads(page, row, R.id.common_coupon_view_right);
            // A finger on 立即使用 opens the recharge list with this coupon.
            tap(page, row.findViewById(R.id.textView_unused));
            idleUntil(() -> shadowOf(coupons).peekNextStartedActivity() != null);
            Intent opened = shadowOf(coupons).getNextStartedActivity();
            assertEquals(RechargeListActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(ids[r], opened.getStringExtra("selectedCouponId"));
            // There the coupon is chosen where the amount (30元) takes it: 4元 (满8) is, 12元 (满60) is not; 不使用 undoes it.
            RechargeListActivity list = Robolectric.buildActivity(RechargeListActivity.class, opened).setup().get();
            assertTrue(waitFor(list, new String[] {"你有1张券待使用，下单直减4元", "[充值满8减4元满减券] -￥4"}[r]));
            RechargeControllerTest.chooseCoupon(list, "不使用代金券");
            assertTrue(waitFor(list, "你有1张券待使用，下单直减4元"));
        }
        // The used and the expired row, each in its tab, read as well, their price half unlike an unused one's.
        for (String[] tab : new String[][] {{"已使用", "15元阅读券"}, {"已过期", "2元新人券"}}) {
            find(coupons.findViewById(R.id.tabLayout), tab[0]).performClick();
            // The pager slides to the tab as frames are drawn (each scrolls it on).
            idleUntil(() -> {
                coupons.findViewById(R.id.viewPager).computeScroll();
                return find(page, tab[1]) != null && find(page, tab[1]).getGlobalVisibleRect(new Rect());
            });
            View row = find(page, tab[1]);
            while (!(row instanceof CommonCouponView)) {
                row = (View) row.getParent();
            }
            assertNotEquals(tab[0], unusedHalf, reads(page, row, R.id.common_coupon_view_right));
        }
    }

    /** Each shown text of a row, in its colour and its coloured parts', reads 3:1 or better on the commonest pixel drawn in its box; gives that pixel of its view id (a coupon's price half). */
    static int reads(View page, View row, int id) {
        Bitmap screen = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(screen));
        List<View> views = new ArrayList<>(Collections.singletonList(row));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
                views.add(((ViewGroup) view).getChildAt(c));
            }
            if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
                CharSequence text = ((TextView) view).getText();
                List<Integer> inks = new ArrayList<>(Collections.singletonList(((TextView) view).getCurrentTextColor()));
                for (ForegroundColorSpan part : text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class) : new ForegroundColorSpan[0]) {
                    inks.add(part.getForegroundColor());
                }
                int ground = behind(screen, view);
                for (int ink : inks) {
                    assertTrue(text + " " + Integer.toHexString(ink) + " on " + Integer.toHexString(ground), ColorUtils.calculateContrast(ink, ground) >= 3);
                }
            }
        }
        return behind(screen, row.findViewById(id));
    }

    /** The pixel drawn most often in a view's box: what its content is drawn on. */
    public static int behind(Bitmap screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Map<Integer, Integer> seen = new HashMap<>();
        for (int x = Math.max(at[0], 0); x < Math.min(at[0] + view.getWidth(), screen.getWidth()); x++) {
            for (int y = Math.max(at[1], 0); y < Math.min(at[1] + view.getHeight(), screen.getHeight()); y++) {
                seen.merge(screen.getPixel(x, y), 1, Integer::sum);
            }
        }
        return Collections.max(seen.entrySet(), Map.Entry.comparingByValue()).getKey();
    }

    /** The share-bonus page's header and each of the user's bonuses show at the list's width, each text readable, its dates labelled and its button's state in its own colour, and 立即报名 answers a finger. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1600dp")
    public void theShareBonusHeaderAndEachBonusShowAcrossTheList() throws Exception {
        standIn.server.answers.data.getJSONObject("shareBonus").put("list", new JSONArray()
                .put(new JSONObject().put("id", "b1").put("set_id", "s1").put("title", "邀请好友得500看点").put("desc", "好友注册后可领取")
                        .put("act_status", 1).put("user_status", 2).put("isCanApply", true).put("startTimeDateStr", "2026-12-01").put("endTimeDateStr", "2027-01-31"))
                .put(new JSONObject().put("id", "b2").put("set_id", "s1").put("title", "分享三次得200看点").put("desc", "分享后可领取")
                        .put("act_status", 1).put("user_status", 2).put("isCanApply", true).put("startTimeDateStr", "2026-12-05").put("endTimeDateStr", "2027-02-28"))
                .put(new JSONObject().put("id", "b3").put("set_id", "s1").put("title", "连读七天得300看点").put("desc", "两小时后开启").put("act_status", 1)
                        .put("user_status", 2).put("canApplyRemainTime", "02:00:00").put("startTimeDateStr", "2026-12-10").put("endTimeDateStr", "2027-03-31"))
                .put(new JSONObject().put("id", "b4").put("set_id", "s1").put("title", "签到得100看点").put("desc", "已报名").put("act_status", 1)
                        .put("user_status", 1).put("isCanApply", true).put("startTimeDateStr", "2026-11-01").put("endTimeDateStr", "2026-12-31"))
                .put(new JSONObject().put("id", "b5").put("set_id", "s1").put("title", "评论得50看点").put("desc", "报名已结束").put("act_status", 3)
                        .put("user_status", 2).put("startTimeDateStr", "2026-10-01").put("endTimeDateStr", "2026-11-30")));
        // The header's awards scroll without end: frames come as idleUntil moves the clock, not on every idle.
        ShadowChoreographer.setPaused(true);
        Activity bonus = Robolectric.buildActivity(ShareBonusActivity.class).setup().get();
        idleUntil(() -> shows(bonus.getWindow().getDecorView(), "分享三次得200看点"));
        ViewGroup list = bonus.findViewById(R.id.recyclerview_share_bonus);
        assertTrue(shows(list.getChildAt(0), "青衫读者 领取了500看点"));
        String[][] rows = {{"规则"}, {"邀请好友得500看点", "好友注册后可领取", "领取时间", "2026-12-01", "报名截止", "2027-01-31", "立即\n报名"},
                {"分享三次得200看点", "分享后可领取", "2026-12-05", "2027-02-28", "立即\n报名"}};
        for (int r = 0; r < rows.length; r++) {
            assertEquals(list.getWidth(), list.getChildAt(r).getWidth());
            for (String text : rows[r]) {
                assertInside(list.getChildAt(r), text);
            }
        }
        // Each row reads (the claim button's pulse aside: it scales the button and its text alike); to be registered, not
        // yet open, to be claimed and closed each have their own button colour.
        find(list.getChildAt(4), "领取\n红包").clearAnimation();
        Set<Integer> buttons = new HashSet<>();
        for (int r = 1; r < 6; r++) {
            buttons.add(reads(bonus.getWindow().getDecorView(), list.getChildAt(r), R.id.v_action_button));
        }
        assertEquals(4, buttons.size());
        // A finger on the first bonus's 立即报名 calls it: with no reward video here, it says so.
        tap(bonus.getWindow().getDecorView(), find(list.getChildAt(1), "立即\n报名"));
        idleUntil(() -> "暂无可播放视频，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 领取红包 on a registered bonus gives the user its award and says so; the page, reloaded, shows it claimed. */
    @Test
    public void aRegisteredBonusIsClaimedAndShowsClaimed() throws Exception {
        standIn.server.answers.data.getJSONObject("shareBonus").getJSONArray("list").getJSONObject(0).put("user_status", 1);
        int vouchers = standIn.server.answers.user.getInt("award");
        ShadowChoreographer.setPaused(true);
        Activity bonus = Robolectric.buildActivity(ShareBonusActivity.class).setup().get();
        idleUntil(() -> shows(bonus.getWindow().getDecorView(), "领取\n红包"));
        tap(bonus.getWindow().getDecorView(), find(bonus.getWindow().getDecorView(), "领取\n红包"));
        idleUntil(() -> shows(bonus.getWindow().getDecorView(), "红包\n已领取"));
        assertEquals("领取成功，获得500看点", ShadowToast.getTextOfLatestToast());
        assertEquals(vouchers + 500, standIn.server.answers.user.getInt("award"));
    }

    /** 规则 opens the web screen on a page with the share bonus's rule. */
    @Test
    public void theShareBonusRuleOpensOnItsPage() throws Exception {
        ShadowChoreographer.setPaused(true);
        Activity bonus = Robolectric.buildActivity(ShareBonusActivity.class).setup().get();
        idleUntil(() -> shows(bonus.getWindow().getDecorView(), "规则"));
        tap(bonus.getWindow().getDecorView(), find(bonus.getWindow().getDecorView(), "规则"));
        idleUntil(() -> shadowOf(bonus).peekNextStartedActivity() != null);
        Activity web = Robolectric.buildActivity(CenterDetailActivity.class, shadowOf(bonus).getNextStartedActivity()).setup().get();
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("邀请好友注册，双方各得看点"));
        }
    }

    /** A coupon list emptied while it shows keeps no old row, and scrolling it draws none. */
    @Test
    public void aListEmptiedWhileShownScrollsWithoutItsOldRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        SRecyclerViewAdapter adapter = new SRecyclerViewAdapter(activity);
        list.setAdapter(adapter);
        for (int i = 0; i < 30; i++) {
            adapter.addCell(CellBuilder.create().setCellClass(CouponItemFooterView.class));
        }
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        adapter.removeAllCells();
        list.scrollBy(0, 2000);
        assertEquals(0, list.getChildCount());
    }
}
