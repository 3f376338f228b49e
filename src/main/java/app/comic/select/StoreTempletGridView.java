/*
 * Declares the same methods as StoreTempletListView: a list of TempletInfo, hiding loading,
 * no-network and empty views, and the Activity.
 */
package app.comic.select;

import android.app.Activity;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public interface StoreTempletGridView {
    void showNoNetView();

    void showEmptyView();


    void setTempletDatas(List<TempletInfo> list);

    void hideLoadding();

    Activity getActivity();
}
