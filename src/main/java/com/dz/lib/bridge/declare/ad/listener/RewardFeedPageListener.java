package com.dz.lib.bridge.declare.ad.listener;

import com.dz.lib.bridge.declare.ad.bean.RewardFeedAdConfig;
import com.dz.lib.bridge.declare.ad.bean.RewardResult;

/**
 * What the reader does on the reward feed page: scrolls, taps the bar, earns the reward, closes.
 */
public interface RewardFeedPageListener {

    void onPageScroll(String adId, RewardFeedAdConfig adConfig);

    void onBarClick(String adId, RewardFeedAdConfig adConfig);

    void onReward(String adId, RewardResult result);

    void onClose(String adId, RewardFeedAdConfig adConfig);

    void onWindowFocusChanged(boolean hasWindowFocus);
}
