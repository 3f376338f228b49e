/*
 * Declares a BaseUI contract for a paged voucher record list, where setRecordList carries an
 * isFrist flag, plus progress, empty, has-more and all-tips states.
 */
package app.comic.select;

import app.ui.BaseUI;

import com.tormedex.bean.VouchersListBean;

import java.util.List;

public interface VouchersRecordView extends BaseUI {
    void showLoadProgress();
    void dismissLoadProgress();
    void showNoNetView();
    void showEmptyView();
    void setRecordList(List<VouchersListBean> data,boolean isFrist);
    void stopLoadMore();
    void setHasMore(boolean hasMore);
    void showAllTips();
}
