/*
 * Declares the callbacks for a paged list of consumption summaries: progress, each batch with an
 * isFirst flag, has-more state, ending load-more, no-network and no-data screens, and an all-tips
 * display.
 */
package app.comic.select;

import android.app.Activity;

import com.tormedex.bean.ConsumeBookSumBean;

import java.util.List;

import mvp.BaseView;

public interface ConsumeBookSumView2 extends BaseView {
    void showLoadProgress();

    void dismissLoadProgress();

    void setBookConsumeSum(List<ConsumeBookSumBean> bookConsumeSum, boolean isFirst);

    void showNoNetView();

    void showNoDataView();

    void setHasMore(boolean isMore);

    void stopLoadMore();

    Activity getActivity();

    void showAllTips();

}
