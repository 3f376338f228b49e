package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;
import org.json.JSONException;
import org.json.JSONObject;

public class GxbConfig extends BaseBean<GxbConfig> {
    public int clip_enable;
    public int requestPermission;
    public int initScHour;
    public int initBuglyHour;
    public int initPushHour;

    public static GxbConfig parseJson(String json) {
        try {
            return new GxbConfig().parseJSON(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}
