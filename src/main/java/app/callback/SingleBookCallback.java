package app.callback;

import com.tormedex.bean.BookSimpleBean;

/** Receives the book that replaces the single recommendation. */
public interface SingleBookCallback {
    void onLoaded(BookSimpleBean book);
}
