package com.tormedex.bean.recharge;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class CouponListInfo extends BaseBean<CouponListInfo> {
    public ArrayList<CouponBean> couponBeanList;
    public int hasMore;

    public ArrayList<CouponBean> getCouponBeanList() {
        return couponBeanList;
    }

    public int getHasMore() {
        return hasMore;
    }
}
