/*
 * Holds the search recommendation block. It forwards a non-empty book list to a
 * SearchRecommendBackgroundView, and leaves the view untouched when the list is empty or the view
 * has another type.
 */
package app.search;

import app.core.ListUtils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.view.search.SearchRecommendBackgroundView;

import java.util.List;

public class SearchRecommendHolder extends RecyclerView.ViewHolder {

    public SearchRecommendBackgroundView backgroundView;

    public SearchRecommendHolder(View view) {
        super(view);
        if (view instanceof SearchRecommendBackgroundView) {
            backgroundView = (SearchRecommendBackgroundView) view;
            // Starts the view's position at -1 until the first bindRecommendBooks gives it a real
            // one.
            backgroundView.position = -1;
        }
    }

    public void bindRecommendBooks(List<SimpleBookInfo> books, int position) {
        // An empty list changes nothing, not even visibility, so a reused view keeps its previous
        // visibility and books.
        if (!ListUtils.isEmpty(books) && backgroundView != null) {
            backgroundView.setVisibility(View.VISIBLE);
            backgroundView.setBooks(books, position);
        }
    }
}
