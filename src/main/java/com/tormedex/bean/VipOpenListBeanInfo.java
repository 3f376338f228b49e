package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class VipOpenListBeanInfo extends PublicBean<VipOpenListBeanInfo> {
    public ArrayList<SuperMoneyBean> signRechargeList;
    public ArrayList<SuperMoneyBean> vipRechargelist;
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

        /**
         * The ways this auto-renew plan can be signed with: those that support auto-renew, the
         * pay_type "2" ones first, then "1" and the rest, each in the server's order (the order
         * OpenVipFragment.purchaseVipItem tries them in).
         */
        public ArrayList<SuperMoneyBean> filterAndSortSignRechargeList(ArrayList<SuperMoneyBean> signList) {
            ArrayList<SuperMoneyBean> first = new ArrayList<>();
            ArrayList<SuperMoneyBean> rest = new ArrayList<>();
            if (signList != null) {
                for (SuperMoneyBean bean : signList) {
                    if (bean != null && bean.supportZdkf) {
                        ("2".equals(bean.pay_type) ? first : rest).add(bean);
                    }
                }
            }
            first.addAll(rest);
            return first;
        }
    }

    /** One gift line shown over the plans. */
    public static class VipTopTipBean extends BaseBean<VipTopTipBean> {
        public String title;
    }
}
