package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSwitchInfo extends BaseBean<SearchSwitchInfo> {
    public int hide_shelf_search;
    public int hide_store_search;
    public int hide_kind_search;
    public int hide_time;

    public static SearchSwitchInfo parseJson(String json) {
        try {
            return new SearchSwitchInfo().parseJSON(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}
