// Stand-in for the ad SDK's reward feed holder (the ad SDK can't be had): it holds no ad, so there
// is no ad lifecycle to pass on and nothing to release.
package com.dz.ad.jh.rewardfeed;

import com.dz.lib.bridge.declare.ad.listener.ActivityLifecycleListener;

public class RewardFeedHolder {

    public ActivityLifecycleListener lifecycleListener;

    public void release() {
        lifecycleListener = null;
    }
}
