/*
 * Extends ReaderBaseView with one callback that adds a chapter item, a flag for opening from the
 * shelf, and a block bean.
 */
package app.comic.select;

import com.tormedex.bean.BookInfoResBeanInfo;

public interface ChapterListView extends ReaderBaseView {

    void addItem(BookInfoResBeanInfo.ChapterInfoResBeanInfo chapterInfoResBeanInfo, boolean fromShelf, BookInfoResBeanInfo.BlockBean blockBean);

}
