package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;

public class CommonConfig extends BaseBean<CommonConfig> {
    public int initAdHours;
    public int splashAdIntervalSeconds;
    /** 1: the shelf offers the gender guide on a first install. */
    public int shelfSexGuide;
}
