/*
 * Declares a BaseUI contract for a type detail page. It binds top data and indexed bottom book
 * lists, and covers paging end and stop, error, empty and return-top visibility, plus its
 * Activity.
 */
package app.comic.select;

import android.app.Activity;

import app.ui.BaseUI;

import com.tormedex.bean.MainTypeDetailBean;

import java.util.ArrayList;

public interface MainTypeDetailView extends BaseUI {

    void bindTopViewData(MainTypeDetailBean mainTypeDetailBean, MainTypeDetailBean.TopInfo topInfo);

    void bindBottomBookInfoData(int index, ArrayList<MainTypeDetailBean.BookItem> bookInfos);

    void noMore();

    void stopLoad();

    void onError();

    void showEmpty();

    void showView();

    Activity getActivity();

    void showReturnTop();

    void hideReturnTop();
}
