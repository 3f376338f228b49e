/*
 * Declares the same two open-at-catalog methods as ReaderBaseView but extends BaseView directly
 * and returns a plain Activity as host. It adds finish and three award display states: normal,
 * already received, and deleted chapter.
 */
package app.comic.select;

import android.app.Activity;

import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import mvp.BaseView;

public interface ReaderCatalogView extends BaseView {
    void intoReaderCatelogInfo(CatelogInfo catelogInfo);

    void intoReaderComicCatelogInfo(ComicCatalogInfo comicCatalogInfo);

    void finish();

    Activity getHostActivity();

    void setNormalReceiveAwardShow();

    void setAlreadyReceveAward();

    void setDeleteChapterReceiveAwardShow();

}
