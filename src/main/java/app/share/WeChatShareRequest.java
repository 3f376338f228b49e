package app.share;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * What a direct share request to WeChat carries: the app's package and WeChat app id, and the request's
 * checksum (MD5 of the content, the SDK version and the package).
 */
public class WeChatShareRequest {

    /** {package name, WeChat app id}, or null when the app has no WeChat app id. */
    public static String[] getAppInfo(Context context) {
        String appId = ThirdPartyShareHelper.getWxAppId(context);
        return TextUtils.isEmpty(appId) ? null : new String[]{context.getPackageName(), appId};
    }

    public static byte[] buildChecksum(String content, int sdkVersion, String packageName) {
        try {
            String text = content + sdkVersion + packageName + "mMcShCsTr";
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
