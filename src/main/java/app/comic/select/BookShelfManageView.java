/*
 * Declares the shelf management screen's callbacks: messages, refresh, select-all and
 * delete-button state, clearing the selection, sort mode, and the list of books to show.
 */
package app.comic.select;

import com.tormedex.database.bean.BookInfo;

import java.util.List;

import mvp.BaseView;

public interface BookShelfManageView extends BaseView {
    void showShelfMessage(String message);

    void refreshShelf();

    void setAllSelected(boolean isSelectAll);

    void setDeleteEnabled(boolean enabled);

    void clearSelectedBooks();

    /**
     * orderType is a plain int, and this interface defines no named values for it.
     */
    void setSortMode(int orderType);

    void showBooks(List<BookInfo> readUseBooks);
}
