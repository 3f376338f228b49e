/*
 * Declares the shelf recommendation callbacks: toasts, shelf status by book id, loading, book data
 * and an empty view. getActivity returns a Context, not an Activity.
 */
package app.comic.select;

import android.content.Context;

import com.tormedex.bean.ShelfRcbBooksInfo;

public interface ShelfRcbView {
    void showToastMsg(String msg);

    void updateShelfViewStatus(String bookId);

    void showRcbLoadding();

    void hideRcbLoadding();

    void setRcbBooksData(ShelfRcbBooksInfo shelfRcbBooksInfo);

    Context getActivity();

    void showEmptyView();
}
