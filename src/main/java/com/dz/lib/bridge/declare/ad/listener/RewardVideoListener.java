package com.dz.lib.bridge.declare.ad.listener;

/**
 * What happens to one rewarded video ad, from loading to the reward.
 */
public interface RewardVideoListener {

    void onLoad(String adId, int adPosition);

    void onLoaded(String adId, int adPosition);

    void onAdShow(String adId, int adPosition);

    void onAdVideoBarClick(String adId, int adPosition);

    void onReward(String adId, int adPosition);

    void onAdClose(String adId, int adPosition);

    void onVideoError(String adId, int adPosition);

    void onError(String adId, int adPosition, String errCode, String errMsg);
}
