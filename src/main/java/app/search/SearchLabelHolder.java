/*
 * Holds a row of search labels. It binds the label list and the presenter only when the row view
 * really is a SearchLabelView, and quietly does nothing otherwise.
 */
package app.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter.SearchPresenter;

import com.tormedex.view.search.SearchLabelView;

import java.util.ArrayList;

public class SearchLabelHolder extends RecyclerView.ViewHolder {
    public SearchLabelView labelView;

    public SearchLabelHolder(View view) {
        super(view);
        if (view instanceof SearchLabelView) {
            labelView = (SearchLabelView) view;
        }
    }

    /**
     * Labels are bound before the presenter is set. When labelView is null, because the view had
     * another type, the call has no effect.
     */
    public void bindLabels(ArrayList<String> labels, int position, SearchPresenter presenter) {
        if (labelView != null) {
            labelView.bindLabels(labels, position);
            labelView.setSearchPresenter(presenter);
        }
    }

}
