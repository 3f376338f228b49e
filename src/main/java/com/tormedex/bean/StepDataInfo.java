package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class StepDataInfo extends BaseBean<StepDataInfo> {
    public StepInfo stepInfo;
    public String actId;
    public String ruleUrl;
    public ArrayList<CellRechargeBean> operate;
    public ArrayList<CellRechargeBean> banners;
}
