/*
 * Declares the rank type screen's callbacks. Each batch of books arrives with its RankTypeBean and
 * an isFirst flag, and the interface also covers rank top info, progress, load-more, error, empty
 * and content states. It exposes its Activity.
 */
package app.comic.select;

import android.app.Activity;

import com.tormedex.bean.MainTypeBean;
import com.tormedex.bean.RankTopResBeanInfo;

import java.util.List;

import model.MainTypeBookInfo;
import mvp.BaseView;

public interface RankTypeView extends BaseView {
    void setRankTopInfo(RankTopResBeanInfo info);

    void dismissProgress();

    void showLoadProgresss();

    /**
     * The same RankTypeBean travels with every batch, so the view knows which rank type the books
     * belong to.
     */
    void showRankTypeBooks(MainTypeBean.RankTypeBean rankTypeBean, List<MainTypeBookInfo> list, boolean isFirst);

    void showView();

    void onError();

    void stopLoadMore();

    void showEmpty();

    Activity getActivity();
}
