package app.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountdownManagerTest {

    @Test
    public void countsDownEachSecondThenFinishesOnceForAScreenThatJoinsLate() {
        CountdownManager countdown = CountdownManager.getInstance();
        countdown.startCountdown();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        final List<String> heard = new ArrayList<>();
        CountdownManager.OnTimeListener screen = new CountdownManager.OnTimeListener() {
            public void onTimeRefresh(int remainingSeconds) {
                heard.add(String.valueOf(remainingSeconds));
            }

            public void onTimeFinish() {
                heard.add("done");
            }
        };
        countdown.addListener(screen);
        assertEquals(40, countdown.getRemainingSeconds());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        countdown.removeListener(screen);
        assertEquals(40, heard.size());
        assertEquals("39", heard.get(0));
        assertEquals("1", heard.get(38));
        assertEquals("done", heard.get(39));
        assertEquals(0, countdown.getRemainingSeconds());
    }

    @Test
    public void aSecondStartBeforeTheFirstTickRunsOneCountdown() {
        CountdownManager countdown = CountdownManager.getInstance();
        countdown.startCountdown();
        countdown.startCountdown();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(57, countdown.getRemainingSeconds());
    }
}
