package com.tormedex.bean;

import java.util.ArrayList;

public class PaySuccessEquityAwardInfo extends PublicBean<PaySuccessEquityAwardInfo> {
    public ArrayList<EquityAwardItemInfo> list;
    public String mainTitle;
    public String showVouchers;
    public CellRechargeBean cellRecharge;
    public String randomRechargeUrl;
    public String actId;
    public String setId;
    public String groupId;
}
