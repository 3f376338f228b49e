package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;

public class MarketingConfig extends BaseBean<MarketingConfig> {
    public MineItem mineItem;

    /** The marketing entry of the personal page: its title, icon and the uri it opens. */
    public static class MineItem extends BaseBean<MineItem> {
        public String title;
        public String iconUrl;
        public String uri;
    }
}
