package app.reader3;

import android.os.Handler;
import android.os.Looper;

/**
 * The clock of the self-moving page animations (auto read): while running, it redraws the
 * animation every interval milliseconds, and each frame moves it one step. Stop ends it; pause
 * holds it until resume.
 */
public class AnimRunner implements Runnable {

    public final PageAnim anim;
    public final int interval;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean started, paused;

    public AnimRunner(PageAnim anim, int interval) {
        this.anim = anim;
        this.interval = interval;
    }

    public void start() {
        started = true;
        paused = false;
        schedule();
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(this);
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(this);
    }

    public void resume() {
        paused = false;
        schedule();
    }

    public boolean isRunning() {
        return started && !paused;
    }

    public final void schedule() {
        handler.removeCallbacks(this);
        if (isRunning()) {
            handler.postDelayed(this, interval);
        }
    }

    @Override
    public void run() {
        if (isRunning()) {
            anim.invalidateAnim();
            handler.postDelayed(this, interval);
        }
    }
}
