package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;

public class CommonConfig extends BaseBean<CommonConfig> {
    public String initAdHours;
    public int splashAdIntervalSeconds;
}
