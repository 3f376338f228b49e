package listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told of the scrolls of the list that holds a section, so a section can act on where it stands.
 */
public interface PageScrollListener {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
