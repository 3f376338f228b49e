/*
 * Wraps a SearchSowingBookView row and passes a SowingBook to it. Binding is skipped when the row
 * view is of another type.
 */
package app.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.search.SowingBook;
import com.tormedex.view.search.SearchSowingBookView;

public class SowingBookHolder extends RecyclerView.ViewHolder {
    public SearchSowingBookView sowingBookView;

    public SowingBookHolder(View view) {
        super(view);
        if (view instanceof SearchSowingBookView) {
            sowingBookView = (SearchSowingBookView) view;
        }
    }

    /**
     * A null sowingBookView, left by a view of another type, makes this a no-op. The SowingBook
     * itself is passed on unchecked.
     */
    public void bindSowingBook(SowingBook sowingBook) {
        if (sowingBookView != null) {
            sowingBookView.bind(sowingBook);
        }

    }

}
