package com.tormedex.log.error;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One client error for the error log: what the person was doing and when.
 */
public class DzErrorInfo {

    public String userAction;
    public long time;

    public static DzErrorInfo newInstance(String userAction) {
        DzErrorInfo info = new DzErrorInfo();
        info.userAction = userAction;
        info.time = System.currentTimeMillis();
        return info;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("userAction", userAction);
            json.put("time", time);
        } catch (JSONException ignored) {
            // both keys are plain strings
        }
        return json.toString();
    }
}
