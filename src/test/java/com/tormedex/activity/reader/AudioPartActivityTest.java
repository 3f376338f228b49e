package com.tormedex.activity.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.core.PrefsStore;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import server.StandInServer;

/** The voice store: the server's voices in two sections; a free one is chosen, a priced one is paid for first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
public class AudioPartActivityTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void listsTheVoicesAndReturnsAFreeOneButAPricedOneOpensThePayPanel() throws Exception {
        AudioPartActivity screen = Robolectric.buildActivity(AudioPartActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() == 5);
        assertEquals("基础语音", text(list.getChildAt(0), R.id.textview));
        assertEquals("晓晓", text(list.getChildAt(1), R.id.textView_title));
        assertEquals("免费使用", text(list.getChildAt(1), R.id.textView_use));
        assertEquals("精品语音", text(list.getChildAt(3), R.id.textview));
        assertEquals("30看点", text(list.getChildAt(4), R.id.textView_price));

        View free = list.getChildAt(2);
        list.getChildAt(4).findViewById(R.id.textView_price).performClick();
        View pay = screen.findViewById(R.id.audioPartPayView);
        idleUntil(() -> pay.getVisibility() == View.VISIBLE);
        assertEquals("老陈", text(pay, R.id.textView_title));
        assertFalse(screen.isFinishing());
        // The balance (120看点) covers the price (30看点): paying buys it from the balance, no recharge first,
        // and the voice is then for use.
        pay.findViewById(R.id.textView_pay).performClick();
        assertEquals(View.GONE, pay.getVisibility());
        assertEquals(View.GONE, list.getChildAt(4).findViewById(R.id.textView_use).getVisibility());
        idleUntil(() -> list.getChildAt(4).findViewById(R.id.textView_use).getVisibility() == View.VISIBLE);
        assertEquals(90, standIn.server.answers.user.getInt("remain"));
        assertNull(shadowOf(screen).peekNextStartedActivity());

        free.findViewById(R.id.textView_use).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("tts2", shadowOf(screen).getResultIntent().getStringExtra(AudioPartActivity.TTS_RESULT_TAG));
    }

    /** A signed-in user who is no VIP taps a voice's VIP price: the rights centre opens, not the login. */
    @Test
    public void theVipPriceOpensTheRightsCentreForASignedInUser() throws Exception {
        PrefsStore.initInstance(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        AudioPartActivity screen = Robolectric.buildActivity(AudioPartActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() == 5);
        list.getChildAt(4).findViewById(R.id.textView_vip_price).performClick();
        assertEquals(RightsCenterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
