/*
 * Parses the reset shelf books config and, when the static open flag is set, asks AppLogger to
 * reset the shelf books.
 */
package app.config.remote;

import app.cloud.AppLogger;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.ResetShelfBooksConfig;

/**
 * 9000  重置书架书籍
 *
 */
public class ResetShelfBooksParser extends ConfigParser<ResetShelfBooksConfig> {
    @Override
    public String getCallNo() {
        return "1004";
    }

    @Override
    public ResetShelfBooksConfig parseResponse(String reqJson) {
        Interface9000BeanInfo info = new Interface9000BeanInfo();
        info.parseSubCallRes(getCallNo(), reqJson);
        return info.resetShelfBooksConfig;
    }

    @Override
    public void apply(ResetShelfBooksConfig parserBeanInfo) {
        try {
            // The check reads the static ResetShelfBooksConfig.isOpen, not the passed object, so a
            // null result does not stop the reset.
            if (ResetShelfBooksConfig.isOpen) {
                AppLogger.getInstance().resetShelfBooks();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
