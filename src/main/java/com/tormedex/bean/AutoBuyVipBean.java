package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class AutoBuyVipBean extends BaseBean<AutoBuyVipBean> {

    public static class Item extends BaseBean<Item> {
        public String name;
        public String orderTime;
        public boolean isOrdered;

        public boolean isOrdered() {
            return isOrdered;
        }
    }
}
