/*
 * Extends StoreTempletListView with no-network, empty and loading-hidden states, template list
 * data and its Activity.
 */
package app.comic.select;

import android.app.Activity;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

/**
 * 更多view
 *
 */
public interface TempletView extends StoreTempletListView {
    void showNoNetView();

    void showEmptyView();

    void hideLoadding();

    void setTempletDatas(List<TempletInfo> datas);

    Activity getActivity();


}
