/*
 * Declares a book list screen's contract: it supplies the books id it represents and receives list
 * data, refresh and load-more state, and no-network or empty screens.
 */
package app.comic.select;

import com.tormedex.bean.BookDetailInfoResBean;

import java.util.List;

import mvp.BaseView;

public interface BookDetailListView extends BaseView {

    String getBooksId();

    void setBooksData(List<BookDetailInfoResBean> actBookSubInfoList, boolean from);

    void referenceAdapter();

    void showNoNetView();

    void showEmptyView();

    void setLoadMore(boolean isLoadMore);

    void stopReference();
}
