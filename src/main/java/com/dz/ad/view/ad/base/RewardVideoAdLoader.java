package com.dz.ad.view.ad.base;

import android.app.Activity;

import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;

public class RewardVideoAdLoader {
    public void setRewardListener(RewardVideoListener rewardVideoListener) {

    }

    /**
     * Neither loads anything nor calls back; setRewardListener keeps nothing.
     */
    public void loadRewardVideo(Activity activity, int size, String callback) {

    }
}
