package com.tormedex.bean.recharge;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class RechargeListBean extends BaseBean<RechargeListBean> {
    public boolean isSelected;
    public String type;
    public boolean supportZdkf;
    public String id;
    public String icon;
    public String name;
    public ArrayList<RechargeMoneyBean> rechargeMoneyList;
    public int selectMoneyType;
    public boolean isOtherWay;
    public String typeTips;
    public boolean isNonSecretPay;

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<RechargeMoneyBean> getRechargeMoneyList() {
        return rechargeMoneyList;
    }

    public String getType() {
        return type;
    }

    public String getTypeTips() {
        return typeTips;
    }

    public boolean isNonSecretPay() {
        return isNonSecretPay;
    }
}
