/*
 * Parses the personal signature list config through Interface9000BeanInfo; apply takes no action,
 * so the result reaches only a DataCallback if one was set.
 */
package app.config.remote;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.PersonalSignConfigInfo;

/**
 * 9000  个性签名列表
 *
 */
public class PersonalSignParser extends ConfigParser<PersonalSignConfigInfo> {
    @Override
    public String getCallNo() {
        return "1003";
    }

    @Override
    public PersonalSignConfigInfo parseResponse(String reqJson) {
        Interface9000BeanInfo info = new Interface9000BeanInfo();
        // The sub-response is parsed under this parser's own call number.
        info.parseSubCallRes(getCallNo(), reqJson);
        return info.personalSignConfigInfo;
    }

    @Override
    public void apply(PersonalSignConfigInfo parserBeanInfo) {

    }
}
