package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class SuperPayWayBean extends BaseBean<SuperPayWayBean> {
    public boolean isSelected;
    public String icon;
    public String id;
    public ArrayList<SuperMoneyBean> moneyList;
    public String name;
    public String typeTips;

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public ArrayList<SuperMoneyBean> getMoneyList() {
        return moneyList;
    }

    public String getName() {
        return name;
    }

    public String getTypeTips() {
        return typeTips;
    }
}
