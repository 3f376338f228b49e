/*
 * Wraps a RewardVideoListener and forwards every callback unchanged to the held delegate. It adds
 * one side effect: when an ad finishes loading, it also records an ad event through the shared
 * StatisticsManager instance, after the delegate has been told.
 */
package ad;

import app.analytics.StatisticsManager;

import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;

public class RewardVideoListenerWrapper implements RewardVideoListener {

    /**
     * Receives each forwarded call and is never null-checked, so a null delegate makes every
     * callback throw NullPointerException.
     */
    public RewardVideoListener delegate;

    public RewardVideoListenerWrapper(RewardVideoListener returned) {
        delegate = returned;
    }

    @Override
    public void onAdClose(String s, int i) {
        delegate.onAdClose(s,i);
    }

    @Override
    public void onAdShow(String s, int i) {
        delegate.onAdShow(s,i);
    }

    @Override
    public void onAdVideoBarClick(String s, int i) {
        delegate.onAdVideoBarClick(s,i);
    }

    @Override
    public void onError(String s, int i, String c, String d) {
        delegate.onError(s,i,c,d);
    }

    @Override
    public void onLoad(String s, int i) {
        delegate.onLoad(s,i);
    }

    @Override
    public void onLoaded(String s, int i) {
        delegate.onLoaded(s,i);
        // Runs only after the delegate returns, so an exception thrown by the delegate skips this
        // logging. The int is turned into text by concatenation, so 3 becomes "3".
        StatisticsManager.getInstance().logAdEvent("ad_pub", "9", s,
                "" + i, "4");
    }

    @Override
    public void onReward(String s, int i) {
        delegate.onReward(s,i);
    }

    @Override
    public void onVideoError(String s, int i) {
        delegate.onVideoError(s,i);
    }
}
