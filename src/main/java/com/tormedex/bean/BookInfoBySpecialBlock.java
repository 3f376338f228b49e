package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class BookInfoBySpecialBlock extends BaseBean<BookInfoBySpecialBlock> {
}
