/*
 * Declares a rank list screen's contract: it takes rank top info and pages of books flagged by
 * isFirst, and shows progress, load-more, error, empty and content states.
 */
package app.comic.select;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;

import java.util.List;

import mvp.BaseView;

public interface RankListView extends BaseView {

    void showLoadProgresss();

    void setRankTopInfo(RankTopResBeanInfo info);

    void dismissProgress();

    /**
     * The view supplies the rank type name itself rather than receiving it.
     */
    String getRankTypeName();

    void setRankBookList(List<BookSimpleBean> list, boolean isFirst);

    void onError();

    void stopLoadMore();

    void showEmpty();

    void showView();
}
