package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;

public class ShelfMoreActionInfo extends BaseBean<ShelfMoreActionInfo> {
    public String title;
    public String action;
}
