/*
 * Declares the same methods as ConsumeSecondView, one for one, with ConsumeThirdBean as the item
 * type of the paged list.
 */
package app.comic.select;

import android.app.Activity;

import com.tormedex.bean.ConsumeThirdBean;

import java.util.List;

import mvp.BaseView;

public interface ConsumeThirdView2 extends BaseView {
    void showLoadProgress();

    void dismissLoadProgress();

    void setBookConsumeSum(List<ConsumeThirdBean> bookConsumeSum, boolean isFirst);

    void showNoNetView();

    void showNoDataView();

    void setHasMore(boolean isMore);

    void stopLoadMore();

    Activity getActivity();

    void finish();

    void showAllTips();

}
