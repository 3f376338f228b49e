package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class VipOpenListBeanInfo extends PublicBean<VipOpenListBeanInfo> {
    public String signRechargeList;
    public String vipRechargelist;
    public String vipWlUrl;
    public String vipTip;
    public ArrayList<VipOpenListBeanInfo.VipOpenListBean> vipList;
    public String vipAutoDesc;
    public ArrayList<VipQyInfo> vipQyList;
    public ArrayList<VipTopTipBean> mVipTopTipBeans;
    public int isLogin;
    public String rUnit;
    public int remain;
    public String vUnit;
    public int vouchers;
    public VipOpenListBeanInfo.VipOpenListBean firstVipBean;
    public ArrayList<String> showVipPackageList;

    public boolean contailVipItems() {
        return vipList != null && !vipList.isEmpty();
    }

    /** Whether the plan renews itself (pays by signed contract). */
    public boolean isVipZdxf(VipOpenListBean bean) {
        return bean != null && bean.isAutoKf;
    }

    public VipOpenListBeanInfo.VipOpenListBean getFirstVipBean() {
        return firstVipBean;
    }

    public ArrayList<String> getShowVipPackageList() {
        return showVipPackageList;
    }

    public static class VipOpenListBean extends BaseBean<VipOpenListBean> {
        public int wechat_sign_type;
        public String extend;
        public String price;
        public String deadline;
        public String planId;
        public String wechat_sdk_id;
        public String price_cur;
        public String price_source;
        public String price_dikd;
        public String payTotal;
        public String id;
        public boolean isSelected;
        public String remainPay;
        public String priceDes;
        public String discount;
        public boolean isAutoKf;
        public boolean isZjxf;

        public boolean isAutoKf() {
            return isAutoKf;
        }

        public boolean isZjxf() {
            return isZjxf;
        }
    }

    public static class VipTopTipBean extends BaseBean<VipTopTipBean> {
    }
}
