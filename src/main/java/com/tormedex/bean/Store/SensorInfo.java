package com.tormedex.bean.Store;

import com.iss.bean.BaseBean;

public class SensorInfo extends BaseBean<SensorInfo> {
    public String logId;
    public String expId;
    public String strategyId;
    public String retrieveId;
}
