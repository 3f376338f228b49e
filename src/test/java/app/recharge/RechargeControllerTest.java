package app.recharge;

import static com.tormedex.activity.detail.BookDetailActivityTest.find;
import static com.tormedex.activity.detail.BookDetailActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.alipay.sdk.app.PayTask;
import com.dzrecharge.UI.RechargeCoreActivity;
import com.tormedex.R;
import com.tormedex.activity.LastUnPayActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.pay.PaySuccessActivity;
import com.tormedex.activity.person.CouponsAndRecordsTest;
import com.tormedex.adapter.DialogVipSuccessAdapter;
import com.tormedex.bean.VipCheckBean;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.recharge.ui.RechargeCouponActivity;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.view.recharge.RechargeMoneyItemView2;
import com.tormedex.view.recharge.RechargeSelectMoneyView;
import com.tormedex.view.recharge.RechargeSelectPayWayViewNew;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import links.LinksAndPushTest;
import server.StandInServer;

/** A recharge from the list page places its order with the chosen pay way and ends unpaid with the app's message; the last-unpaid page, opened by its link, then names that order, and with none says so without offering to go on. */
@RunWith(RobolectricTestRunner.class)
public class RechargeControllerTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    static Intent next(Activity from) throws Exception {
        Intent intent = null;
        for (long end = System.currentTimeMillis() + 10000; intent == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** The last-unpaid page as its link (a push's or a page's) opens it: through the launcher and the main window, once the server's answer has come. */
    static LastUnPayActivity lastUnpaidPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LinksAndPushTest.laterStart();
        Activity main = Robolectric.buildActivity(Main2Activity.class, LinksAndPushTest.start(new Intent(Intent.ACTION_VIEW, Uri.parse("dz://com.melroro?action=r")))).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(LastUnPayActivity.class.getName(), page.getComponent().getClassName());
        LastUnPayActivity unpaid = Robolectric.buildActivity(LastUnPayActivity.class, page).setup().get();
        TextView content = unpaid.findViewById(R.id.tv_unpay_content);
        for (long end = System.currentTimeMillis() + 10000; content.getText().length() == 0 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return unpaid;
    }

    /** The page as drawn. */
    static Bitmap screen(Activity page) {
        View root = page.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        return screen;
    }

    /** The colour each row of a list is drawn in, at its corner, as the page is drawn. */
    static List<Integer> drawn(Activity page, ViewGroup list) {
        Bitmap screen = screen(page);
        List<Integer> colours = new ArrayList<>();
        int[] at = new int[2];
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).getLocationInWindow(at);
            colours.add(screen.getPixel(at[0] + list.getChildAt(i).getWidth() - 3, at[1] + list.getChildAt(i).getHeight() - 3));
        }
        return colours;
    }

    /** The recharge list as RechargeListActivity.launch opens it, once its amounts have come. */
    static RechargeListActivity listPage() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeListActivity.launch(home);
        RechargeListActivity list = Robolectric.buildActivity(RechargeListActivity.class, next(home)).setup().get();
        idleUntil(() -> list.getSelectMoneyBean() != null);
        return list;
    }

    /** The one row of the coupon page whose check mark is drawn filled (its middle unlike its corner, outside the round). */
    static View marked(Activity page) {
        Bitmap screen = screen(page);
        ViewGroup rows = page.findViewById(R.id.recyclerview);
        List<View> marked = new ArrayList<>();
        int[] at = new int[2];
        for (int i = 0; i < rows.getChildCount(); i++) {
            View icon = rows.getChildAt(i).findViewById(R.id.coupon_check_icon);
            icon = icon != null ? icon : rows.getChildAt(i).findViewById(R.id.item_coupon_check_img);
            if (icon != null && icon.isShown()) {
                icon.getLocationInWindow(at);
                if (screen.getPixel(at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2) != screen.getPixel(at[0], at[1])) {
                    marked.add(rows.getChildAt(i));
                }
            }
        }
        assertEquals(1, marked.size());
        return marked.get(0);
    }

    /** The text of that id reads 3:1 or better on what is drawn behind it, once the page is laid out. */
    static void reads(Activity page, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView text = page.findViewById(id);
        int ground = CouponsAndRecordsTest.behind(screen(page), text);
        assertTrue(text.getText() + " on " + Integer.toHexString(ground), text.isShown() && ColorUtils.calculateContrast(text.getCurrentTextColor(), ground) >= 3);
    }

    /** Through the list's coupon row, the coupon page; a tap there on the coupon of that title (or 不使用代金券) comes back to the row. */
    public static Activity chooseCoupon(RechargeListActivity list, String title) throws Exception {
        list.findViewById(R.id.layout_discount_container).performClick();
        Intent asked = next(list);
        Activity page = Robolectric.buildActivity(RechargeCouponActivity.class, asked).setup().get();
        ShadowLooper.idleMainLooper();
        View row = find(page.getWindow().getDecorView(), title);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(list).receiveResult(asked, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return page;
    }

    @Test
    public void aRechargeFromTheListPlacesAnOrderThatEndsUnpaid() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeListActivity.launch(home);
        Intent listIntent = next(home);
        RechargeListActivity list = Robolectric.buildActivity(RechargeListActivity.class, listIntent).setup().get();
        for (long end = System.currentTimeMillis() + 10000; list.getSelectMoneyBean() == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("2", list.getSelectMoneyBean().getType());
        list.findViewById(R.id.tv_recharge_pay).performClick();
        Intent coreIntent = next(list);
        assertEquals(RechargeCoreActivity.class.getName(), coreIntent.getComponent().getClassName());
        Robolectric.buildActivity(RechargeCoreActivity.class, coreIntent).setup();
        for (long end = System.currentTimeMillis() + 10000; !"\u53d6\u6d88\u652f\u4ed8".equals(ShadowToast.getTextOfLatestToast())
                && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("\u53d6\u6d88\u652f\u4ed8", ShadowToast.getTextOfLatestToast());

        // The unpaid order is the one the last-unpaid page tells of, under its heading, with 继续充值.
        LastUnPayActivity unpaid = lastUnpaidPage();
        assertEquals("你有一笔30元的充值（3000看点）尚未完成支付", ((TextView) unpaid.findViewById(R.id.tv_unpay_content)).getText().toString());
        assertTrue(unpaid.findViewById(R.id.tv_unpay_title).isShown());
        assertEquals("你有一笔充值尚未完成支付", ((TextView) unpaid.findViewById(R.id.tv_unpay_title)).getText().toString());
        assertTrue(unpaid.findViewById(R.id.tv_unpay_recharge).isShown());
    }

    /** WeChat pay gets its order in the form of WeChat's pay request and hands it to WeChat's SDK, which (no genuine WeChat here) refuses: unpaid. The chosen pay way and amount are drawn unlike the others, and the mark moves with a tap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWechatRechargeHandsTheOrderToWechatAndEndsUnpaid() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeListActivity.launch(home);
        RechargeListActivity list = Robolectric.buildActivity(RechargeListActivity.class, next(home)).setup().get();
        View way = null;
        for (long end = System.currentTimeMillis() + 10000; way == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            way = find(list.getWindow().getDecorView(), "微信支付");
        }
        while (!way.hasOnClickListeners()) {
            way = (View) way.getParent();
        }
        ViewGroup ways = ((RechargeSelectPayWayViewNew) list.findViewById(R.id.selectPayWayView)).recyclerView;
        List<Integer> before = drawn(list, ways);
        assertTrue(before.toString(), before.size() == 2 && !before.get(0).equals(before.get(1)));
        way.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(before.get(1), before.get(0)), drawn(list, ways));
        assertEquals("5", list.getSelectMoneyBean().getType());
        // The chosen amount (30元, the second of three) is drawn unlike the others; a tap on 6元 moves the mark there.
        ViewGroup amounts = ((RechargeSelectMoneyView) list.findViewById(R.id.selectMoneyView)).recyclerView;
        List<Integer> chosen = drawn(list, amounts);
        assertTrue(chosen.toString(), chosen.size() == 3 && chosen.get(0).equals(chosen.get(2)) && !chosen.get(0).equals(chosen.get(1)));
        amounts.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(chosen.get(1), chosen.get(0), chosen.get(0)), drawn(list, amounts));
        list.findViewById(R.id.tv_recharge_pay).performClick();
        Robolectric.buildActivity(RechargeCoreActivity.class, next(list)).setup();
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("您的微信版本过低，不支持支付，请升级微信版本。", ShadowToast.getTextOfLatestToast());
        assertEquals(120, standIn.server.answers.user.getInt("remain"));
    }

    /** An amount chosen (6元, the first) stays chosen over a switch to 微信支付 and back, and is the one 立即充值 orders. */
    @Test
    public void anAmountChosenBeforeAPayWaySwitchIsTheOneOrdered() throws Exception {
        RechargeListActivity list = listPage();
        ((RechargeSelectMoneyView) list.findViewById(R.id.selectMoneyView)).recyclerView.getChildAt(0).performClick();
        for (String name : new String[] {"微信支付", "支付宝"}) {
            View way = find(list.getWindow().getDecorView(), name);
            while (!way.hasOnClickListeners()) {
                way = (View) way.getParent();
            }
            way.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(name, "6元", list.getSelectMoneyBean().getTipsBL());
            // A pay way takes one tap in half a second.
            Thread.sleep(600);
        }
        list.findViewById(R.id.tv_recharge_pay).performClick();
        Robolectric.buildActivity(RechargeCoreActivity.class, next(list)).setup();
        idleUntil(() -> standIn.server.answers.lastOrder != null);
        assertEquals("p1", standIn.server.answers.lastOrder.getString("id"));
    }

    /** With no amount marked by the server, the first (6元) is chosen and is the one 立即充值 orders; a pay way bound with no amounts after a tap on 98元 leaves the page up. */
    @Test
    public void withNoAmountMarkedTheFirstIsChosenAndOrdered() throws Exception {
        standIn.server.answers.data.getJSONArray("rechargeItems").getJSONObject(1).remove("selected");
        RechargeListActivity list = listPage();
        assertEquals("6元", list.getSelectMoneyBean().getTipsBL());
        list.findViewById(R.id.tv_recharge_pay).performClick();
        Robolectric.buildActivity(RechargeCoreActivity.class, next(list)).setup();
        idleUntil(() -> standIn.server.answers.lastOrder != null);
        assertEquals("p1", standIn.server.answers.lastOrder.getString("id"));
        ((RechargeSelectMoneyView) list.findViewById(R.id.selectMoneyView)).recyclerView.getChildAt(2).performClick();
        RechargeListBean none = new RechargeListBean();
        none.rechargeMoneyList = new ArrayList<>();
        list.referenceSelectPaywayView(none);
    }

    /** An amount tile the list reuses for a limited-time amount with no gift keeps neither the last amount's coupon tip nor its gift in the order's title. */
    @Test
    public void aReusedAmountTileKeepsNothingOfTheLastAmount() throws Exception {
        RechargeListActivity list = listPage();
        RechargeMoneyItemView2 tile = new RechargeMoneyItemView2(list, 0);
        tile.setListUI(list);
        RechargeMoneyBean last = new RechargeMoneyBean(), limited = new RechargeMoneyBean();
        last.tipsBL = "6元";
        last.tipsBR = "100看点";
        last.matchCouponMaxPrice = 5;
        limited.tipsBL = "30元";
        limited.limit_time = System.currentTimeMillis() / 1000 + 3600;
        tile.onSelectChanged(last, 0, null, null);
        tile.onSelectChanged(limited, 0, null, null);
        assertEquals(View.GONE, tile.couponTipText.getVisibility());
        assertEquals("30元 ", limited.pay_mxtitletips);
    }

    /** A VIP success row with no entries, shown in the holder of a row that had one, shows none. */
    @Test
    public void aReusedVipSuccessRowKeepsNoEntryOfTheLastRow() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DialogVipSuccessAdapter adapter = new DialogVipSuccessAdapter(page);
        VipCheckBean.VipDesItemBean last = new VipCheckBean.VipDesItemBean(), bare = new VipCheckBean.VipDesItemBean();
        last.mItemTitle = "阅读特权";
        last.items = new ArrayList<>(Arrays.asList(new VipCheckBean.VipDesItemChildBean()));
        bare.mItemTitle = "专属客服";
        adapter.addItems(Arrays.asList(last, bare));
        DialogVipSuccessAdapter.DialogVipSuccessViewHolder row = adapter.onCreateViewHolder(new FrameLayout(page), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(0, row.itemsContainer.getChildCount());
    }

    /** The coupon chosen on the coupon page (5元, at 30元) stays chosen at the next amount tapped that takes it (98元). */
    @Test
    public void aCouponChosenOnTheCouponPageStaysChosenAtTheNextAmount() throws Exception {
        RechargeListActivity list = listPage();
        chooseCoupon(list, "5元充值券");
        ((RechargeSelectMoneyView) list.findViewById(R.id.selectMoneyView)).recyclerView.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(find(list.getWindow().getDecorView(), "[充值满30减5元满减券] -￥5").isShown());
    }

    @Test
    public void withNoUnpaidOrderTheLastUnpaidPageSaysSo() throws Exception {
        LastUnPayActivity unpaid = lastUnpaidPage();
        assertEquals("你没有尚未完成支付的充值", ((TextView) unpaid.findViewById(R.id.tv_unpay_content)).getText().toString());
        // Neither the heading of an unpaid order nor 继续充值 shows.
        assertFalse(unpaid.findViewById(R.id.tv_unpay_title).isShown());
        assertFalse(unpaid.findViewById(R.id.tv_unpay_recharge).isShown());
    }

    /** With the coupon chosen on the coupon page (which also lists the one the amount cannot take, and marks the chosen row alone), the paid order has used it; the row's coupon text reads. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPaidRechargeOpensThePaySuccessPage() throws Exception {
        standIn.server.answers.data.getJSONArray("coupons").put(new JSONObject().put("id", "c9").put("price", "9").put("title", "9元充值券")
                .put("des", "充值满50元可用").put("limit", "满50元可用").put("expireTime", "2027-01-31").put("state", "0").put("type", 0).put("limitPrice", 50));
        PayTask.setPaidForTest(true);
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            RechargeListActivity.launch(home);
            RechargeListActivity list = Robolectric.buildActivity(RechargeListActivity.class, next(home)).setup().get();
            for (long end = System.currentTimeMillis() + 10000; list.getSelectMoneyBean() == null && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            reads(list, R.id.item_payinfo_tip_textview2);
            Activity coupons = chooseCoupon(list, "5元充值券");
            assertTrue(find(coupons.getWindow().getDecorView(), "不可用优惠券").isShown() && find(coupons.getWindow().getDecorView(), "9元充值券").isShown());
            assertFalse(find(coupons.getWindow().getDecorView(), "暂无充值券").isShown());
            assertTrue(find(list.getWindow().getDecorView(), "[充值满30减5元满减券] -￥5").isShown());
            reads(list, R.id.item_payinfo_pricetextview2);
            // The page marked 不使用代金券 alone (nothing was chosen); reopened (past the row's half second against double taps),
            // it marks 5元 alone.
            assertTrue(find(marked(coupons), "不使用代金券") != null);
            Thread.sleep(600);
            assertTrue(find(marked(chooseCoupon(list, "5元充值券")), "5元充值券") != null);
            list.findViewById(R.id.tv_recharge_pay).performClick();
            Robolectric.buildActivity(RechargeCoreActivity.class, next(list)).setup();
            Intent success = next(list);
            while (success != null && !PaySuccessActivity.class.getName().equals(success.getComponent().getClassName())) {
                success = next(list);
            }
            assertTrue(success.getStringExtra(PaySuccessActivity.ORDER_ID).startsWith("o"));
            assertEquals(3120, standIn.server.answers.user.getInt("remain"));
            assertEquals("1", standIn.server.answers.data.getJSONArray("coupons").getJSONObject(0).getString("state"));
            TextView amount = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get().findViewById(R.id.tv_amount);
            for (long end = System.currentTimeMillis() + 10000; amount.getText().length() == 0 && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals("3000看点，送500看点代金券", amount.getText().toString());
        } finally {
            PayTask.setPaidForTest(false);
        }
    }
}
