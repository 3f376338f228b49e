/*
 * Reads build values stored as manifest meta-data through DeviceInfoUtils2.getMetaData, turning
 * missing or empty results into an empty string.
 */
package app.config;

import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.text.TextUtils;

/**
 * 构建信息工具类，用于读取AndroidManifest.xml中的编译信息
 */
public class BuildInfo {

    /**
     * 从AndroidManifest.xml中读取配置值
     */
    public static String getGitCode(Context context) {
        return readConfigValue(context, "GIT_CODE");
    }

    /**
     * 从AndroidManifest.xml中读取指定的配置值
     */
    public static String readConfigValue(Context context, String key) {
        String ret = DeviceInfoUtils2.getMetaData(context, key);
        // Null and empty meta-data both come back as "", so callers never get null.
        if (TextUtils.isEmpty(ret)) {
            return "";
        }
        return ret;
    }
}
