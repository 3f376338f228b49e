package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class CellActivityBean extends BaseBean<CellActivityBean> {
    public String actId;
    public String productIds;
    public String msg;
    public String actionName;
    public String img;
    public int showTime;
}
