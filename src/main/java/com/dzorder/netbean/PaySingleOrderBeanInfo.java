package com.dzorder.netbean;

import com.iss.bean.BaseBean;

public class PaySingleOrderBeanInfo extends BaseBean<PaySingleOrderBeanInfo> {
    public PaySingleOrderBeanInfo.OrderPageBean orderPage;
    public String bookId;
    public String coverWap;
    public String orderRights;
    public com.tormedex.bean.OrderBottomBtnBean bottomBtn;

    public static class OrderActiveBean extends BaseBean<OrderActiveBean> {
        public int time;
        public int type;
        public String freeReadTips;
        public int unlockStatus;
    }

    public static class OrderPageBean extends BaseBean<OrderPageBean> {
        public String rUnit;
        public int remain;
        public String vUnit;
        public int vouchers;
        public OrderActiveBean openObj;
        public String vipDiscount;
        public String price;
        public String chapterId;
        public String actionTips;
        public String unit;
        public String action;
        public String chapterName;
        public String priceUnit;
        public String lotsDiscountTips;
        public String bookName;
        public String superVipTips;
        public String lotsTips;
        public String batchOrderTips;
        public String preferenceTime;
        public String vipDiscountTips;
        public boolean isSupportBatch;

        public boolean isSupportBatch() {
            return isSupportBatch;
        }
    }
}
