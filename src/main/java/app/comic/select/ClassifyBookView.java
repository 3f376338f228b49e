/*
 * Declares a classified book list's callbacks: it can add header and banner views, append pages of
 * books, and show stop-loading, no-more, error and empty states. It also exposes its Activity.
 */
package app.comic.select;

import android.app.Activity;

import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.view.ClassifyHeaderView;

import java.util.ArrayList;

import mvp.BaseView;

public interface ClassifyBookView extends BaseView {
    void addHeaderView(ClassifyHeaderView headerView);

    void addBannerView(ClassifyHeaderView headerView);

    void showView();

    void stopLoad();

    void noMore();

    void onError();

    /**
     * pageIndex comes with each batch of ClassifyBook results that is appended.
     */
    void appendBookList(int pageIndex, ArrayList<ClassifyBook> listResult);

    void showEmpty();

    Activity getActivity();

}
