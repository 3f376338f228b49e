package app.presenter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.BookShelfActivityBean;
import com.tormedex.database.bean.BookInfo;

import java.util.List;

/**
 * The shelf tab's presenter (MainShelfFragment and its book views). The short names are the ones
 * the shelf calls; each is described here.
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
    void HS();

    /** Shows the shelf's top; without operation data from the server the view builds its plain header. */
    void pS();

    /** Asks the server for the books' details and stores their names, authors and covers. */
    void Fq();

    /** Shows the operation area, as RM does. */
    void KU();

    /** Plays the closing animation back onto the cover of the book that was opened. */
    void R(RecyclerView recyclerView);

    /** Closes the opening animation without playing it (the shelf is hidden). */
    void r();

    /** The id of the book the animation opened, empty when none. */
    String cV();

    /**
     * Loads the shelf again: from the database, and, when fromServer is set, with the books'
     * update marks from the server stand-in.
     */
    void B(List<BookInfo> books, boolean local, boolean fromServer, boolean cloudSync, int bannerIndex);

    /** Reloads the shelf's books from the database; updates asks the server for updates too. */
    void m(boolean updates, int bannerIndex);

    /** A book was opened from the shelf: the shelf is read again once the reader has saved it. */
    void mfxszq();

    /** The screen came back: the shelf is read again. */
    void Sx();

    /** Refreshes the signed-in user's operation area; the stored sign-in state is left as it is. */
    void RM();

    /** Syncs the shelf with the cloud shelf of the user (its books as JSON) through the server. */
    void kn(String booksJson);

    /** An activity popup: shown by the view's losing-user check. */
    void q(BookShelfActivityBean bean);

    /** The side menu of some styles: opens the cloud shelf. */
    void GC();

    /** Deletes the books from the shelf. */
    void f(List<BookInfo> books);

    void destroy();
}
