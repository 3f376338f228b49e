/*
 * Declares an equity award list screen's callbacks: set the award items, stop refreshing, and show
 * no-network or empty views.
 */
package app.comic.select;

import com.tormedex.bean.EquityAwardItemInfo;

import java.util.List;

import mvp.BaseView;

public interface EquityAwardListView extends BaseView {

    void setData(List<EquityAwardItemInfo> equityAwardItemInfoList);

    void stopReference();

    void showNoNetView();

    void showEmptyView();

}
