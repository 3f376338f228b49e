package com.tormedex.bean;

import com.iss.bean.BaseBean;
import org.json.JSONException;
import org.json.JSONObject;

public class AppStatusBean extends BaseBean<AppStatusBean> {
    public String signRedDot;

    public static AppStatusBean parse(String json) throws JSONException {
        instance = new AppStatusBean().parseJSON(new JSONObject(json));
        return instance;
    }

    /** The last status read. */
    public static AppStatusBean instance;
}
