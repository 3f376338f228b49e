package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class ShelfBookUpdateBean extends BaseBean<ShelfBookUpdateBean> {

    public static class BookUpdateStatus extends BaseBean<BookUpdateStatus> {
    }
}
