/*
 * Declares a BaseUI contract for a paged coupon list with hasMore, load-more stop, no-network,
 * empty and loading states.
 */
package app.comic.select;

import app.ui.BaseUI;

import com.tormedex.bean.recharge.CouponBean;

import java.util.List;

public interface CouponListView extends BaseUI {
    void setCouponList(List<CouponBean> list, boolean isHasMore);
    void stopLoadMore();
    void setHasMore(boolean hasMore);
    void showNoNetView();
    void showEmptyView();
    void dismissLoading();
}
