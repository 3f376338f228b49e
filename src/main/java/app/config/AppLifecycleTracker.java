/*
 * Tracks the activity lifecycle for the whole app through one shared instance registered as
 * Application.ActivityLifecycleCallbacks. A static count of started activities marks foreground
 * and background switches. The first start runs foreground work: an analytics event, a delayed
 * OAID init, a possible splash ad and, once the app is initialized, a channel reset check. The
 * last stop records when the app went to the background. A weak reference holds the activity most
 * recently created, started or resumed, for getCurrentActivity. Resumes report an app launch on
 * the first activity or after a return from background, and each stop deducts elapsed time from
 * the teen-mode night budget.
 */
package app.config;

import app.analytics.EventTracker;
import app.cloud.ResetChannelManager;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.presenter.SplashPresenter;
import app.http.TaskRunner;
import app.widget.AudioFloatManager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dz.ad.AdManagerImpl;
import com.dz.ad.config.AdConfig;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.SplashAdActivity;
import com.tormedex.activity.teenager.TeeAntiAddictionActivity;
import com.tormedex.activity.teenager.TeeFeedbackActivity;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.CommonConfig;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of started but not yet stopped activities; 0 means no activity is visible. It is
     * static, unlike the other fields, but the private constructor and holder allow only one
     * tracker.
     */
    private static int activeActivityCount;
    private Reference<Activity> currentActivityRef = null;
    /**
     * Set when the last activity stops and cleared after the next launch report, so
     * reportAppLaunch can tell a return from background apart from a fresh start.
     */
    private boolean fromBackground = false;

    /**
     * Returns null when nothing has been tracked yet, when the tracked activity was destroyed, or
     * when it has been garbage collected.
     */
    public static Activity getCurrentActivity() {
        if (getInstance().currentActivityRef != null) {
            Activity activity = getInstance().currentActivityRef.get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The instance is created lazily by JVM class initialization on the first getInstance call,
     * with no explicit locking.
     */
    private static class InstanceHolder {
        private static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();
    }

    public static AppLifecycleTracker getInstance() {
        return AppLifecycleTracker.InstanceHolder.INSTANCE;
    }

    private AppLifecycleTracker() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ALog.v("onActivityCreated", "==" + activity.getClass().getSimpleName() + " referrer:" + getReferrer(activity));

        // Drops the old reference so the newly created activity becomes current even before it
        // starts.
        if (currentActivityRef != null && currentActivityRef.get() != null) {
            currentActivityRef.clear();
            currentActivityRef = null;
        }
        currentActivityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ALog.v("onActivityStarted", "==" + activity.getClass().getSimpleName());

        // A count of 0 before the increment means this is the first visible activity, so the app
        // is coming to the foreground.
        if (activeActivityCount == 0) {
            ALog.info("AppLifeCycle", "应用前台 activity = " + activity.getClass().getSimpleName());
            onEnterForeground(activity);
            // Moves an existing teen-mode baseline to now, so background time is not charged by
            // the next recordTeenModeUsage; a zero baseline stays zero, and the first stop only
            // sets it.
            if (lastActivityTime != 0) {
                lastActivityTime = System.currentTimeMillis();
            }
            if (PrefsStore.getInstance().getBoolean("isAppInitialized", false)) {
                initAdSdk(activity);
            }
        }

        activeActivityCount++;

        // Switches the current reference to the activity that just started; the same activity
        // keeps its existing reference.
        if (currentActivityRef != null && currentActivityRef.get() != null && !currentActivityRef.get().equals(activity)) {
            currentActivityRef.clear();
            currentActivityRef = null;
        }
        // 如果所有activity都不存在了，save里设置一下弱引用
        if (currentActivityRef == null || currentActivityRef.get() == null) {
            currentActivityRef = new WeakReference<Activity>(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ALog.v("onActivityResumed", "==" + activity.getClass().getSimpleName());

        // 恢复，都会上报
        if (activeActivityCount == 1 || fromBackground) {//从后台恢复也会上报
            // A count of 1 covers a start with a single visible activity. fromBackground also
            // covers returns where several activities started before this resume. Clearing it
            // stops later resumes in the same session from reporting again.
            reportAppLaunch(activity);
            fromBackground = false;
        }

        if (currentActivityRef != null && currentActivityRef.get() != null && !currentActivityRef.get().equals(activity)) {
            currentActivityRef.clear();
            currentActivityRef = null;
        }
        // 如果所有activity都不存在了，save里设置一下弱引用
        if (currentActivityRef == null || currentActivityRef.get() == null) {
            currentActivityRef = new WeakReference<Activity>(activity);
        }
        // While a book is being listened to, every screen but the player's own shows the floating cover.
        AudioFloatManager.getInstance().showIfNeeded(activity, true);
        // In teenager mode at night, a used-up time budget puts the password screen over every screen.
        PrefsStore prefsStore = PrefsStore.getInstance();
        // A budget of 0 or less opens the password screen. The two teen screens are excluded so
        // that resuming them does not launch the screen again.
        if (prefsStore.isTeenagerReady() && prefsStore.getTeenagerNightUsableTime() <= 0
                && !(activity instanceof TeeAntiAddictionActivity) && !(activity instanceof TeeFeedbackActivity)) {
            TeeAntiAddictionActivity.launch(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ALog.v("onActivityPaused", "==" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ALog.v("onActivityStopped", "==" + activity.getClass().getSimpleName());

        // Decrement before the check so the stop of the last visible activity brings the count to
        // 0.
        activeActivityCount--;

        if (activeActivityCount == 0) {
            onEnterBackground(activity);
            fromBackground = true;
            ALog.info("AppLifeCycle", "应用后台=");
        }
        //青少年模式下更新剩余时间
        recordTeenModeUsage(activity);
    }

    //青少年模式下的最后活动是时间
    private long lastActivityTime = 0;

    /**
     * Deducts the whole seconds since the previous call (or the return to the foreground) from the
     * stored teen-mode budget. For example, previous call at 10000 ms, now at 12500 ms, and 60 s
     * remaining stores 58. The leftover 500 ms is lost because the baseline moves to now anyway.
     * The first call only sets the baseline.
     */
    public void recordTeenModeUsage(Activity activity) {
        PrefsStore prefsStore = PrefsStore.getInstance();
        if (!prefsStore.isTeenagerModeOpen()) {
            return;
        }
        int teenRemainSecond = prefsStore.getTeenagerNightUsableTime();
        // A negative stored budget skips the accounting and leaves the baseline unmoved, while 0
        // still goes through the deduction below.
        if (teenRemainSecond < 0) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        if (lastActivityTime != 0) {
            long timeUsed = (currentTime - lastActivityTime) / 1000; // 转换为秒

            // Gaps under one second write nothing, but the baseline still moves to now below.
            if (timeUsed > 0) {
                // Example: 0 remaining and 3 s used stores -3, after which the negative check
                // above makes later calls return early.
                int teenRemainSecondCalc = (int) (teenRemainSecond - timeUsed);
                ALog.debug("青少年模式 ，消耗: " + timeUsed + " 秒，可用: " + teenRemainSecondCalc + " 秒，" + activity.getClass().getSimpleName());

                prefsStore.setTeenagerNightUsableTime(teenRemainSecondCalc);
            }
        }
        lastActivityTime = currentTime;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ALog.v("onActivityDestroyed", "==" + activity.getClass().getSimpleName());
        boolean isMainActivity = activity instanceof Main2Activity;

        // Clears the reference only when the destroyed activity is the current one, so destroying
        // a hidden activity leaves the visible one tracked.
        if (currentActivityRef != null && currentActivityRef.get() != null && currentActivityRef.get().equals(activity)) {
            currentActivityRef.clear();
            currentActivityRef = null;
        }
        // Pairs with showIfNeeded in onActivityResumed.
        AudioFloatManager.getInstance().detachFromActivity(activity);
    }

    private void onEnterForeground(Activity activity) {
        EventTracker.trackAppForeground(activity.getClass().getName());
        try {
            ALog.debug("splashAdActivity", "onForeground");
            // OAID init waits 500 ms on TaskRunner and runs only once the app-initialized flag is
            // set.
            if (PrefsStore.getInstance().getBoolean("isAppInitialized", false)) {
                TaskRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DeviceInfoUtils2.initOaid();
                    }
                }, 500);
            }

            // Must run before the background start time is reset below; otherwise
            // shouldShowSplashAd would always read -1 and return false.
            if (shouldShowSplashAd() && isAdAllowed()) {
                launchSplashAd();
            }
            // -1 marks "not in background" until onEnterBackground stores a timestamp.
            PrefsStore.initInstance(AppState.getContext()).setRunBackgroundStartTime(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onEnterBackground(Activity activity) {
        EventTracker.trackAppBackground(activity.getClass().getName());
        try {
            PrefsStore.initInstance(AppState.getContext()).setRunBackgroundStartTime(System.currentTimeMillis());
            ALog.debug("splashAdActivity", "onRunBackground:" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动页广告判定逻辑
     * - 情况1：配置下发为0，不现实启动页广告
     * - 情况2：运行在后台的时间差值需要大于 COMMON_CONFIG.splashAdIntervalSeconds
     *
     * @return true 允许显示，false不显示
     */
    private boolean shouldShowSplashAd() {

        if (PrefsStore.getInstance().isRestrictedMode()) {
            return false;
        }
        int showIntervalSeconds = 0;
        CommonConfig commonConfig = Interface9000BeanInfo.commonConfig;
        if (commonConfig != null) {
            showIntervalSeconds = commonConfig.splashAdIntervalSeconds;

            // Side effect: when ads may be initialized and the ad manager has not been, ad init
            // starts here, even if the interval check later returns false.
            if (PrefsStore.getInstance().canInitAd() && !AdManagerImpl.getInstance().hasInit()) {
                AppContext.initAd();
            }
            ALog.debug("canInitAd", "hasInit:" + AdManagerImpl.getInstance().hasInit());
        }
        ALog.debug("splashAdActivity", "intervalTime:" + showIntervalSeconds);
        // A missing config leaves the interval at 0, which turns the splash ad off.
        if (showIntervalSeconds <= 0) {
            return false;
        }
        PrefsStore prefsStore = PrefsStore.initInstance(AppState.getContext());

        Long runBackgroundStartTime = prefsStore.getRunBackgroundStartTime();
        ALog.debug("splashAdActivity", "runBackgroundStartTime:" + runBackgroundStartTime);
        // Example: an interval of 30 s, a background start at 100000 ms and now at 131000 ms give
        // 31000 > 30000, so the ad shows. A stored -1 from a foreground return never shows it.
        if (runBackgroundStartTime > 0) {
            long runBackgroundTime = System.currentTimeMillis() - runBackgroundStartTime;
            return runBackgroundTime > showIntervalSeconds * 1000;
        } else {
            return false;
        }
    }


    private void launchSplashAd() {
        ALog.debug("splashAdActivity", "openSplashAdPage:");
        // The ad also needs full-screen config and ad support, and isAdAllowed is checked again
        // here.
        if (AdConfig.isFullScreen() && isAdAllowed() && AdManagerImpl.getInstance().isSupportAd()) {
            SplashAdActivity.launch();
        }
    }


    /**
     * Returns early in restricted mode. Only a LogoActivity launch reads the intent; other
     * activities report with isFromLegu false and an empty from.
     */
    public void reportAppLaunch(Activity activity) {
        boolean isFromLegu = false;
        String from = "";
        if (PrefsStore.getInstance().isRestrictedMode()) {
            return;
        }
        if (activity instanceof LogoActivity) {

            isFromLegu = false;
            Intent intent = activity.getIntent();
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    // The "from" extra wins, and the URI query parameter is read only when the
                    // extra is empty or absent. Both are read only when the intent carries data.
                    String fromValue = intent.getStringExtra("from");
                    if (TextUtils.isEmpty(fromValue)) {
                        fromValue = data.getQueryParameter("from");
                    }
                    // True only for the four listed values; any other value or null gives false.
                    isFromLegu = TextUtils.equals(fromValue, "hms") || TextUtils.equals(fromValue, "vivo") || TextUtils.equals(fromValue, "oppo") || TextUtils.equals(fromValue, "xiaomi");
                }

                if (SplashPresenter.isFromSignWidget(intent)) {
                    from = "4";
                }
                // 两者都满足时以签到渠道为准
                if (SplashPresenter.isFromSignChannel(intent)) {
                    from = "5";
                }
            }
        }
        //事件埋点
        EventTracker.trackAppStart(PrefsStore.getInstance().isLastUsed(), fromBackground, activity.getPackageName(), activity.getClass().getSimpleName(), isFromLegu, from);

        //上报过后，设置{上次使用的 变量}为false
        PrefsStore.getInstance().resetLastUsed();
    }

    /**
     * Reads the private mReferrer field of android.app.Activity by reflection, and is used only in
     * the creation log. Any failure prints the stack trace and returns "No referrer"; an unset
     * field returns null.
     */
    private String getReferrer(Activity activity) {
        try {
            Class<?> activityClass = Class.forName("android.app.Activity");
            Field refererField = activityClass.getDeclaredField("mReferrer");
            refererField.setAccessible(true);
            return (String) refererField.get(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "No referrer";
    }

    /**
     * True from the last activity stopping until the next launch report.
     */
    public boolean isFromBackground() {
        return fromBackground;
    }

    private void initAdSdk(Activity activity) {
        // Runs on each return to the foreground once the app-initialized flag is set.
        ResetChannelManager.getInstance().checkAndRequestResetChannel();
    }

    private boolean isAdAllowed() {
        // Either flag on its own allows ads.
        return PrefsStore.getInstance().canInitAd() || PrefsStore.getInstance().isChannelAdOpen();
    }
}
