/*
 * Declares a store template list's callbacks: set the TempletInfo list, hide loading, show
 * no-network or empty views, and expose its Activity.
 */
package app.comic.select;

import android.app.Activity;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public interface StoreTempletListView {
    void showNoNetView();

    void showEmptyView();


    void setTempletDatas(List<TempletInfo> list);

    void hideLoadding();

    Activity getActivity();
}
