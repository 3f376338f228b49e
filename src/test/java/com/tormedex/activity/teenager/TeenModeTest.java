package com.tormedex.activity.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import app.core.PrefsStore;
import app.reader.ApiUrls;
import app.reader.BookApi;
import server.ApiServer;

import com.tormedex.fragment.teenager.TeeOpenCloseFragment;

/** Teenager mode: turned on behind a password typed twice, off behind the same password, unlocked at night by it. */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {
    private ApiServer server;
    private Context context;
    private TimeZone zone;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        context = RuntimeEnvironment.getApplication();
        ApiUrls.setTestMode(context, "127.0.0.1:" + server.getPort(), true);
        BookApi.instance = null;
        zone = TimeZone.getDefault();
    }

    @After
    public void stopServer() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void theOpenScreenSetsThePasswordTypedTwiceAndTurnsTeenModeOn() throws Exception {
        TeenagerOpenActivity open = Robolectric.buildActivity(TeenagerOpenActivity.class).setup().get();
        TeeOpenCloseFragment panel = (TeeOpenCloseFragment) open.getSupportFragmentManager().findFragmentById(R.id.fragment_tee_open_close);
        panel.closeView.performClick();
        TeeInputPwdActivity input = start(open, TeeInputPwdActivity.class);
        type(input, "2580");
        input.findViewById(R.id.btn_next).performClick();
        TeeConfirmPwdActivity confirm = start(input, TeeConfirmPwdActivity.class);

        type(confirm, "2581");
        confirm.findViewById(R.id.btnNext).performClick();
        assertFalse(PrefsStore.getInstance().isTeenagerModeOpen());
        assertNull(server.answers.teenPassword);

        Thread.sleep(600);
        type(confirm, "2580");
        confirm.findViewById(R.id.btnNext).performClick();
        idleUntil(() -> PrefsStore.getInstance().isTeenagerModeOpen());
        assertEquals("2580", server.answers.teenPassword);
        assertEquals(TeenagerActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTakesTheRightPasswordOnly() throws Exception {
        server.answers.teenPassword = "2580";
        PrefsStore.getInstance().setTeenagerMode(true);
        TeenagerCloseActivity close = Robolectric.buildActivity(TeenagerCloseActivity.class).setup().get();
        type(close, "1111");
        close.findViewById(R.id.btn_next).performClick();
        Thread.sleep(600);
        idleUntil(() -> !close.dialogLoading.isShowing());
        assertTrue(PrefsStore.getInstance().isTeenagerModeOpen());

        type(close, "2580");
        close.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> !PrefsStore.getInstance().isTeenagerModeOpen());
    }

    @Test
    public void atNightTheUsedUpTimeIsUnlockedByThePasswordFor40Minutes() throws Exception {
        // A zone where it is now 23:00-23:59, inside the night hours.
        int offset = (23 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour() + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
        server.answers.teenPassword = "2580";
        PrefsStore.getInstance().setTeenagerMode(true);
        TeenagerOpenActivity screen = Robolectric.buildActivity(TeenagerOpenActivity.class).setup().get();
        TeeAntiAddictionActivity lock = start(screen, TeeAntiAddictionActivity.class);

        type(lock, "1111");
        lock.findViewById(R.id.btnNext).performClick();
        Thread.sleep(600);
        idleUntil(() -> !lock.dialogLoading.isShowing());
        assertFalse(lock.isFinishing());

        type(lock, "2580");
        lock.findViewById(R.id.btnNext).performClick();
        idleUntil(lock::isFinishing);
        assertEquals(40 * 60, PrefsStore.getInstance().getTeenagerNightUsableTime());
        Activity again = Robolectric.buildActivity(TeenagerOpenActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** The screen the given one started last, built from its intent. */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void type(Activity screen, String digits) {
        ViewGroup input = screen.findViewById(R.id.inputNumberView);
        ((EditText) input.getChildAt(0)).setText(digits);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
