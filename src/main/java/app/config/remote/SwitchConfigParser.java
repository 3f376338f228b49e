/*
 * Parses the switch config and copies its fields into PrefsStore: detail visibility, contact phone
 * values, auto chapter ordering and three reader VIP tip texts.
 */
package app.config.remote;

import app.core.PrefsStore;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.SwitchBeanInfo;

/**
 * 9000 开关配置项
 * SwitchConfigParser.java
 *
 */
public class SwitchConfigParser extends ConfigParser<SwitchBeanInfo> {


    /**
     * Returning null makes ConfigRequester leave this call number out of the params JSON.
     */
    @Override
    public String getParams() {
        return null;
    }

    @Override
    public String getCallNo() {
        return "1000";
    }

    @Override
    public SwitchBeanInfo parseResponse(String reqJson) {
        Interface9000BeanInfo info = new Interface9000BeanInfo();
        info.parseSubCallRes(getCallNo(), reqJson);
        return info.switchBeanInfo;
    }

    @Override
    public void apply(SwitchBeanInfo parserBeanInfo) {
        if (parserBeanInfo != null) {
            // All writes share one try, so an exception stops the remaining setters while earlier
            // ones stay saved.
            try {
                PrefsStore prefsStore = PrefsStore.getInstance();
                // The flag is inverted: showdetail 1 stores hideDetail false, and any other value
                // stores true.
                if (parserBeanInfo.showdetail == 1) {
                    prefsStore.setHideDetail(false);
                } else {
                    prefsStore.setHideDetail(true);
                }

                //客服电话
                prefsStore.setContactPhoneQz(parserBeanInfo.contact_phoneqz);
                prefsStore.setContactPhone(parserBeanInfo.contact_phone);

                // Only the string "2" enables auto ordering; null or any other string stores
                // false.
                if ("2".equals(parserBeanInfo.auto_order_chapter)) {//是否自动订购章节
                    prefsStore.setAutoOrderChapter(true);
                } else {
                    prefsStore.setAutoOrderChapter(false);
                }

                //阅读器vip书籍提示
                prefsStore.setReaderVipBookTip(parserBeanInfo.getReader_vip_book_tip());
                prefsStore.setReaderNoVipBookTip(parserBeanInfo.getReader_no_vip_book_tip());
                prefsStore.setReaderSuperVipBookTip(parserBeanInfo.getReader_svip_book_tip());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
