package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class SuperVipBean extends BaseBean<SuperVipBean> {
    public String superVipImg;
    public String superVipRule;
    public ArrayList<SuperPayWayBean> vipList;

    public String getSuperVipImg() {
        return superVipImg;
    }

    public String getSuperVipRule() {
        return superVipRule;
    }

    public ArrayList<SuperPayWayBean> getVipList() {
        return vipList;
    }
}
