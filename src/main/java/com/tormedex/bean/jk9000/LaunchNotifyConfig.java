package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;
import org.json.JSONObject;

public class LaunchNotifyConfig extends BaseBean<LaunchNotifyConfig> {

    /** The last config read: whether to remind at launch. */
    private static boolean launchNotify;

    @Override
    public LaunchNotifyConfig parseJSON(JSONObject json) {
        launchNotify = json.optBoolean("isLaunchNotify", launchNotify);
        return this;
    }

    public static boolean isLaunchNotify() {
        return launchNotify;
    }
}
