package com.tormedex.functions.rights.model;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class PayItem extends BaseBean<PayItem> {
    public String icon;
    public String name;
    public ArrayList<GoodsItem> priList;
    public String rightsType;
    public String typeTips;
    public boolean isChecked;
    public boolean isLastPayType;
    public boolean checked;
    public boolean lastPayType;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public ArrayList<GoodsItem> getPriList() {
        return priList;
    }

    public String getRightsType() {
        return rightsType;
    }

    public String getTypeTips() {
        return typeTips;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isLastPayType() {
        return isLastPayType;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public void setLastPayType(boolean lastPayType) {
        this.isLastPayType = lastPayType;
    }

    public void setRightsType(String rightsType) {
        this.rightsType = rightsType;
    }
}
