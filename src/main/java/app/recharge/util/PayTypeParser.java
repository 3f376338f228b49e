package app.recharge.util;

import android.text.TextUtils;

/**
 * Reads the pay channel number out of a pay type string and groups the channels:
 * 2/22 Alipay, 5 WeChat SDK, 13 WeChat wap, 11 RDO, 15 MM wap, 19 Huawei, 21 Alipay wap.
 */
public class PayTypeParser {

    public static final int WECHAT_SDK = 5;
    public static final int WECHAT_WAP = 13;
    public static final int HUAWEI = 19;

    /** The last run of digits in the type, or -1 when it has none. */
    public static int getPayType(String type) {
        if (TextUtils.isEmpty(type)) {
            return -1;
        }
        int end = type.length();
        while (end > 0 && !Character.isDigit(type.charAt(end - 1))) {
            end--;
        }
        int start = end;
        while (start > 0 && Character.isDigit(type.charAt(start - 1))) {
            start--;
        }
        if (start == end || end - start > 9) {
            return -1;
        }
        return Integer.parseInt(type.substring(start, end));
    }

    /** WeChat in-app pay: needs WeChat installed and recent enough. */
    public static boolean isWechatSdkPay(String type) {
        return getPayType(type) == WECHAT_SDK;
    }

    /** WeChat pay through its web page: needs WeChat installed. */
    public static boolean isWechatWapPay(String type) {
        return getPayType(type) == WECHAT_WAP;
    }

    /** In-app SDK pays report their own progress: their status text shows without a countdown. */
    public static boolean isNoCountdownPay(String type) {
        int payType = getPayType(type);
        return payType == WECHAT_SDK || payType == HUAWEI;
    }
}
