package com.tormedex.bean.recharge;

import com.tormedex.bean.PublicBean;
import java.util.ArrayList;

public class RechargeListBeanInfo extends PublicBean<RechargeListBeanInfo> {
    public String setId;
    public String groupId;
    public ArrayList<String> cpRechargeList;
    public String order_retain_img_url;
    public String order_retain_url;
    public String returnWlUrl;
    public String return_wl_set_id;
    public String return_wl_id;
    public String return_wl_group_id;
    public ArrayList<RechargeListBean> rechargeBeanList;
    public boolean isNeedLogin;

    /** Whether there is something to draw a lottery on: a pay way with amounts. */
    public boolean matchLottery() {
        if (rechargeBeanList != null) {
            for (RechargeListBean bean : rechargeBeanList) {
                if (bean.rechargeMoneyList != null && !bean.rechargeMoneyList.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    public ArrayList<RechargeListBean> getRechargeBeanList() {
        return rechargeBeanList;
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }
}
