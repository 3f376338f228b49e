package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class PaySuccessEquityAwardInfo extends BaseBean<PaySuccessEquityAwardInfo> {
    public ArrayList<EquityAwardItemInfo> list;
    public String mainTitle;
    public boolean showVouchers;
    public CellRechargeBean cellRecharge;
    public String randomRechargeUrl;
    public String actId;
    public String setId;
    public String groupId;
}
