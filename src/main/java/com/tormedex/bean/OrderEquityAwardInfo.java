package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class OrderEquityAwardInfo extends BaseBean<OrderEquityAwardInfo> {
    public ArrayList<EquityAwardItemInfo> list;
    public String orderTip;
    public String vouchersDesc;
    public String vouchersTitle;
}
