/*
 * Like StoreTempletListView, except it receives one TempletsInfo channel bundle through
 * setChannelDatas instead of a list.
 */
package app.comic.select;

import android.app.Activity;

import com.tormedex.bean.Store.TempletsInfo;

public interface StoreTempletView {
    void showNoNetView();

    void showEmptyView();


    void setChannelDatas(TempletsInfo templetInfo);

    void hideLoadding();

    Activity getActivity();
}
