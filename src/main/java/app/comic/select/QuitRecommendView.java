/*
 * Declares a quit recommendation screen's callbacks: loading, binding its data, swapping in a new
 * book, and showing an error.
 */
package app.comic.select;

import com.tormedex.bean.QuitReCommandBean;

import mvp.BaseView;

public interface QuitRecommendView extends BaseView {

    void showLoadProgress();

    /**
     * Receives the book item that replaces the one previously shown.
     */
    void changeBookSuccess(QuitReCommandBean.BookInfo item);

    void bindData(QuitReCommandBean quitReCommandBean);

    void showError();

}
