package com.tormedex.activity.person;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.functions.coupon.ui.ShareCouponsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** The user's coupons, vouchers, recharges, spending per book, share bonuses and the coupon centre's coupons, as the server holds them, show on their pages. */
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
        Activity a = Robolectric.buildActivity(page).setup().get();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            if (shows(a.getWindow().getDecorView(), text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void theUsersCouponsAndRecordsShowOnTheirPages() throws Exception {
        assertTrue(waitFor(CouponActivity.class, "5元充值券"));
        assertTrue(waitFor(VouchersListActivity.class, "充值赠送"));
        assertTrue(waitFor(RechargeRecordActivity.class, "充值3000看点"));
        assertTrue(waitFor(ConsumeBookSumActivity.class, "星河剑歌"));
        assertTrue(waitFor(ShareBonusActivity.class, "邀请好友得500看点"));
        assertTrue(waitFor(ShareCouponsActivity.class, "8元抢购券"));
    }
}
