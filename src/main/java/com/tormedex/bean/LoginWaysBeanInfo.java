package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class LoginWaysBeanInfo extends BaseBean<LoginWaysBeanInfo> {
    public ArrayList<LoginWayBean> loginWayBeanList;
}
