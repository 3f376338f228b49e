package unlock;

import com.iss.bean.BaseBean;

public class UnlockChapterInfo extends BaseBean<UnlockChapterInfo> {
    public int requestTimeout;
    public int cacheSize;
    public int maxShowTimes;
    public double sampleRatio;
    public boolean enableLog;
    public int maxRetry;
    public int loadMode;
    public int maxAdCount;
    public int priorityLevel;
    public int bannerCount;
    public long cacheExpireSeconds;
    public int platformType;
    public int platform;
    public double adRatio;
    public int switchFlag;
    public int debugLevel;
    public int refreshSeconds;
    public int splashTimeout;
}
