package com.tormedex.functions.rights.model;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class RightsCenterBean extends BaseBean<RightsCenterBean> {
    public RightsInfoProvider advert_free_info;
    public RightsInfoProvider discount_card_info;
    public ArrayList<RightsTabItem> rightsItems;
    public RightsInfoProvider svipInfo;
    public UserInfo userInfo;
    public VipData vipInfo;

    public RightsInfoProvider getAdvert_free_info() {
        return advert_free_info;
    }

    public RightsInfoProvider getDiscount_card_info() {
        return discount_card_info;
    }

    public ArrayList<RightsTabItem> getRightsItems() {
        return rightsItems;
    }

    public RightsInfoProvider getSvipInfo() {
        return svipInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public VipData getVipInfo() {
        return vipInfo;
    }

    public static class RightsInfoProvider extends BaseBean<RightsInfoProvider> {
    }
}
