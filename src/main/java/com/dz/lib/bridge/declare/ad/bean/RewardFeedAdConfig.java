package com.dz.lib.bridge.declare.ad.bean;

/**
 * How a reward feed ad rewards the reader: type 1 counts down, type 2 asks for count ad clicks;
 * awardType 1 gives amount coins ("看点"), 2 gives amount ad-free minutes, awardKey names the award.
 */
public class RewardFeedAdConfig {

    public int type;
    public int count;
    public int awardType;
    public int amount;
    public String awardKey;
}
