package com.dz.module.ui.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.module.ui.view.custom.ViewListenerOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView fed with cells: each cell names the view class that shows it (built with its
 * Context constructor) and the data that view's onBindRecyclerViewItem gets.
 */
public class DzRecyclerView extends RecyclerView {

    private final ArrayList<DzRecyclerViewCell> cells = new ArrayList<>();
    private final ArrayList<Class<?>> viewClasses = new ArrayList<>();

    public DzRecyclerView(Context context) {
        this(context, null);
    }

    public DzRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new CellAdapter());
    }

    /**
     * A grid of spanCount columns in which each cell takes its own span size.
     */
    public void setGridLayoutManager(int spanCount) {
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return cells.get(position).getSpanSize();
            }
        });
        setLayoutManager(manager);
    }

    public ArrayList<DzRecyclerViewCell> getAllCells() {
        return cells;
    }

    public void addCell(DzRecyclerViewCell cell) {
        addCell(cells.size(), cell);
    }

    public void addCell(int position, DzRecyclerViewCell cell) {
        cells.add(position, cell);
        getAdapter().notifyItemInserted(position);
    }

    public void addCells(List<? extends DzRecyclerViewCell> list) {
        int start = cells.size();
        cells.addAll(list);
        getAdapter().notifyItemRangeInserted(start, list.size());
    }

    public void removeCell(int position) {
        cells.remove(position);
        getAdapter().notifyItemRemoved(position);
    }

    public void removeCells(List<? extends DzRecyclerViewCell> list) {
        for (DzRecyclerViewCell cell : list) {
            int position = cells.indexOf(cell);
            if (position >= 0) {
                removeCell(position);
            }
        }
    }

    /**
     * Gives the cell new data and binds its row again.
     */
    public <T> void updateCell(DzRecyclerViewCell<T> cell, T data) {
        cell.setViewData(data);
        int position = cells.indexOf(cell);
        if (position >= 0) {
            getAdapter().notifyItemChanged(position);
        }
    }

    private class CellAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            Class<?> cls = cells.get(position).getViewClass();
            if (!viewClasses.contains(cls)) {
                viewClasses.add(cls);
            }
            return viewClasses.indexOf(cls);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            try {
                View view = (View) viewClasses.get(viewType).getConstructor(Context.class).newInstance(parent.getContext());
                return new ViewHolder(view) {
                };
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            DzRecyclerViewCell cell = cells.get(position);
            if (holder.itemView instanceof ViewListenerOwner) {
                ((ViewListenerOwner) holder.itemView).setViewListener(cell.getViewListener());
            }
            ((DzRecyclerViewItem) holder.itemView).onBindRecyclerViewItem(cell.getViewData(), position);
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }
}
