package com.dz.lib.bridge.declare.ad.bean;

/**
 * The ads a reward feed load brought back; without an ad SDK there are none.
 */
public class RewardFeedResult {
}
