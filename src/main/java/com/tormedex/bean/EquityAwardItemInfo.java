package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class EquityAwardItemInfo extends BaseBean<EquityAwardItemInfo> {
    public int moudle;
    public String name;
    public String desc;
    public int type;
    public int status;
    public int num;
    public int orderNum;
    public String bookList;
}
