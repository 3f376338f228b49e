/*
 * Declares a BaseUI contract for a paged comment list covering page data, end of list, stopped
 * loading, error, empty and shown states.
 */
package app.comic.select;

import android.app.Activity;

import app.ui.BaseUI;

import com.tormedex.bean.comment.BookCommentInfo;

public interface BookCommentView2 extends BaseUI {

    void fillData(BookCommentInfo bookCommentInfo, int page);

    void noMore();

    void stopLoad();

    void onError();

    void showEmpty();

    void showView();

    Activity getActivity();
}
