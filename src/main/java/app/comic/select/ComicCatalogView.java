/*
 * Declares a BaseUI contract for a comic catalog with selection. It receives tag and chapter
 * lists, selects or clears all, and shows the selected count. It supplies the book id, order
 * source, full list and host Activity, and it takes RxJava Disposables registered under string
 * keys.
 */
package app.comic.select;

import android.app.Activity;

import io.reactivex.disposables.Disposable;
import app.ui.BaseUI;

import com.tormedex.activity.comic.ComicTagBean;
import com.tormedex.database.bean.ComicCatalogInfo;

import java.util.ArrayList;
import java.util.List;

public interface ComicCatalogView extends BaseUI {

    void addAndDisposeOldByKey(String key, Disposable disposable);

    void setContentViewData(List<ComicTagBean> arrayList, ArrayList<ComicCatalogInfo> arrayList2);

    void selectAll();

    void qxSelectAll();

    void setTextViewNum(int mSelectedNum);

    String getBookId();

    String getOrderFrom();

    List<ComicCatalogInfo> getAllList();

    void buyRefreshBottomView();

    void itemRefreshBottomView();

    Activity getHostActivity();
}
