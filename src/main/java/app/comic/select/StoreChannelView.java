/*
 * Declares a channel page contract that does not extend BaseUI and declares its own isActive,
 * loading and toast methods. Callers set template data with a hasMore flag, the title, the tab
 * index, refresh enabling and the load status, and open sub templates. They read the channel id,
 * name, position, template id, key, sort type, extra, source, from and log module as strings.
 */
package app.comic.select;

import android.app.Activity;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

/**
 * 频道view.
 *
 */
public interface StoreChannelView {

    boolean isActive();

    void showLoadding();

    void hideLoadding();

    void showNoNetView();

    void showEmptyView();

    void setChannelTempletData(List<TempletInfo> channelTempletInfoList, boolean isHasMore);

    void setChannelTitle(String name);

    void setTabIndex(String index);

    String getChannelID();

    String getChannelName();

    String getChannelPosition();

    String getChannelTemID();

    String getChannelKey();

    String getChannelSortType();

    String getChannelExtra();

    String getChannelSource();

    String getChannelFrom();

    String getLogModule();

    void setRefreshEnabled(boolean enable);

    void showToastMsg(String msg);

    void openSubTemplet(SubTempletInfo subTempletInfo);

    Activity getActivity();

    String getPageSource();

    void setLoadStatus(int status);
}
