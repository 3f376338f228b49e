/*
 * Registers the app with MiPush using an app id and key read from manifest meta-data, and sends
 * the MiPush SDK's log output to Logcat. Registration happens only in the main process, while the
 * logger is installed in whichever process calls register. Lookup failures give an empty string
 * instead of an exception.
 */
package push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dz.lib.utils.ProcessUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushManager {

    public static void register(Context context) {
        if (isMainProcess(context)) {
            MiPushClient.registerPush(context, getAppId(context), getAppKey(context));
        }

        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void log(String s, Throwable throwable) {
                Log.d("MiPushManager", s, throwable);
            }

            @Override
            public void log(String s) {
                Log.d("MiPushManager", s);
            }

            @Override
            public void setTag(String s) {
            }
        });
    }

    public static boolean isMainProcess(Context context) {
        // The main process is the one whose name equals the package name, so secondary processes
        // named like package:suffix fail this test.
        if (context.getPackageName().equals(ProcessUtils.getProcessName(context))) {
            return true;
        } else {
            return false;
        }
    }

    public static String getAppId(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String id = ai.metaData.getString("MIPUSH_APPID");
            if (id != null) {
                // The value must contain XM_: for XM_123, split yields an empty string and 123,
                // and 123 is returned. Without XM_ the index throws, and the catch turns that into
                // an empty string, as it does when there is no meta-data bundle.
                return id.split("XM_")[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean shouldUseMiuiPush(Context context) {
        return MiPushClient.shouldUseMIUIPush(context);
    }

    public static String getAppKey(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = ai.metaData.getString("MIPUSH_APPKEY");
            if (key != null) {
                // Parsed the same way as the app id, taking the text after XM_.
                return key.split("XM_")[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
