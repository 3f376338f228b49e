package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ShelfTopSignBean extends BaseBean<ShelfTopSignBean> {
    public int style;
    public String title;
    public String subTitle;
    public String img;
    public String buttonWord;
    public String action;
    public boolean isNewStyle;

    public boolean isNewStyle() {
        return isNewStyle;
    }
}
