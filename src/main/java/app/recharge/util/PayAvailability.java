package app.recharge.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Whether a payment can start, and small helpers of the pay flows.
 */
public class PayAvailability {

    /** A payment needs a connected network. */
    public static boolean isAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Drops what the pay module stored (the user declined the terms and leaves). */
    public static void resetPayState(Context context) {
        context.getSharedPreferences("dzpay", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value);
    }

    public static String getWechatVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
