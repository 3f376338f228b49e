/*
 * Extends ReaderBaseView for the reader's chapter, note and bookmark lists. Each list arrives with
 * a hasSelectPos flag, and the view can scroll to an index, refresh the chapter view and set the
 * purchased button.
 */
package app.comic.select;

import com.tormedex.database.bean.BookMark;
import com.tormedex.database.bean.BookNote;
import com.tormedex.database.bean.CatelogInfo;

import java.util.List;

public interface ReaderMarkView extends ReaderBaseView {

    /**
     * Takes the same first three ints, use behavior then comic and novel price, as
     * RechargeView.updateRechargeState.
     */
    void setPurchasedButtonStatus(int useBehavior, int comicPrice, int novelPrice);

    /**
     * The index to scroll to is passed as a String, not an int.
     */
    void setSelectionFromTop(String index);

    void addChapterItem(List<CatelogInfo> chapterInfos, boolean hasSelectPos);

    void addBookNoteItem(List<BookNote> list, boolean hasSelectPos);

    void addBookMarkItem(List<BookMark> list, boolean hasSelectPos);

    void refreshChapterView();

}
