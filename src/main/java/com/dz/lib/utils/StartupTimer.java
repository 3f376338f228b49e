/*
 * Logs startup timing. recordAttachBaseContext sets the start and the last checkpoint, and each
 * log method prints the time since the previous checkpoint and since the start.
 */
package com.dz.lib.utils;

import android.content.Context;
import android.os.SystemClock;

/**
 * @Description: 记录启动时间消耗的工具类
 */
public class StartupTimer {
    public static long appStartTime;

    public static long lastCheckpoint;

    /**
     * Example: start at 1,000 ms and onAppCreate at 1,300 prints 300 and 300; onMainCreate at
     * 1,800 then prints 500 and 800. Without recordAttachBaseContext both fields are 0 and show
     * uptime.
     */
    public static void logCheckpoint(String tag) {
        long now = SystemClock.elapsedRealtime();
        ALog.debug("AppChecker", tag + " takeTime：" + (now - lastCheckpoint) + "毫秒 totalTime:" + (now - appStartTime) + "毫秒");
        // Read after logging, so time spent logging is left out of the next interval.
        lastCheckpoint = SystemClock.elapsedRealtime();
    }

    public static void recordAttachBaseContext(Context context) {
        appStartTime = SystemClock.elapsedRealtime();
        lastCheckpoint = SystemClock.elapsedRealtime();
        ALog.debug("AppChecker", "onAppAttachBaseContext:" + "processName=" + ProcessUtils.getProcessName(context));
    }

    public static void logAppCreate() {
        logCheckpoint("onAppCreate");
    }

    public static void logMainResume() {
        logCheckpoint("onMainResume");
    }

    public static void logSplashResume() {
        logCheckpoint("onSplashResume");
    }

    public static void logSplashCreate() {
        logCheckpoint("onSplashCreate");
    }

    public static void logMainCreate() {
        logCheckpoint("onMainCreate");
    }
}
