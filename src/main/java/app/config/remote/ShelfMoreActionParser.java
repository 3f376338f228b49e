/*
 * Parses the shelf more-action config through Interface9000BeanInfo; apply takes no action, so the
 * result reaches only a DataCallback if one was set.
 */
package app.config.remote;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.ShelfMoreActionInfo;

/**
 * 9000  书架右下角更多
 * ShelfMoreActionParser.java
 *
 */
public class ShelfMoreActionParser extends ConfigParser<ShelfMoreActionInfo> {
    @Override
    public String getCallNo() {
        return "1002";
    }

    @Override
    public ShelfMoreActionInfo parseResponse(String reqJson) {
        Interface9000BeanInfo info = new Interface9000BeanInfo();
        // Parsed under this parser's own call number.
        info.parseSubCallRes(getCallNo(), reqJson);
        return info.shelfMoreActionInfo;
    }

    @Override
    public void apply(ShelfMoreActionInfo parserBeanInfo) {

    }
}
