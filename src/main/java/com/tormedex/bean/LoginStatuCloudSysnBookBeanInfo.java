package com.tormedex.bean;

import java.util.ArrayList;

public class LoginStatuCloudSysnBookBeanInfo extends PublicBean<LoginStatuCloudSysnBookBeanInfo> {
    public int isMore;
    public ArrayList<String> bookList;
}
