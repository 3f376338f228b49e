/*
 * Builds a comma-terminated list of the phone's device identifiers, returning an empty string in
 * restricted mode or without READ_PHONE_STATE, and falling back to DeviceIdUtils.getUniqueId when
 * no identifier is found.
 */
package app.core;

import android.Manifest;
import android.os.Build;
import android.text.TextUtils;

import com.dz.lib.utils.DeviceIdUtils;
import com.dz.lib.utils.permission.PermissionManager;

public class DeviceIdHelper {

    public static String getDeviceIds() {
        if (PrefsStore.getInstance().isRestrictedMode()) {
            return "";
        }

        // Check permission
        PermissionManager pm = new PermissionManager();
        if (!pm.checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }

        String deviceId = "";
        String deviceId2 = "";

        try {
            // From API 26 the IMEI and MEID getters are used; older versions call the per-slot
            // method by name for slots 0 and 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = DeviceIdUtils.getImei();
                deviceId2 = DeviceIdUtils.getMeid();
            } else {
                deviceId = DeviceIdUtils.invokeTelephonyMethod("getDeviceIdGemini", 0);
                deviceId2 = DeviceIdUtils.invokeTelephonyMethod("getDeviceIdGemini", 1);
            }
        } catch (Exception e) {
            // ignore
        }

        // Each non-empty id is followed by a comma, so two ids give "A,B," and one gives "A,".
        String deviceIds = "";
        if (!TextUtils.isEmpty(deviceId)) {
            deviceIds += deviceId + ",";
        }

        if (!TextUtils.isEmpty(deviceId2)) {
            deviceIds += deviceId2 + ",";
        }

        // The fallback result carries no trailing comma.
        if (TextUtils.isEmpty(deviceIds)) {
            deviceIds = DeviceIdUtils.getUniqueId();
        }
        return deviceIds;
    }

}
