package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The 60-second wait before another SMS code may be requested. It outlives the screen that started
 * it, so a reopened screen shows the time left; listeners hear each second on the main thread.
 */
public class CountdownManager {

    public interface OnTimeListener {
        void onTimeRefresh(int remainingSeconds);

        void onTimeFinish();
    }

    public static final int SECONDS = 60;
    private static final CountdownManager INSTANCE = new CountdownManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnTimeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int remainingSeconds;

    private final Runnable tick = new Runnable() {
        public void run() {
            for (OnTimeListener listener : listeners) {
                if (remainingSeconds > 0) {
                    listener.onTimeRefresh(remainingSeconds);
                } else {
                    listener.onTimeFinish();
                }
            }
            if (remainingSeconds > 0) {
                handler.postDelayed(step, 1000);
            }
        }
    };

    private final Runnable step = new Runnable() {
        public void run() {
            remainingSeconds--;
            tick.run();
        }
    };

    public static CountdownManager getInstance() {
        return INSTANCE;
    }

    /** Starts the wait again from the full length; listeners hear the first second at once. */
    public void startCountdown() {
        handler.removeCallbacks(step);
        handler.removeCallbacks(tick);
        remainingSeconds = SECONDS;
        handler.post(tick);
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public void addListener(OnTimeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnTimeListener listener) {
        listeners.remove(listener);
    }
}
