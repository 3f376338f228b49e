/*
 * The base for reader list views: it opens the reader at a text catalog entry or a comic catalog
 * entry and exposes the host IssActivity. ChapterListView, ComicChapterView and ReaderMarkView
 * extend it.
 */
package app.comic.select;

import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.iss.app.IssActivity;

import mvp.BaseView;

public interface ReaderBaseView  extends BaseView{

    void intoReaderCatelogInfo(CatelogInfo catelogInfo);

    void intoReaderComicCatelogInfo(ComicCatalogInfo comicCatalogInfo);

    IssActivity getHostActivity();

}
