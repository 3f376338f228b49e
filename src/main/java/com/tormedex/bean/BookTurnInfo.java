package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class BookTurnInfo extends BaseBean<BookTurnInfo> {
}
