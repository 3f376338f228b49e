package unlock;

import com.iss.bean.BaseBean;

public class UnlockChapterInfo extends BaseBean<UnlockChapterInfo> {
    public String requestTimeout;
    public String cacheSize;
    public String maxShowTimes;
    public String sampleRatio;
    public String enableLog;
    public String maxRetry;
    public String loadMode;
    public String maxAdCount;
    public String priorityLevel;
    public String bannerCount;
    public String cacheExpireSeconds;
    public String platformType;
    public String platform;
    public String adRatio;
    public String switchFlag;
    public String debugLevel;
    public String refreshSeconds;
    public String splashTimeout;
}
