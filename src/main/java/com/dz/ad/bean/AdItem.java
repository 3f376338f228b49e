/*
 * Holds one ad entry: its id, position and integer weight.
 */
package com.dz.ad.bean;

public class AdItem {

    public String adId;

    /**
     * 广告位
     */
    public String adPosition;

    public int weight;

}
