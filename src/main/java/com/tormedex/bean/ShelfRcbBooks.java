package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ShelfRcbBooks extends BaseBean<ShelfRcbBooks> {
    public String rcbBookSubColor;
    public String rcbBookSub;
    public String rcbBookTitle;
    public String rcbBookImg;
    public String rcbBookId;
}
