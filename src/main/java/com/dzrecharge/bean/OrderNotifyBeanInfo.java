package com.dzrecharge.bean;

import org.json.JSONObject;

public class OrderNotifyBeanInfo extends PublicResBean {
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
    public String secondShowUrl;
    public String read_tips;
    public String tips;
    public String returnWlUrl;
    public String returnWlImageUrl;
    public String returnWlType;

    @Override
    public OrderNotifyBeanInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        return this;
    }
}
