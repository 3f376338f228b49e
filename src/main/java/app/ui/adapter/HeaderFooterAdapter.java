/*
 * Wraps another adapter so that header views appear before its rows and footer views after them.
 * Each added view gets a fresh key from a static counter, and that key serves as its view type,
 * letting onCreateViewHolder look the view up again. All other positions are shifted by the header
 * count and forwarded to the inner adapter. Every add, remove or clear refreshes the whole list.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderFooterAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so keys stay unique across all instances; the inner adapter's view types must not
     * equal a header or footer key in use, or its rows would be built from those views.
     */
    private static int nextHeaderKey = 10000000;

    private static int nextFooterKey = 20000000;


    private T innerAdapter;

    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();

    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    public HeaderFooterAdapter(Context context, T innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    public int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }


    public void addHeader(View header) {
        // Keys only grow and SparseArrayCompat orders by key, so a new header lands after the
        // earlier ones.
        headerViews.put(nextHeaderKey++, header);
        notifyDataSetChanged();
    }

    public void removeHeader(View header) {
        // Looks up the same View instance; a view that was never added is ignored.
        int idx = headerViews.indexOfValue(header);
        if (idx < 0) {
            return;
        }
        headerViews.removeAt(idx);
        notifyDataSetChanged();
    }


    public void addFooter(View footer) {
        footerViews.put(nextFooterKey++, footer);
        notifyDataSetChanged();
    }


    public void removeFooter(View footer) {
        int idx = footerViews.indexOfValue(footer);
        if (idx < 0) {
            return;
        }
        footerViews.removeAt(idx);
        notifyDataSetChanged();
    }

    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public boolean isFooterPosition(int position) {
        // With 2 headers and 5 inner rows, positions 0–1 are headers, 2–6 inner rows and 7 onward
        // footers.
        return position >= getHeaderCount() + getInnerItemCount();
    }

    private RecyclerView.ViewHolder wrapViewHolder(View view) {
        // The stored View itself goes into the holder; no copy is made.
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {
        };

        return viewHolder;

    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getInnerItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Position 8 in the example above maps to footer index 1.
            return footerViews.keyAt(position - getHeaderCount() - getInnerItemCount());
        } else {
            return innerAdapter.getItemViewType(position - getHeaderCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        } else {
            // The holder came from the inner adapter's onCreateViewHolder, since that is where
            // every non-header, non-footer type is built.
            innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            int idx = headerViews.indexOfKey(viewType);
            return wrapViewHolder(headerViews.valueAt(idx));
        } else if (isFooterType(viewType)) {
            int idx = footerViews.indexOfKey(viewType);
            return wrapViewHolder(footerViews.valueAt(idx));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    public boolean isFooterType(int viewType) {
        int idx = footerViews.indexOfKey(viewType);
        return idx >= 0;
    }

    public boolean isHeaderType(int viewType) {
        int idx = headerViews.indexOfKey(viewType);
        return idx >= 0;
    }

    /**
     * The key counter is not reset, so later headers still get new keys.
     */
    public void clearHeaders() {
        headerViews.clear();
        notifyDataSetChanged();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

}
