package app.config.remote;

import app.core.PrefsStore;

/**
 * 9000 主页底部tab: the answer as it came (MainTabBeanInfo's keys), kept under the key MainTabManager2.loadTabs reads
 * when the main window is built.
 */
public class MainTabParser extends ConfigParser<String> {
    @Override
    public String getCallNo() {
        return "1012";
    }

    @Override
    public String parseResponse(String reqJson) {
        return reqJson;
    }

    @Override
    public void apply(String parserBeanInfo) {
        PrefsStore.getInstance().putString("dz.key_main_tab_json", parserBeanInfo);
    }
}
