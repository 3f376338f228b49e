/*
 * Static analytics entry points called from other classes. Most methods here have empty bodies and
 * return without doing anything. reportException forwards to Bugly's CrashReport, isSwitchOn reads
 * the stat switch from PrefsStore, and reportSslError reduces a URL to its host before calling
 * logErrorWithCode, which is itself one of the empty methods.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.iss.app.IssActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import app.maintype.BaseFragment2;
import util.TextFormatUtils;

public class StatisticsHelper {

    static {
        new HashSet<>();
    }

    public static void logEvent(Context context,
                                String eventId) {
    }

    public static void logEventCount(Context context,
                                     String eventId,
                                     String key,
                                     long count) {
    }

    /**
     * Bugly records the caught throwable as a handled exception; the app keeps running.
     */
    public static void reportException(Throwable t) {
        CrashReport.postCatchedException(t);
    }

    public static void onEventValueForChapterALtered(Context context) {
    }

    public static void logPageView(Context context,
                                   BaseFragment2 fragment) {
    }

    public static void logPageExit(Context context,
                                   BaseFragment2 fragment) {
    }

    public static void logLoginEnd(Context context) {
    }


    public static void setStatEnabled(boolean enabled) {
    }

    public static void logActivityStart(IssActivity activity) {
    }

    public static void logActivityEnd(IssActivity activity) {
    }

    public static void logEventMap(Context context, Map<String, String> map) {
    }

    public static void logEventHashMap(Context context, String eventId, HashMap<String, String> map) {
    }

    public static void logEventWithMap(Context context, String eventId, Map<String, String> map, int acc) {
    }

    public static void logExceptionEvent(Context context, String exceptionName, String description, long result, int type, Exception e) {
    }

    public static void logAppStop(Context context) {
    }

    public static void logAppStart(Context context) {
    }

    public static void logErrorEvent(Context context, String eventId, String type, int acc) {
    }

    public static void logErrorWithCode(Context context, String eventId, String type, int resultCode) {
    }

    public static void logClickEvent(String eventId, String pageFrom, String pageTo) {
    }

    /**
     * Reads the flag through PrefsStore.initInstance, so it works before PrefsStore.getInstance
     * has been set up elsewhere.
     */
    public static boolean isSwitchOn(Context ctx) {
        return PrefsStore.initInstance(ctx).isStatSwitchOn();
    }

    /**
     * A null or empty url, or one with no extractable host, sends nothing. Only the host is passed
     * on, with code 1, so the path and query never reach the event.
     */
    public static void reportSslError(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            String urlHost = TextFormatUtils.getHost(url);
            if (!TextUtils.isEmpty(urlHost)) {
                logErrorWithCode(context, "web_ssl_error", urlHost, 1);
            }
        }
    }
}
