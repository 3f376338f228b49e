/*
 * Extends ReaderBaseView with one callback that adds a comic chapter item, a flag for opening from
 * the shelf, and a block bean.
 */
package app.comic.select;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.ComicChapterBeanInfo;

public interface ComicChapterView extends ReaderBaseView {

    void addItem(ComicChapterBeanInfo chapterInfoResBeanInfo, boolean fromShelf, BookInfoResBeanInfo.BlockBean blockBean);
}
