package com.tormedex.functions.rights.model;

import com.iss.bean.BaseBean;

public class GoodsItem extends BaseBean<GoodsItem> {
    public String deadline;
    public String extend;
    public String id;
    public int is_auto_pay;
    public String name;
    public String originalCost;
    public String price;
    public String price_cur;
    public String price_des;
    public String rightsType;
    public String type;
    public boolean isChecked;
    public boolean isLastGoodsItem;
    public boolean isMgk;
    public boolean isSqk;
    public int isSuperVip;
    public int isVip;
    public boolean isVipZdkf;
    public boolean checked;
    public boolean lastGoodsItem;
    public String discount;

    public String getDeadline() {
        return deadline;
    }

    public String getExtend() {
        return extend;
    }

    public String getId() {
        return id;
    }

    public int getIs_auto_pay() {
        return is_auto_pay;
    }

    public String getName() {
        return name;
    }

    public String getOriginalCost() {
        return originalCost;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_cur() {
        return price_cur;
    }

    public String getPrice_des() {
        return price_des;
    }

    public String getRightsType() {
        return rightsType;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isLastGoodsItem() {
        return isLastGoodsItem;
    }

    public boolean isMgk() {
        return isMgk;
    }

    public boolean isSqk() {
        return isSqk;
    }

    public boolean isSuperVip() {
        return isSuperVip == 1;
    }

    public boolean isVip() {
        return isVip == 1;
    }

    public boolean isVipZdkf() {
        return isVipZdkf;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public void setLastGoodsItem(boolean lastGoodsItem) {
        this.isLastGoodsItem = lastGoodsItem;
    }

    public void setRightsType(String rightsType) {
        this.rightsType = rightsType;
    }

    public String getDiscount() {
        return discount;
    }
}
