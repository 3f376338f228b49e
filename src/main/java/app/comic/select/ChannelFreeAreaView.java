/*
 * Declares a BaseUI contract for a channel's free area list. It receives template data with a
 * hasMore flag and shows empty, no-network, loading and return-top states. It also supplies the
 * channel id, template id, name, position and log module as strings.
 */
package app.comic.select;

import android.app.Activity;

import app.ui.BaseUI;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public interface ChannelFreeAreaView extends BaseUI {

    void showEmptyView();

    void showReturnTop();

    void setFreeAreaData(List<TempletInfo> templetDefaultInfos, boolean hasMore);

    void dismissLoading();

    void showNoNetView();

    Activity getActivity();

    void stopLoadMore();

    String getChannelPosition();

    String getChannelName();

    String getChannelID();

    String getChannelTemID();

    String getLogModule();

    void finishThisActivity();
}
