/*
 * Reads the copy switch and stores it under dz_clip_enable, as true only when clip_enable is 1.
 */
package app.config.remote;

import app.core.PrefsStore;

import com.tormedex.bean.jk9000.GxbConfig;

/**
 * 拷贝功能
 *
 */
public class ClipConfigParser extends ConfigParser<GxbConfig> {

    @Override
    public GxbConfig parseResponse(String reqJson) {
        // Parsed by GxbConfig directly, not through Interface9000BeanInfo.
        return GxbConfig.parseJson(reqJson);
    }

    @Override
    public void apply(GxbConfig parserBeanInfo) {
        PrefsStore.getInstance().putBoolean("dz_clip_enable", parserBeanInfo.clip_enable == 1);
    }

    @Override
    public String getCallNo() {
        return "1014";
    }
}
