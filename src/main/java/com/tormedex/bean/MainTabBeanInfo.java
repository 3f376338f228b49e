package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class MainTabBeanInfo extends BaseBean<MainTabBeanInfo> {
    public String defaultEnter;
    public String defaultOut;
    public ArrayList<MainTabBean> validTabBean;

    public ArrayList<MainTabBean> getValidTabBean() {
        return validTabBean;
    }
}
