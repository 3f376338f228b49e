package com.dzorder.netbean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class PayLotOrderPageBeanInfo extends BaseBean<PayLotOrderPageBeanInfo> {
    public ArrayList<PayLotOrderPageBeanInfo.LotOrderBean> lotOrderBeans;
    public String payDexUrl;
    public String payDexTime;
    public String unit;
    public int lots_tips_type;
    public String rUnit;
    public int remain;
    public String vUnit;
    public int vouchers;
    public String bookId;
    public String startChapter;
    public String price;
    public String coverWap;
    public String bookName;
    public String vipDiscount;
    public String priceUnit;
    public String superVipTips;
    public String vipTips;
    public int remain_chapter_num;
    public int remain_chapter_limit_switch;

    public int orderRetain;

    public boolean needOrderRetain() {
        return orderRetain == 1;
    }

    public static class LotOrderBean extends BaseBean<LotOrderBean> {
        public int afterNum;
        public String discountTips;
        public String discountPrice;
        public String tips;
        public String totalPrice;
        public String discountRate;
        public String discount;
        public String totalPriceTips;
        public String action;
        public String actionTips;
        public String chapter_num_range;
    }
}
