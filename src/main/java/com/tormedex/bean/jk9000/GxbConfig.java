package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;

public class GxbConfig extends BaseBean<GxbConfig> {
    public int clip_enable;
    public int requestPermission;
    public int initScHour;
    public int initBuglyHour;
    public int initPushHour;
}
