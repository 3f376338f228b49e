package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class VipCheckBean extends PublicBean<VipCheckBean> {
    public VipDesBean mVipDesBean;
    public String msg;
    public RightsOpenResultBean rightOpenResult;
    public String sVipDesc;
    public String sVipSubTitle;
    public boolean isOpenSuccess;

    public RightsOpenResultBean getRightOpenResult() {
        return rightOpenResult;
    }

    public String getSVipDesc() {
        return sVipDesc;
    }

    public String getSVipSubTitle() {
        return sVipSubTitle;
    }

    public boolean isOpenSuccess() {
        return isOpenSuccess;
    }

    public static class RightsOpenResultBean extends BaseBean<RightsOpenResultBean> {
        public String expireDesc;
        public String title;

        public String getExpireDesc() {
            return expireDesc;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class VipDesBean extends BaseBean<VipDesBean> {
        public String mTitle;
        public String mVipExpireDesc;
        public ArrayList<VipDesItemBean> mItemBeans;
    }

    public static class VipDesItemBean extends BaseBean<VipDesItemBean> {
        public String mItemTitle;
        public String mItemTitleDes;
        public ArrayList<VipCheckBean.VipDesItemChildBean> items;
    }

    public static class VipDesItemChildBean extends BaseBean<VipDesItemChildBean> {
        public String imgUrl;
        public String name;
        public String des;
    }
}
