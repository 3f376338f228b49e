/*
 * Reads and writes permission-denied flags, device identifiers and per-API call times in the
 * "dz_sp_data_base" preferences file through SpStore's get and put. Each key is a fixed prefix
 * followed by the permission or API name.
 */
package com.dz.lib.utils.data;

import android.os.SystemClock;

public class PrivacyDataStore extends SpStore {
    public PrivacyDataStore() {
        super("dz_sp_data_base");
    }

    /**
     * Creates a new instance on each call; instances share state only through the preferences
     * file.
     */
    public static PrivacyDataStore getInstance() {
        return new PrivacyDataStore();
    }

    public void setPermissionDenied(String permission) {
        put("dz_permission_denied_" + permission, true);
    }

    public boolean isPermissionDenied(String permission) {
        return get("dz_permission_denied_" + permission, false);
    }

    public String getDeviceId() {
        return get("dz_privacy_data_device_id", "");
    }

    public void setDeviceId(String deviceId) {
        put("dz_privacy_data_device_id", deviceId);
    }

    public String getImei() {
        return get("dz_privacy_data_imei", "");
    }

    public void setImei(String imei) {
        put("dz_privacy_data_imei", imei);
    }

    public String getMeid() {
        return get("dz_privacy_data_meid", "");
    }

    public void setMeid(String meid) {
        put("dz_privacy_data_meid", meid);
    }

    public String getAndroidId() {
        return get("dz_privacy_data_android_id", "");
    }

    public void setAndroidId(String androidId) {
        put("dz_privacy_data_android_id", androidId);
    }

    /**
     * The 0L default makes SpStore read a long, so an API that was never recorded yields 0.
     */
    public long getPrivacyApiInvokeTime(String apiName) {
        return get("dz_invoke_privacy_api_time_" + apiName, 0L);
    }

    public void setPrivacyApiInvokeTime(String apiName) {
        // elapsedRealtime counts milliseconds since boot, so a stored value is comparable only
        // with readings from the same boot.
        put("dz_invoke_privacy_api_time_" + apiName, SystemClock.elapsedRealtime());
    }
}
