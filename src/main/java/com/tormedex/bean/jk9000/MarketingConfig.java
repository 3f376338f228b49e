package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;

public class MarketingConfig extends BaseBean<MarketingConfig> {
    public String mineItem;
}
