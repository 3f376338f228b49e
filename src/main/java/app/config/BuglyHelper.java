package app.config;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;

/**
 * Starts Bugly's crash report with this install's channel and user. Bugly takes its app id from the manifest's
 * BUGLY_APPID meta-data; without one it reports nothing.
 */
public class BuglyHelper {

    public static void initBugly(Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(DeviceInfoUtils2.getChannel(context));
        CrashReport.initCrashReport(context, strategy);
        CrashReport.setUserId(context, PrefsStore.getInstance().getUserId());
    }
}
