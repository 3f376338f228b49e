/*
 * Keeps a single floating audio view, inflated once from the application context, and moves it
 * onto the window of whichever activity is showing while audio plays. showIfNeeded filters by the
 * passed flag, a list of excluded activity classes and the player state. show then skips null,
 * finishing or already-hosting activities and hands off to scheduleAttach. scheduleAttach waits
 * 500 ms on the main thread, cancelling any earlier pending wait, and then attachToActivity
 * reparents the view, records the host in currentActivityName, sets its night mode and animates it
 * in. detachFromActivity undoes the attachment for a destroyed activity.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dz.lib.utils.ALog;
import com.tormedex.R;
import com.tormedex.activity.SingCatalogActivity;
import com.tormedex.activity.SplashAdActivity;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.audio.AudioFloatView;
import com.tormedex.activity.audio.AudioPlayer;
import com.tormedex.activity.audio.AudioSpeedActivity;
import com.tormedex.activity.audio.AudioTimeActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.recharge.order.LotOrderPageActivity;
import com.tormedex.recharge.order.SingLotOrderPageActivity;
import com.tormedex.recharge.order.SingSingleOrderActivity;
import com.tormedex.recharge.order.SingleOrderActivity;
import com.tormedex.recharge.ui.MoreChapterOrderActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.config.AppState;
import app.core.ViewAnimations;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import reader.ReaderSettings;

public class AudioFloatManager {

    public LayoutInflater inflater;
    /**
     * Child of floatRootView looked up by id; it receives the night-mode setting, while the root
     * is what moves between windows.
     */
    public AudioFloatView floatView;
    public View floatRootView;

    /**
     * toString of the activity that currently hosts the view; it is set only after a successful
     * attach and cleared by detachFromActivity.
     */
    public String currentActivityName;
    /**
     * Subscription of the pending 500 ms attach timer; it is replaced on each scheduleAttach so
     * that at most one attach is pending.
     */
    public Disposable disposable;

    /**
     * 获取AudioFloatManager单例
     */
    public static AudioFloatManager getInstance() {
        return AudioFloatHolder.getInstance();
    }

    /**
     * The instance is built when this holder class is first initialized, which the JVM does once
     * and lazily, on the first getInstance call.
     */
    public static class AudioFloatHolder {
        public static final AudioFloatManager INSTANCE = new AudioFloatManager(AppState.getContext());

        public static AudioFloatManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 是否需要显示
     *
     * @param activity activity
     */
    public void showIfNeeded(Activity activity, boolean nightMode) {
        // All three checks must pass; passing false for nightMode means nothing is shown, whatever
        // the player state.
        if (nightMode && !isExcludedActivity(activity) && isAudioPlaying()) {
            getInstance().show(activity);
        }
    }

    public void show(Activity activity) {
        ALog.debug("AudioFloat", "show");
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            ALog.debug("AudioFloat", "activity.isFinishing()");
            return;
        }
        // A second show for the activity that already hosts the view returns without rescheduling.
        // Because the name is recorded only after the delayed attach, two calls within 500 ms both
        // pass this check, and the later one cancels the earlier timer.
        if (TextUtils.equals(currentActivityName, activity.toString())) {
            ALog.debug("AudioFloat", "show equals return");
            return;
        }
        scheduleAttach(activity);
    }

    public AudioFloatView getFloatView() {
        return floatView;
    }

    public void setNightMode(boolean nightMode) {
        if (floatView != null) {
            floatView.setNightMode(nightMode);
        }
    }

    /**
     * Inflation happens in the constructor, so floatRootView exists before any show or detach call
     * dereferences it.
     */
    public AudioFloatManager(Context ctx) {
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    /**
     * Takes the floating view off a destroyed activity's window, so the activity is not kept.
     */
    public void detachFromActivity(Activity activity) {
        // Removes the view only when its parent is exactly this activity's decor view;
        // peekDecorView returns null for a window without a decor, so then nothing happens. A view
        // hosted by another activity is left in place.
        ViewParent parent = floatRootView.getParent();
        if (parent instanceof ViewGroup && activity.getWindow() != null && parent == activity.getWindow().peekDecorView()) {
            ((ViewGroup) parent).removeView(floatRootView);
            if (TextUtils.equals(currentActivityName, activity.toString())) {
                currentActivityName = null;
            }
        }
    }

    public final void initView() {
        // Inflated with no parent, so the root's layout params are not applied; attachToActivity
        // supplies full-size params when adding it.
        floatRootView = inflater.inflate(R.layout.view_audio_float, null);
        floatView = floatRootView.findViewById(R.id.audioFloatView);
    }

    public final void scheduleAttach(final Activity activity) {
        // Cancels the previous timer so only the latest activity receives the view, e.g. show(A)
        // then show(B) 200 ms later attaches to B only.
        if (disposable != null) {
            disposable.dispose();
        }
        // The timer completes on the main thread because the view operations in attachToActivity
        // must run there.
        Single.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                    }

                    @Override
                    public void onComplete() {
                        // Single.timer emits once and completes; through toObservable that is
                        // onNext then onComplete, and the attach runs on completion.
                        attachToActivity(activity);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    public final void attachToActivity(Activity act) {
        try {
            FrameLayout container = (FrameLayout) act.getWindow().getDecorView();
            // A view may have only one parent and addView throws if it is still attached
            // elsewhere, so it is first removed from the previous window.
            ViewParent containerParent = floatRootView.getParent();
            if (containerParent != null && containerParent instanceof ViewGroup) {
                ALog.debug("AudioFloat", "removeView:" + ((ViewGroup) containerParent).getContext());
                ((ViewGroup) containerParent).removeView(floatRootView);

            }
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(floatRootView, params);
            currentActivityName = act.toString();
            // Night styling is applied only on the two reader screens, and only while the reader's
            // night setting is on.
            boolean nightMode = isReaderActivity(act);
            floatView.setNightMode(nightMode);
            animateIn(floatRootView);
            ALog.debug("AudioFloat", "attachToActivity:" + currentActivityName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean isAudioPlaying() {
        return AudioPlayer.getInstance().isPlaying();
    }

    public final void animateIn(View floatRootView) {
        ViewAnimations.playAnimation(floatRootView, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Exact class comparison, so subclasses of the two reader screens do not match; the reader
     * night setting is checked first and short-circuits to false.
     */
    public final boolean isReaderActivity(Activity activity) {
        if (!ReaderSettings.getInstance(AppState.getContext()).isNightMode()) {
            return false;
        }
        if (activity.getClass() == ReaderActivity.class) {
            return true;
        }
        if (activity.getClass() == ReaderCatelogActivity.class) {
            return true;
        }
        return false;
    }

    public final boolean isExcludedActivity(Activity activity) {
        // The list is rebuilt on every call and matched by exact class, so subclasses of these
        // screens are not excluded.
        ArrayList<Class<?>> exclude = new ArrayList<>();
        exclude.add(AudioActivity.class);
        exclude.add(AudioTimeActivity.class);
        exclude.add(AudioSpeedActivity.class);
        exclude.add(SingCatalogActivity.class);

        exclude.add(SingLotOrderPageActivity.class);
        exclude.add(SingSingleOrderActivity.class);
        exclude.add(SingleOrderActivity.class);
        exclude.add(LotOrderPageActivity.class);

        exclude.add(MoreChapterOrderActivity.class);
        exclude.add(SplashAdActivity.class);
        return exclude.contains(activity.getClass());
    }

}
