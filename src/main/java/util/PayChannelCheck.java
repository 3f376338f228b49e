package util;

import android.content.Context;

import com.dzrecharge.constant.RechargeMsgResult;

import java.util.HashMap;

import app.recharge.util.PayAvailability;
import app.recharge.util.PayTypeParser;

/**
 * Whether the pay channel of an order can run here: both WeChat pays need WeChat installed, every pay a network.
 */
public class PayChannelCheck {

    public static boolean check(Context context, HashMap<String, String> params) {
        String type = params == null ? null : params.get(RechargeMsgResult.RECHARGE_WAY);
        if (PayTypeParser.isWechatSdkPay(type) || PayTypeParser.isWechatWapPay(type)) {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            } catch (Exception e) {
                return false;
            }
        }
        return PayAvailability.isAvailable(context);
    }
}
