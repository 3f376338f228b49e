package com.dz.module.common.utils;

import com.dz.lib.utils.AppContext2;

import app.core.DeviceInfoUtils2;

/**
 * The channel this package was built for.
 */
public class PackageControlUtils {

    public static String getChannel() {
        return DeviceInfoUtils2.getChannel(AppContext2.getApplication());
    }
}
