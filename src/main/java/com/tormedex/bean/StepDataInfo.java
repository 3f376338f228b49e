package com.tormedex.bean;

import java.util.ArrayList;

public class StepDataInfo extends PublicBean<StepDataInfo> {
    public StepInfo stepInfo;
    public String actId;
    public String ruleUrl;
    public ArrayList<CellRechargeBean> operate;
    public ArrayList<CellRechargeBean> banners;
}
