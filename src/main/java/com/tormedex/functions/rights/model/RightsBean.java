package com.tormedex.functions.rights.model;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class RightsBean extends BaseBean<RightsBean> {
    public int awardKd;
    public ArrayList<RightsItem> rightsItems;
    public String rightsType;
    public String ruleDes;
    public String title;
    public boolean isHasGotAward;
    public boolean hasGotAward;
    public GoodsItem selectedGoodsItem;
    public RightsItem dayAwardItem;
    public String ruleTitle;

    public int getAwardKd() {
        return awardKd;
    }

    public ArrayList<RightsItem> getRightsItems() {
        return rightsItems;
    }

    public String getRightsType() {
        return rightsType;
    }

    public String getRuleDes() {
        return ruleDes;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasGotAward() {
        return isHasGotAward;
    }

    public void setHasGotAward(boolean hasGotAward) {
        this.hasGotAward = hasGotAward;
        this.isHasGotAward = hasGotAward;
    }

    public void setSelectedGoodsItem(GoodsItem selectedGoodsItem) {
        this.selectedGoodsItem = selectedGoodsItem;
    }

    public RightsItem getDayAwardItem() {
        return dayAwardItem;
    }

    public String getRuleTitle() {
        return ruleTitle;
    }
}
