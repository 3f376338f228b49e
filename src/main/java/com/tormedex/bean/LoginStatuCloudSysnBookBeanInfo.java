package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class LoginStatuCloudSysnBookBeanInfo extends BaseBean<LoginStatuCloudSysnBookBeanInfo> {
    public int isMore;
    public ArrayList<String> bookList;
}
