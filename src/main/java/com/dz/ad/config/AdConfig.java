/*
 * Keeps ad settings as mutable public statics shared by the whole process, next to query methods
 * that read none of them: each returns a fixed false, 0 or empty string, and setChannel drops its
 * argument. Changing a field therefore does not change any query's answer.
 */
package com.dz.ad.config;

public class AdConfig {

    /**
     * Fields are neither final nor volatile, so a write on one thread has no visibility guarantee
     * on another without outside synchronization.
     */
    public static int platform = 1;
    public static long retryIntervalSeconds = 1;
    public static int cacheSize = 5;
    public static long cacheExpireSeconds = 60L;
    public static int bannerCount = 2;
    public static int maxAdCount = 3;
    public static int maxRetry = 10;
    public static int debugLevel = 0;
    public static boolean enableLog = true;
    public static int splashTimeout = 0;

    public static boolean isCacheEnabled() {
        return false;
    }

    public static int platformType = 1;

    public static void setChannel(String channelCode) {
    }

    public static boolean isAutoRefresh() {
        return false;
    }

    public static boolean isPreloadEnabled() {
        return false;
    }

    public static boolean isFullScreen() {
        return false;
    }

    public static boolean isSkipEnabled() {
        return false;
    }

    public static double getAdRatio() {
        return 0;
    }

    public static boolean isVideoEnabled() {
        return false;
    }

    public static boolean isLogEnabled() {
        return false;
    }

    public static int refreshSeconds = 30;

    public static int switchFlag = 0;

    public static int loadMode = 1;

    public static int requestTimeout = 10;

    public static int priorityLevel = 3;

    public static String getChannelId() {
        return "";
    }

    public static double sampleRatio = 0.5;

    /**
     * Starts at 0.0 with no initializer; getAdRatio returns 0 without reading it.
     */
    public static double adRatio;

    public static int unlockChapterCount = 3;

    public static boolean isShakeEnabled() {
        return false;
    }

    public static int maxShowTimes = 3;

    public static boolean isBannerEnabled() {
        return false;
    }

    public static boolean isSplashEnabled() {
        return false;
    }
}
