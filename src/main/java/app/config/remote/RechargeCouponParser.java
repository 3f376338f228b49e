/*
 * Parses the recharge coupon tip config and stores its show_coupon_tip integer in PrefsStore under
 * dz_recharge_show_coupon_tip.
 */
package app.config.remote;

import app.core.PrefsStore;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.RechargeCouponConfig;

/**
 * 9000 充值界面优惠券tip
 * RechargeCouponParser.java
 *
 */
public class RechargeCouponParser extends ConfigParser<RechargeCouponConfig> {

    @Override
    public String getCallNo() {
        return "1009";
    }

    @Override
    public RechargeCouponConfig parseResponse(String reqJson) {
        Interface9000BeanInfo info = new Interface9000BeanInfo();
        // Parsed under this parser's own call number.
        info.parseSubCallRes(getCallNo(), reqJson);
        return info.rechargeCouponConfig;
    }

    @Override
    public void apply(RechargeCouponConfig parserBeanInfo) {
        // A null result skips the write, so the last stored value stays in effect.
        if (parserBeanInfo != null) {
            PrefsStore.getInstance().putInt("dz_recharge_show_coupon_tip", parserBeanInfo.show_coupon_tip);
        }
    }
}
