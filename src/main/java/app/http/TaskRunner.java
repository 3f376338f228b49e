package app.http;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class TaskRunner {
    static {
        new HashMap<>();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs the runnable on the shared IO scheduler.
     */
    public static void execute(Runnable runnable) {
        Schedulers.io().scheduleDirect(runnable);
    }

    public static void executeDelayed(Runnable runnable, long delayMillis) {
        Schedulers.io().scheduleDirect(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void runOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Runs the runnable on the main thread after the delay, unless the returned handle is disposed first. */
    public static Disposable postDelayed(final Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
        return Disposables.fromRunnable(new Runnable() {
            public void run() {
                MAIN.removeCallbacks(runnable);
            }
        });
    }
}
