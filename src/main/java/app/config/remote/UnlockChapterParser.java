/*
 * Parses its sub-response into UnlockChapterInfo and copies eighteen ad settings into static
 * AdConfig fields, so code that reads AdConfig afterwards sees the server values.
 */
package app.config.remote;

import com.dz.ad.config.AdConfig;
import com.tormedex.bean.Interface9000BeanInfo;

import unlock.UnlockChapterInfo;

/**
 * 2001
 * UnlockChapterParser.java
 *
 */
public class UnlockChapterParser extends ConfigParser<UnlockChapterInfo> {

    @Override
    public String getCallNo() {
        return "2001";
    }

    @Override
    public UnlockChapterInfo parseResponse(String reqJson) {
        Interface9000BeanInfo info = new Interface9000BeanInfo();
        // This literal matches getCallNo, so both must change together.
        info.parseSubCallRes("2001", reqJson);
        return info.unlockchapterInfo;
    }

    @Override
    public void apply(UnlockChapterInfo parserBeanInfo) {
        // A null result leaves every AdConfig field at its previous value.
        if (parserBeanInfo != null) {
            try {
                // Each value is copied as received, e.g. a server splashTimeout of 0 becomes
                // AdConfig.splashTimeout 0.
                AdConfig.requestTimeout = parserBeanInfo.requestTimeout;
                AdConfig.cacheSize = parserBeanInfo.cacheSize;
                AdConfig.maxShowTimes = parserBeanInfo.maxShowTimes;
                AdConfig.sampleRatio = parserBeanInfo.sampleRatio;
                AdConfig.enableLog = parserBeanInfo.enableLog;
                AdConfig.maxRetry = parserBeanInfo.maxRetry;
                AdConfig.loadMode = parserBeanInfo.loadMode;
                AdConfig.maxAdCount = parserBeanInfo.maxAdCount;
                AdConfig.priorityLevel = parserBeanInfo.priorityLevel;
                AdConfig.bannerCount = parserBeanInfo.bannerCount;
                AdConfig.cacheExpireSeconds = parserBeanInfo.cacheExpireSeconds;
                AdConfig.platformType = parserBeanInfo.platformType;
                AdConfig.platform = parserBeanInfo.platform;
                AdConfig.adRatio = parserBeanInfo.adRatio;
                AdConfig.switchFlag = parserBeanInfo.switchFlag;
                AdConfig.debugLevel = parserBeanInfo.debugLevel;
                AdConfig.refreshSeconds = parserBeanInfo.refreshSeconds;
                AdConfig.splashTimeout = parserBeanInfo.splashTimeout;
            } catch (Exception e) {
                // Any exception is only logged; fields copied before it keep their new values.
                e.printStackTrace();
            }
        }
    }
}
