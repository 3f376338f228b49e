package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class FastOpenBook extends BaseBean<FastOpenBook> {
}
