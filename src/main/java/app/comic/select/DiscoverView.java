/*
 * Declares a BaseUI contract that binds DiscoverInfo, refreshes it, and shows the no-data and
 * loading dialog states.
 */
package app.comic.select;

import app.ui.BaseUI;

import com.tormedex.activity.discover.DiscoverInfo;

/**
 * 发现view
 *
 */
public interface DiscoverView extends BaseUI {

    void bindDiscoverInfo(DiscoverInfo discoverInfo);

    void refreshDiscoverData();

    void showNoDataView();

    void showLoadDataDialog();

    void dismissLoadDataDialog();
}
