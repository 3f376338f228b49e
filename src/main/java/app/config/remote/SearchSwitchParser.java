/*
 * Stores which search bars to hide and until when, applying at most one new setting per 24 hours.
 */
package app.config.remote;

import app.core.PrefsStore;

import com.tormedex.bean.jk9000.SearchSwitchInfo;

/**
 * 搜索条展示开关
 *
 */
public class SearchSwitchParser extends ConfigParser<SearchSwitchInfo> {

    @Override
    public SearchSwitchInfo parseResponse(String reqJson) {
        return SearchSwitchInfo.parseJson(reqJson);
    }

    @Override
    public void apply(SearchSwitchInfo parserBeanInfo) {
        // With the default 0 the elapsed time is very large, so the first response always applies.
        long lastHideTime = PrefsStore.getInstance().getLong("dz_hide_search_last_hide_time", 0L);
        long currentTime = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms; a response that arrives sooner after the last
        // applied one is dropped and changes nothing.
        if ((currentTime - lastHideTime) < 24 * 60 * 60 * 1000) {
            return;
        }
        PrefsStore.getInstance().putInt("dz_hide_shelf_search", parserBeanInfo.hide_shelf_search);
        PrefsStore.getInstance().putInt("dz_hide_store_search", parserBeanInfo.hide_store_search);
        PrefsStore.getInstance().putInt("dz_hide_kind_search", parserBeanInfo.hide_kind_search);
        // hide_time is in minutes, e.g. 30 gives an end time 1,800,000 ms from now.
        long endTime = System.currentTimeMillis() + parserBeanInfo.hide_time * 60 * 1000;
        PrefsStore.getInstance().putLong("dz_hide_search_end_time", endTime);
        PrefsStore.getInstance().putLong("dz_hide_search_last_hide_time", currentTime);
    }

    @Override
    public String getCallNo() {
        return "1013";
    }
}
