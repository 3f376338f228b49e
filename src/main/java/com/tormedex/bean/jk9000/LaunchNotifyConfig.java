package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;

public class LaunchNotifyConfig extends BaseBean<LaunchNotifyConfig> {
    public boolean isLaunchNotify;

    public boolean isLaunchNotify() {
        return isLaunchNotify;
    }
}
