package model;

import com.iss.bean.BaseBean;

public class MainTypeBookInfo extends BaseBean<MainTypeBookInfo> {
    public int beanType;

    public int getBeanType() {
        return beanType;
    }
}
