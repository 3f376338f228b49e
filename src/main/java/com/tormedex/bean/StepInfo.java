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

    /** Reads the bean from the interface's answer, whose fields are in its "pri" part. */
    public StepInfo parseJSONByInterface(JSONObject json) {
        JSONObject pri = json.optJSONObject("pri");
        return parseJSON(pri != null ? pri : json);
    }

    public boolean isExchangeSuccess() {
        return isExchangeSuccess;
    }
}
