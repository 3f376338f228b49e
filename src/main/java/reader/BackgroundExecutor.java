/*
 * Runs tasks on named background HandlerThreads and posts follow-up work to the main looper.
 * Executors are kept in a static registry by name, so repeated getOrCreate calls with one name
 * share a thread. postThen chains a worker task to a main-thread callback. releaseAll quits every
 * thread and empties the registry.
 */
package reader;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

public class BackgroundExecutor {
    /**
     * Maps a thread name to its executor; getOrCreate adds entries and releaseAll clears them.
     */
    public static volatile HashMap<String, BackgroundExecutor> executors = new HashMap<>();
    public final Handler workerHandler;
    public final HandlerThread handlerThread;
    public final Handler mainHandler;

    public BackgroundExecutor(String name) {
        mainHandler = new Handler(Looper.getMainLooper());
        handlerThread = new HandlerThread(name);
        // The thread is started before getLooper is called, so the worker handler gets a live
        // looper.
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
    }

    public void post(Runnable r) {
        workerHandler.post(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        workerHandler.postDelayed(r, delayMillis);
    }

    public void postMainDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    /**
     * Quitting the looper drops pending messages, so queued tasks are never run.
     */
    public void quit() {
        handlerThread.quit();
    }

    /**
     * The callback is posted only after the task returns normally; if the task throws, the
     * callback is never posted.
     */
    public void postThen(Runnable task, Runnable callback) {
        workerHandler.post(() -> {
            task.run();
            mainHandler.post(callback);
        });
    }


    public static BackgroundExecutor getOrCreate(String name) {
        BackgroundExecutor executor = executors.get(name);
        if (executor == null) {
            synchronized (BackgroundExecutor.class) {
                // The second lookup inside the lock stops two racing callers from each starting a
                // thread for the same name.
                executor = executors.get(name);
                if (executor == null) {
                    executor = new BackgroundExecutor(name);
                    executors.put(name, executor);
                }
            }
        }
        return executor;
    }

    public static BackgroundExecutor getDefault() {
        return getOrCreate("dz-worker");
    }

    /**
     * After this, getOrCreate with a released name starts a fresh thread.
     */
    public static void releaseAll() {
        for (BackgroundExecutor executor : executors.values()) {
            executor.quit();
        }
        executors.clear();
    }
}
