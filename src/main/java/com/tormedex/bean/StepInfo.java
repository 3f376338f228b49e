package com.tormedex.bean;

import com.iss.bean.BaseBean;
import org.json.JSONObject;

public class StepInfo extends BaseBean<StepInfo> {
    public int award;
    public int unit;
    public int voucher;
    public int totalSteps;
    public int remain;
    public String exchangeMsg;
    public int rewardVideoVoucher;
    public boolean isExchangeSuccess;

    public StepInfo parseJSONByInterface(JSONObject json) {
        return parseJSON(json);
    }

    public boolean isExchangeSuccess() {
        return isExchangeSuccess;
    }
}
