package com.tormedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.activity.person.CouponsAndRecordsTest;
import com.tormedex.functions.newusergift.ui.NewUserGiftActivity;
import com.tormedex.functions.newusergift.ui.NewUserGiftItemView;
import com.tormedex.router.SchemeRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.Collections;

import server.StandInServer;

/**
 * The new-user gift page lists the server's seven gifts, each day's readable and today's unlike the other days' (on the
 * first day and two days on), and claims the current day's, which then reads 已领取; a link naming no activity or the
 * server's shows those gifts; opened by a link to an activity the server does not hold, it closes with nothing shown or
 * claimed.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserGiftTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    static void waitFor(View view, int visibility) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; view.getVisibility() != visibility && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGiftsShowAndTheFirstDaysIsClaimed() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewUserGiftActivity.launch(home, "");
        NewUserGiftActivity page = Robolectric.buildActivity(NewUserGiftActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View gifts = page.findViewById(2131297791);
        waitFor(gifts, View.VISIBLE);
        ShadowLooper.idleMainLooper();
        String shown = ServerListScreensTest.texts(gifts);
        assertTrue(shown, shown.contains("价值60元|"));
        RecyclerView list = gifts.findViewById(2131298011);
        assertEquals(7, list.getAdapter().getItemCount());
        Button claim = gifts.findViewById(2131296461);
        // The list and the claim button are on screen, below the close view.
        assertTrue(list.getHeight() > 0 && claim.getGlobalVisibleRect(new Rect()));
        assertEquals("立即领取", claim.getText().toString());
        NewUserGiftItemView today = (NewUserGiftItemView) list.getChildAt(0);
        assertEquals("10章|可领取", today.chapterText.getText() + "|" + today.stateText.getText());
        readable(list, 0);

        claim.performClick();
        waitFor(gifts, View.GONE);
        assertEquals(Collections.singleton("g1"), standIn.server.answers.claimedGifts);

        NewUserGiftActivity.launch(home, "");
        View again = Robolectric.buildActivity(NewUserGiftActivity.class, shadowOf(home).getNextStartedActivity()).setup().get().findViewById(2131297791);
        waitFor(again, View.VISIBLE);
        ShadowLooper.idleMainLooper();
        Button claimed = again.findViewById(2131296461);
        assertTrue(ServerListScreensTest.texts(again), ServerListScreensTest.texts(again).contains("已领取") && !claimed.isEnabled());
        assertEquals("已领取", claimed.getText().toString());

        // Two days on: the claimed first day, the missed second, today's third and the later days.
        standIn.server.answers.data.getJSONObject("newUserGift").put("currentDay", 3);
        NewUserGiftActivity.launch(home, "");
        View later = Robolectric.buildActivity(NewUserGiftActivity.class, shadowOf(home).getNextStartedActivity()).setup().get().findViewById(2131297791);
        waitFor(later, View.VISIBLE);
        ShadowLooper.idleMainLooper();
        assertTrue(ServerListScreensTest.texts(later), ServerListScreensTest.texts(later).contains("10章||已领取|15章||已过期|20章||可领取|25章||第4天|"));
        readable(later.findViewById(2131298011), 2);
    }

    /** Each day's chapters and state read 3:1 or better on what is drawn behind them (the page beneath is white), today's in a colour no other day's has. */
    static void readable(RecyclerView list, int today) {
        Bitmap screen = Bitmap.createBitmap(list.getRootView().getWidth(), list.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.WHITE);
        list.getRootView().draw(new Canvas(screen));
        NewUserGiftItemView current = (NewUserGiftItemView) list.getChildAt(today);
        for (int i = 0; i < list.getChildCount(); i++) {
            NewUserGiftItemView day = (NewUserGiftItemView) list.getChildAt(i);
            for (TextView text : new TextView[]{day.chapterText, day.stateText}) {
                int ink = text.getCurrentTextColor();
                assertTrue(i + " " + text.getText(), ColorUtils.calculateContrast(ink, CouponsAndRecordsTest.behind(screen, text)) >= 3
                        && (i == today || ink != (text == day.chapterText ? current.chapterText : current.stateText).getCurrentTextColor()));
            }
        }
    }

    @Test
    public void aLinkNamingNoActivityOrTheServersShowsItsGifts() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        for (String param : new String[]{"", "&param=" + URLEncoder.encode("{\"activityId\":\"w1\"}", "UTF-8")}) {
            SchemeRouter.openUrl(home, "dz://com.melroro?action=new_user_gift" + param);
            NewUserGiftActivity page = Robolectric.buildActivity(NewUserGiftActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            View gifts = page.findViewById(2131297791);
            waitFor(gifts, View.VISIBLE);
            ShadowLooper.idleMainLooper();
            assertTrue(param + " " + ServerListScreensTest.texts(gifts), !page.isFinishing() && ServerListScreensTest.texts(gifts).contains("价值60元|"));
            assertEquals(7, ((RecyclerView) gifts.findViewById(2131298011)).getAdapter().getItemCount());
        }
    }

    @Test
    public void aLinkToAnUnknownActivityShowsNoGift() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeRouter.openUrl(home, "dz://com.melroro?action=new_user_gift&param=" + URLEncoder.encode("{\"activityId\":\"nosuch\"}", "UTF-8"));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("nosuch", opened.getStringExtra("activityId"));
        NewUserGiftActivity page = Robolectric.buildActivity(NewUserGiftActivity.class, opened).setup().get();
        for (long end = System.currentTimeMillis() + 10000; !page.isFinishing() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(page.isFinishing());
        assertTrue(page.findViewById(2131297791).getVisibility() != View.VISIBLE);
        assertTrue(standIn.server.answers.claimedGifts.isEmpty());
    }
}
