package com.dzrecharge.bean;

import com.iss.bean.BaseBean;

public class OrderNotifyBeanInfo extends BaseBean<OrderNotifyBeanInfo> {
    public String return_wl_id;
    public String return_wl_set_id;
    public String return_wl_group_id;
    public String rechargeCompleteUrl;
    public String result;
    public String vUnit;
    public int vouchers;
    public String rUnit;
    public int remain;
    public int thisSum;
    public int thisVouchers;
    public String accounTips;
    public String cashAccount;
    public String marketTips;
    public String shareUrl;
    public String shareTitle;
    public String shareDes;
    public String shareTips;
    public String mapsString;
    public String payWayType;
    public String secondShowUrl;
    public String read_tips;
    public String errorDesc;
    public String tips;
    public String returnWlUrl;
    public String returnWlImageUrl;
    public String returnWlType;
    public int errorType;
}
