package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class OrderBottomBtnBean extends BaseBean<OrderBottomBtnBean> {
    public String url;
    public String id;
    public String imgUrl;
    public int remainNum;
    public String type;
    public boolean isAdType;
    public boolean isLotOrder;

    public boolean isAdType() {
        return isAdType;
    }

    public boolean isLotOrder() {
        return isLotOrder;
    }
}
