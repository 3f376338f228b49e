/*
 * Parses the reader page-turn toast config and saves its toastConfig value in PrefsStore.
 */
package app.config.remote;

import app.core.PrefsStore;

import com.tormedex.bean.Interface9000BeanInfo;

import toast.ReaderTurnPageToast;

/**
 * 9000 阅读器翻页toast显示配置
 * ReaderTurnPageToastParser.java
 *
 */
public class ReaderTurnPageToastParser extends ConfigParser<ReaderTurnPageToast> {
    @Override
    public String getCallNo() {
        return "1011";
    }

    @Override
    public ReaderTurnPageToast parseResponse(String reqJson) {
        Interface9000BeanInfo info = new Interface9000BeanInfo();
        // Parsed under this parser's own call number through the shared bean.
        info.parseSubCallRes(getCallNo(), reqJson);
        return info.readerTurnPageToast;
    }

    @Override
    public void apply(ReaderTurnPageToast parserBeanInfo) {
        // A null result skips the write, leaving the previously saved toast setting.
        if (parserBeanInfo != null) {
            PrefsStore.getInstance().setReaderTurnPageToast(parserBeanInfo.toastConfig);
        }
    }
}
