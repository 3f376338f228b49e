/*
 * Has the same shape as ConsumeBookSumView2, but its items are ConsumeSecondBean and it adds
 * finish, so the screen can be closed.
 */
package app.comic.select;

import android.app.Activity;

import com.tormedex.bean.ConsumeSecondBean;

import java.util.List;

import mvp.BaseView;

public interface ConsumeSecondView extends BaseView {
    void showLoadProgress();

    void dismissLoadProgress();

    void setBookConsumeSum(List<ConsumeSecondBean> bookConsumeSum, boolean isFirst);

    void showNoNetView();

    void showNoDataView();

    void setHasMore(boolean isMore);

    void stopLoadMore();

    Activity getActivity();

    void finish();

    void showAllTips();

}
