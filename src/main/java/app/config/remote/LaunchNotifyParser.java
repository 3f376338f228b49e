/*
 * Parses the launch notify config and, when allowed, starts the push launcher.
 */
package app.config.remote;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.LaunchNotifyConfig;

import app.push.PushLauncher;

/**
 * 9000  外数投放
 * LaunchNotifyParser.java
 *
 */
public class LaunchNotifyParser extends ConfigParser<LaunchNotifyConfig> {
    @Override
    public String getCallNo() {
        return "1005";
    }

    @Override
    public LaunchNotifyConfig parseResponse(String reqJson) {
        Interface9000BeanInfo info = new Interface9000BeanInfo();
        info.parseSubCallRes(getCallNo(), reqJson);
        return info.launchNotifyConfig;
    }

    @Override
    public void apply(LaunchNotifyConfig parserBeanInfo) {
        try {
            // The go-ahead comes from the static LaunchNotifyConfig.isLaunchNotify(), not from a
            // field of the parsed object; the object only has to be non-null.
            if (parserBeanInfo != null && LaunchNotifyConfig.isLaunchNotify()) {
                //启动外数投放服务
                PushLauncher.getInstance().launch();
            }
        } catch (Exception e) {
            // Launch errors are logged and go no further.
            e.printStackTrace();
        }
    }
}
