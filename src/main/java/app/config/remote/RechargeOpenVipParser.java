/*
 * Parses the recharge open-VIP config and stores its show_open_vip integer in PrefsStore under
 * dz_recharge_show_open_vip.
 */
package app.config.remote;

import app.core.PrefsStore;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.RechargeOpenVipConfig;

/**
 * 9000  充值界面开通vip
 * RechargeOpenVipParser.java
 *
 */
public class RechargeOpenVipParser extends ConfigParser<RechargeOpenVipConfig> {

    @Override
    public String getCallNo() {
        return "1010";
    }

    @Override
    public RechargeOpenVipConfig parseResponse(String reqJson) {
        Interface9000BeanInfo info = new Interface9000BeanInfo();
        // Parsed under this parser's own call number.
        info.parseSubCallRes(getCallNo(), reqJson);
        return info.rechargeOpenVipConfig;
    }

    @Override
    public void apply(RechargeOpenVipConfig parserBeanInfo) {
        // A null result skips the write, so the last stored value stays in effect.
        if (parserBeanInfo != null) {
            PrefsStore.getInstance().putInt("dz_recharge_show_open_vip", parserBeanInfo.show_open_vip);
        }
    }
}
