package com.tormedex.pay.mapping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Device and store helpers of the pay module: market apps, switch bits, its own preferences.
 */
public class UtilDzpay {

    private static final String PREFS = "dzpay";
    private static final UtilDzpay INSTANCE = new UtilDzpay();

    public static UtilDzpay getDefault() {
        return INSTANCE;
    }

    /** Packages of the installed app markets that can show this app's page. */
    public List<String> getMarketApps(Context context) {
        List<String> apps = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo != null && !apps.contains(info.activityInfo.packageName)) {
                apps.add(info.activityInfo.packageName);
            }
        }
        return apps;
    }

    /** The book's market status as given in maps under melroro.marketstatus; 0 when absent. */
    public int getMarketStatus(Context context, Map<String, ?> maps) {
        Object value = maps == null ? null : maps.get("melroro.marketstatus");
        String status = value == null ? null : value.toString();
        try {
            return TextUtils.isEmpty(status) ? 0 : Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    /** The switch bits in mask that are on, from the stored setting word. */
    public int getSetting(Context context, int mask) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("setting", 0) & mask;
    }

    public String getPrefString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public void setPrefString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Opens the wap pay page; the payment itself is the pay site's. */
    public void rechargeWechatWapPay(Activity activity, String payUrl) {
        if (activity == null || TextUtils.isEmpty(payUrl)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
