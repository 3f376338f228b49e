package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows header views before the adapter's items.
 */
public class HeaderAndFooterRecyclerView extends RecyclerView {

    private final ViewsAdapter headers = new ViewsAdapter();

    public HeaderAndFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new ConcatAdapter(headers, adapter));
    }

    /**
     * Adds the view as a header; a view that is already a header stays where it is.
     */
    public void addHeaderView(View view) {
        headers.add(view);
    }

    public void removeHeaderView(View view) {
        headers.remove(view);
    }

    /**
     * Adapter over a list of ready-made views, one item each.
     */
    public static class ViewsAdapter extends Adapter<ViewHolder> {
        private final List<View> views = new ArrayList<>();

        public void add(View view) {
            if (!views.contains(view)) {
                views.add(view);
                notifyItemInserted(views.size() - 1);
            }
        }

        public void remove(View view) {
            int index = views.indexOf(view);
            if (index >= 0) {
                views.remove(index);
                notifyItemRemoved(index);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return System.identityHashCode(views.get(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            for (View view : views) {
                if (System.identityHashCode(view) == viewType) {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    return new ViewHolder(view) {
                    };
                }
            }
            throw new IllegalStateException("no view for type " + viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return views.size();
        }
    }
}
