package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;
import com.tormedex.bean.UpdateAppBean;

public class CommonConfig extends BaseBean<CommonConfig> {
    public int initAdHours;
    public int splashAdIntervalSeconds;
    /** 1: the shelf offers the gender guide on a first install. */
    public int shelfSexGuide;
    /** The app update on offer, if any: the update dialog shows it. */
    public UpdateAppBean updateApp;
    /** The gender guide's books, {"boys": [...], "girls": [...]} of BookInfoResBean: the guide's grids show them. */
    public String sexGuideBook;
}
