/*
 * Holds a list of AdItem; parseFromJson accepts null and returns the same instance for chaining.
 */
package com.dz.ad.bean;

import java.util.List;

import org.json.JSONObject;

public class AdPositionBean {
    public List<AdItem> adList;

    public AdPositionBean parseFromJson(JSONObject object) {
        if (object != null) {
            object.optJSONObject("pri");
        }
        return this;
    }
}
