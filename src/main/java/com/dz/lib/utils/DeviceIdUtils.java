/*
 * Reads device identifiers and falls back to copies kept in PrivacyDataStore. Each telephony
 * getter first checks READ_PHONE_STATE and then returns its cache if it is non-empty. Otherwise it
 * asks ApiThrottle whether the call may be made, records the call before making it, and stores a
 * non-empty result. If the value is still empty, it reads the stored copy. getUniqueId tries
 * device id, then IMEI, then MEID.
 */
package com.dz.lib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dz.lib.utils.data.PrivacyDataStore;

import java.lang.reflect.Method;

public class DeviceIdUtils {

    /**
     * Empty or null both mean unknown, because every getter tests with TextUtils.isEmpty and
     * either value triggers a new lookup.
     */
    public static String deviceIdCache = "";
    public static String androidIdCache = null;
    public static String imeiCache = "";
    public static String uniqueIdCache = null;

    public static String meidCache = "";

    public static String getUniqueId() {
        // A non-empty result is kept. If all three getters return empty, nothing sticks and the
        // next call repeats the whole chain.
        if (!TextUtils.isEmpty(uniqueIdCache)) {
            return uniqueIdCache;
        }
        uniqueIdCache = getDeviceId();
        if (TextUtils.isEmpty(uniqueIdCache)) {
            uniqueIdCache = getImei();
        }
        if (TextUtils.isEmpty(uniqueIdCache)) {
            uniqueIdCache = getMeid();
        }
        return uniqueIdCache;
    }

    /**
     * 获取手机设备号
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        // The permission check comes before the cache, so after the permission is revoked this
        // returns "" even when a device id was read earlier.
        if (!hasPhoneStatePermission()) {
            ALog.debug("GxHGUtils", "getDeviceId hasPermission :false ");
            return "";
        }
        if (!TextUtils.isEmpty(deviceIdCache)) {
            // already got it, skip invoking TelephonyManager.getDeviceId
            ALog.debug("GxHGUtils", "getDeviceId notEmpty deviceId:" + deviceIdCache);
            return deviceIdCache;
        }
        if (ApiThrottle.canInvokeApi(ApiThrottle.DEVICE_ID_KEY)) {
            TelephonyManager telephonyManager;
            telephonyManager = getTelephonyManager();
            if (telephonyManager != null) {
                try {
                    // Recorded before the call, so a call that throws still counts and blocks
                    // another attempt for 30 minutes.
                    ApiThrottle.recordApiInvoke(ApiThrottle.DEVICE_ID_KEY);
                    deviceIdCache = telephonyManager.getDeviceId();
                    if (!TextUtils.isEmpty(deviceIdCache)) {
                        PrivacyDataStore.getInstance().setDeviceId(deviceIdCache);
                    }
                    ALog.debug("GxHGUtils", "getDeviceId invokeApi:deviceId:" + deviceIdCache);
                } catch (Exception ignore) {

                }
            }
        }
        // Reached when the call was throttled, no TelephonyManager was available, or the call
        // failed or returned empty; in each case the stored value is used.
        if (TextUtils.isEmpty(deviceIdCache)) {
            deviceIdCache = PrivacyDataStore.getInstance().getDeviceId();
        }
        return deviceIdCache;
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    public static String getImei() {
        boolean hasPermission = hasPhoneStatePermission();
        ALog.debug("GxHGUtils", "getImei hasPermission:" + hasPermission);
        if (!hasPermission) {
            return "";
        }
        if (!TextUtils.isEmpty(imeiCache)) {
            return imeiCache;
        }
        if (ApiThrottle.canInvokeApi(ApiThrottle.IMEI_KEY)) {
            // getImei exists only from API 26, so on older releases no call is made and the stored
            // value is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    TelephonyManager telephonyManager = getTelephonyManager();
                    if (telephonyManager != null) {
                        ApiThrottle.recordApiInvoke(ApiThrottle.IMEI_KEY);
                        imeiCache = telephonyManager.getImei();
                        if (!TextUtils.isEmpty(imeiCache)) {
                            PrivacyDataStore.getInstance().setImei(imeiCache);
                        }
                    }
                    ALog.debug("GxHGUtils", "getImei invoke imei:" + imeiCache);
                } catch (Exception ignore) {
                }
            }
        }
        if (TextUtils.isEmpty(imeiCache)) {
            imeiCache = PrivacyDataStore.getInstance().getImei();
        }
        return imeiCache;
    }


    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static TelephonyManager getTelephonyManager() {
        Application application = AppContext2.getApplication();
        if (application == null) {
            return null;
        }
        return (TelephonyManager) application.getSystemService(
                Context.TELEPHONY_SERVICE);
    }


    @SuppressLint("NewApi")
    public static boolean hasPhoneStatePermission() {
        Application application = AppContext2.getApplication();
        if (application == null) {
            return false;
        }
        // Below API 23 permissions are granted at install, so there only a missing Application
        // makes this false.
        return !isMarshmallowOrLater()
                || ContextCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_DENIED;
    }

    public static String getMeid() {
        // for CDMA devices
        if (!hasPhoneStatePermission()) {
            ALog.debug("GxHGUtils", "getMeid hasPermission :false ");
            return "";
        }
        if (!TextUtils.isEmpty(meidCache)) {
            ALog.debug("GxHGUtils", "getMeid notEmpty meid: " + meidCache);
            return meidCache;
        }
        if (ApiThrottle.canInvokeApi(ApiThrottle.MEID_KEY)) {
            @SuppressLint("MissingPermission") TelephonyManager telephonyManager;
            telephonyManager = getTelephonyManager();
            if (telephonyManager != null) {
                // The throttle time is recorded only inside this API 26 check, so on older
                // releases no 30-minute window starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        ApiThrottle.recordApiInvoke(ApiThrottle.MEID_KEY);
                        meidCache = telephonyManager.getMeid();
                        if (!TextUtils.isEmpty(meidCache)) {
                            PrivacyDataStore.getInstance().setMeid(meidCache);
                        }
                        ALog.debug("GxHGUtils", "getMeid invoke meid:" + meidCache);
                    } catch (Exception ignore) {

                    }
                }
            }
        }
        if (TextUtils.isEmpty(meidCache)) {
            meidCache = PrivacyDataStore.getInstance().getMeid();
        }
        return meidCache;
    }

    public static String invokeTelephonyMethod(String methodName, int slotIndex) throws Exception {
        TelephonyManager telephonyManager = getTelephonyManager();
        if (telephonyManager == null) {
            return "";
        }
        // Looks up the method by name on the manager's runtime class, taking one int slot index. A
        // missing method or a failed invocation throws to the caller.
        Method method = Class.forName(telephonyManager.getClass().getName())
                .getMethod(methodName, int.class);
        Object invokeResult = method.invoke(telephonyManager, slotIndex);
        // Returns "" when there is no TelephonyManager, but null when the invoked method returns
        // null.
        return invokeResult != null ? invokeResult.toString() : null;
    }

    public static String getAndroidId() {
        // Needs no permission and does not consult ApiThrottle; it only records the read time
        // under the ANDROID key, and does so whenever an Application exists.
        if (TextUtils.isEmpty(androidIdCache)) {
            Application application = AppContext2.getApplication();
            if (application != null) {
                androidIdCache = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!TextUtils.isEmpty(androidIdCache)) {
                    PrivacyDataStore.getInstance().setAndroidId(androidIdCache);
                }
                ApiThrottle.recordApiInvoke(ApiThrottle.ANDROID_KEY);
            }
        }
        if (TextUtils.isEmpty(androidIdCache)) {
            androidIdCache = PrivacyDataStore.getInstance().getAndroidId();
        }
        return androidIdCache;
    }
}
