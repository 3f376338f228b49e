/*
 * Declares a book detail page contract that extends ReaderBaseView rather than BaseUI. It covers
 * the loading dialog, no-network and empty states, page data, title color and the shelf menu.
 */
package app.comic.select;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;

/**
 * BookDetailFragment view
 *
 */
public interface BookDetailView extends ReaderBaseView {

    void showLoadDataDialog();

    void dismissLoadDataDialog();

    void showNoNetView();

    void showEmptyPage();

    void setPageData(BookInfoResBeanInfo.BookInfoResBean bookInfoResBeans);

    void initTitleColor(int alpha);

    void setBookShelfMenu(boolean mIsNight);

    /**
     * The whole menu state comes in one call: the detail bean, main color, local BookInfo, night
     * flag and isAdded flag.
     */
    void refreshMenu(BookDetailInfoResBean bookDetailInfoResBean, int colorMain, BookInfo bookInfo, boolean isNight, boolean isAdded);

    void skipToCommentList();
}
