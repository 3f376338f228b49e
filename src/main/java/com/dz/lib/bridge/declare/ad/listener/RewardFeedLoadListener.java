package com.dz.lib.bridge.declare.ad.listener;

import com.dz.lib.bridge.declare.ad.bean.RewardFeedAdConfig;
import com.dz.lib.bridge.declare.ad.bean.RewardFeedResult;

/**
 * What happens while a reward feed loads and while its ad items are shown and clicked.
 */
public interface RewardFeedLoadListener {

    void onLoadStart(String placementId, RewardFeedAdConfig adConfig);

    void onLoadSuccess(String placementId, RewardFeedResult adResult, RewardFeedAdConfig adConfig, ActivityLifecycleListener lifecycleListener, long takeTime);

    void onAdItemShow(String sourceId, String adId);

    void onAdItemClick(String advertiser, String adItemId, RewardFeedAdConfig adConfig);

    void onAdItemLpClose(String advertiser, String adItemId);

    void onError(String placementId, String msg, RewardFeedAdConfig adConfig);
}
