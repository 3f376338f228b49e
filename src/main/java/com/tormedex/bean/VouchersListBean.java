package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class VouchersListBean extends BaseBean<VouchersListBean> {
    public ArrayList<String> remain;
    public ArrayList<String> amount;
    public String des;
    public String endTime;
    public String status;
}
