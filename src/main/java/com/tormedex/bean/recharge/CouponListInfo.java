package com.tormedex.bean.recharge;

import com.tormedex.bean.PublicBean;
import java.util.ArrayList;

public class CouponListInfo extends PublicBean<CouponListInfo> {
    public ArrayList<CouponBean> couponBeanList;
    public int hasMore;

    public boolean hasData() {
        return couponBeanList != null && !couponBeanList.isEmpty();
    }

    public ArrayList<CouponBean> getCouponBeanList() {
        return couponBeanList;
    }

    public int getHasMore() {
        return hasMore;
    }
}
