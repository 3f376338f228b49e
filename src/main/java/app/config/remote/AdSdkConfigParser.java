/*
 * Takes the ad SDK config sub-response as a raw string, which normalizeConfig passes through
 * unchanged, and hands it to both the ad manager and PrefsStore.
 */
package app.config.remote;

import app.core.PrefsStore;

import android.text.TextUtils;

import com.dz.ad.AdManagerImpl;

/**
 * 9000 adsdk配置项
 * AdSdkConfigParser.java
 *
 */
public class AdSdkConfigParser extends ConfigParser<String> {
    @Override
    public String getCallNo() {
        return "1008";
    }

    @Override
    public String parseResponse(String reqJson) {
        return normalizeConfig(reqJson);
    }

    @Override
    public void apply(String parserBeanInfo) {
        // Null or empty text is ignored, so the previously stored config stays in effect.
        if (!TextUtils.isEmpty(parserBeanInfo)) {
            AdManagerImpl.getInstance().setAdSdkConfig(parserBeanInfo);
            PrefsStore.getInstance().setAdSdkConfig(parserBeanInfo);
        }
    }

    /**
     * 处理接口返回的配置，目前原样返回
     *
     * @param source 平台接口返回数据
     * @return 配置
     */
    public String normalizeConfig(String source) {
        return source;
    }
}
