package com.tormedex.bean;

import com.iss.bean.BaseBean;

import java.util.ArrayList;

public class AutoBuyVipBean extends PublicBean<AutoBuyVipBean> {
    public ArrayList<Item> list;

    public static class Item extends BaseBean<Item> {
        public String bookId;
        public String payType;
        public String name;
        public String orderTime;
        public boolean isOrdered;

        public boolean isOrdered() {
            return isOrdered;
        }
    }
}
