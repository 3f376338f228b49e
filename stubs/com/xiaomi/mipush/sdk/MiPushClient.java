// Stand-in for the MiPush SDK's MiPushClient (the SDK is not served): there is no Xiaomi push service here, so nothing registers.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        if (Logger.logger != null) {
            Logger.logger.log("registerPush: no Xiaomi push service on this device");
        }
    }

    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }
}
