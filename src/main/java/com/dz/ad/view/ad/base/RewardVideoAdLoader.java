/*
 * Reward video loader that never plays: it keeps one listener and reports an error on every load.
 */
package com.dz.ad.view.ad.base;

import android.app.Activity;

import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;

public class RewardVideoAdLoader {
    /**
     * Null until setRewardListener is called; a later call replaces it, and passing null makes
     * loads report nothing.
     */
    private RewardVideoListener rewardVideoListener;

    public void setRewardListener(RewardVideoListener rewardVideoListener) {
        this.rewardVideoListener = rewardVideoListener;
    }

    /**
     * Loads nothing: fails straight away with code -1, as SplashAdLoader does.
     */
    public void loadRewardVideo(Activity activity, int size, String callback) {
        if (rewardVideoListener != null) {
            rewardVideoListener.onError("adid=null", size, "-1", "");
        }
    }
}
