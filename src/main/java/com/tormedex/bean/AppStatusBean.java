package com.tormedex.bean;

import com.iss.bean.BaseBean;
import org.json.JSONException;
import org.json.JSONObject;

public class AppStatusBean extends BaseBean<AppStatusBean> {
    public SignRedDot signRedDot;

    /** The sign-in rewards waiting to be taken. */
    public static class SignRedDot extends BaseBean<SignRedDot> {
        public int toReceiveNum;
    }

    public static AppStatusBean parse(String json) throws JSONException {
        instance = new AppStatusBean().parseJSON(new JSONObject(json));
        return instance;
    }

    /** The last status read. */
    public static AppStatusBean instance;
}
