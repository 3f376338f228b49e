/*
 * Declares a recharge record list's callbacks: pages of records with a pull flag, has-more state,
 * ending load-more, and no-network or empty views.
 */
package app.comic.select;

import com.tormedex.bean.NewRechargeRecordBean;

import java.util.List;

import mvp.BaseView;

public interface RechargeRecordView extends BaseView {
    void setRecordList(List<NewRechargeRecordBean> newRechargeRecordBeanList, boolean isFromPull);

    void showNoNetView();

    void showEmptyView();

    void setHasMore(boolean isMore);

    void stopLoadMore();


}
