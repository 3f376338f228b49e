package com.tormedex.functions.coupon.bean;

import com.tormedex.bean.PublicBean;
import java.util.ArrayList;

public class CouponsBean extends PublicBean<CouponsBean> {
    public ArrayList<CouponItem> robCouponList;
    public String groupId;
    public String setId;
    public String timeLimit;
    public String dailyNew;
    public int distanceMs;
    public int countdown;
}
