package app.presenter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.BookShelfActivityBean;
import com.tormedex.database.bean.BookInfo;

import java.util.List;

/**
 * The shelf tab's presenter (MainShelfFragment and its book views).
 */
public interface ShelfPresenter {

    Activity getActivity();

    /** Opens a book of the shelf in the reader, from its cover. */
    void openBook(BookInfo bookInfo, ImageView cover);

    /** A long press on a book of the shelf: the shelf goes into manager mode. */
    void onBookLongClick(String bookId);

    /** The "more" tile: reloads the shelf. */
    void refreshShelf();

    /** First load of the shelf: the books stored on it. */
    void loadShelf();

    /** Shows the shelf's top; without operation data from the server the view builds its plain header. */
    void loadTopOperation();

    /** Asks the server for the books' details and stores their names, authors and covers. */
    void refreshBookDetails();

    /** Shows the operation area, as refreshOperationArea does. */
    void showOperationArea();

    /** Plays the closing animation back onto the cover of the book that was opened. */
    void playCloseBookAnimation(RecyclerView recyclerView);

    /** Closes the opening animation without playing it (the shelf is hidden). */
    void closeBookDirect();

    /** The id of the book the animation opened, empty when none. */
    String getOpenedBookId();

    /**
     * Loads the shelf again: from the database, and, when fromServer is set, with the books'
     * update marks from the server stand-in.
     */
    void updateShelf(List<BookInfo> books, boolean local, boolean fromServer, boolean cloudSync, int bannerIndex);

    /** Reloads the shelf's books from the database; updates asks the server for updates too. */
    void reloadBooks(boolean updates, int bannerIndex);

    /** A book was opened from the shelf: the shelf is read again once the reader has saved it. */
    void reloadAfterBookOpened();

    /** The screen came back: the shelf is read again. */
    void onShelfResumed();

    /** Refreshes the signed-in user's operation area; the stored sign-in state is left as it is. */
    void refreshOperationArea();

    /** Syncs the shelf with the cloud shelf of the user (its books as JSON) through the server. */
    void syncCloudShelf(String booksJson);

    /** An activity popup: shown by the view's losing-user check. */
    void showActivityPopup(BookShelfActivityBean bean);

    /** The side menu of some styles: opens the cloud shelf. */
    void openCloudShelf();

    /** Deletes the books from the shelf. */
    void deleteBooks(List<BookInfo> books);

    void destroy();
}
