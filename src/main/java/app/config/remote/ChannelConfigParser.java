/*
 * Extracts the channel settings from its sub-response through Interface9000BeanInfo and stores the
 * OCPC loading flag in PrefsStore.
 */
package app.config.remote;

import app.core.PrefsStore;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.ChannelBeanInfo;

/**
 * 9000 渠道配置项
 * ChannelConfigParser.java
 *
 */
public class ChannelConfigParser extends ConfigParser<ChannelBeanInfo> {
    @Override
    public String getCallNo() {
        return "1001";
    }

    @Override
    public ChannelBeanInfo parseResponse(String reqJson) {
        Interface9000BeanInfo info = new Interface9000BeanInfo();
        // The shared bean parses this sub-response under this parser's own call number, and the
        // field read next may be null.
        info.parseSubCallRes(getCallNo(), reqJson);
        return info.mChannelBeanInfo;
    }

    @Override
    public void apply(ChannelBeanInfo parserBeanInfo) {
        if (parserBeanInfo != null) {
            PrefsStore prefsStore = PrefsStore.getInstance();
            // Only the value 1 enables it; 0 or any other value stores false.
            if (parserBeanInfo.ocpc_loading == 1) {//是否添加ocpc加载
                prefsStore.setOcpcLoading(true);
            } else {
                prefsStore.setOcpcLoading(false);
            }
        }
    }
}
