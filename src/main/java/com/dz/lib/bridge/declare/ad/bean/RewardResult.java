package com.dz.lib.bridge.declare.ad.bean;

/**
 * The reward a reader earned on a reward feed, with the config it was earned under.
 */
public class RewardResult {

    public RewardFeedAdConfig adConfig;
}
