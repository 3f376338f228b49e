package com.tormedex.functions.rights.model;

import android.text.TextUtils;
import com.tormedex.bean.PublicBean;
import java.util.ArrayList;

public class RightsCenterBean extends PublicBean<RightsCenterBean> {
    public VipData advert_free_info;
    public VipData discount_card_info;
    public ArrayList<RightsTabItem> rightsItems;
    public VipData svipInfo;
    public UserInfo userInfo;
    public VipData vipInfo;

    public RightsTabItem getRightsTabItem(String type) {
        if (rightsItems != null) {
            for (RightsTabItem item : rightsItems) {
                if (TextUtils.equals(item.type, type)) {
                    return item;
                }
            }
        }
        return null;
    }

    public VipData getAdvert_free_info() {
        return advert_free_info;
    }

    public VipData getDiscount_card_info() {
        return discount_card_info;
    }

    public ArrayList<RightsTabItem> getRightsItems() {
        return rightsItems;
    }

    public VipData getSvipInfo() {
        return svipInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public VipData getVipInfo() {
        return vipInfo;
    }
}
