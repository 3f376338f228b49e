/*
 * Declares the callbacks for a paged book comment list: fill a page, stop loading, report no more
 * pages, and show error or empty states.
 */
package app.comic.select;

import com.tormedex.bean.comment.BookCommentInfo;

import mvp.BaseView;

public interface BookCommentView extends BaseView {
    void showView();

    void fillData(BookCommentInfo bookCommentInfo, int pageIndex);

    void noMore();

    void stopLoad();

    void onError();

    void showEmpty();

}
