package com.dz.module.base.utils.sp;

/**
 * The device ids kept in the module's prefs.
 */
public class DeviceIdPrefs {

    public interface DeviceIdSpData {
        SpDataItem<String> imei();

        SpDataItem<String> imsi();

        SpDataItem<String> androidId();

        SpDataItem<String> deviceId();
    }

    public static DeviceIdSpData getDeviceIdSpData() {
        return SpDataStore.of(DeviceIdSpData.class);
    }
}
