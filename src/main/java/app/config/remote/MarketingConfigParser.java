/*
 * Parses the marketing config through Interface9000BeanInfo; apply takes no action, so the parsed
 * MarketingConfig reaches only a DataCallback if one was set.
 */
package app.config.remote;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.MarketingConfig;

/**
 * 9000 营销相关配置
 * MarketingConfigParser.java
 *
 */
public class MarketingConfigParser extends ConfigParser<MarketingConfig> {
    @Override
    public String getCallNo() {
        return "1007";
    }

    @Override
    public MarketingConfig parseResponse(String reqJson) {
        Interface9000BeanInfo info = new Interface9000BeanInfo();
        // Parsed under this parser's own call number.
        info.parseSubCallRes(getCallNo(), reqJson);
        return info.marketingConfig;
    }

    @Override
    public void apply(MarketingConfig parserBeanInfo) {

    }
}
