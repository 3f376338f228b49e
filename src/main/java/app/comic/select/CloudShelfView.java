/*
 * Declares a BaseUI contract for a cloud shelf of reading records. It covers paged data with a
 * hasMore flag, removing one record, and the refresh, empty and no-network states.
 */
package app.comic.select;

import app.ui.BaseUI;

import com.tormedex.bean.CloudShelfReadingRecordBookInfoBean;

import java.util.List;

public interface CloudShelfView extends BaseUI {

    void setShelfData(List<CloudShelfReadingRecordBookInfoBean> data, boolean mHasMore);

    void setLoadMore(boolean mHasMore);

    void referenceAdapter();

    void deleteAdapterData(CloudShelfReadingRecordBookInfoBean bookInfo);

    void showNoNetView();

    void showEmptyView();

    void stopReference();
}
