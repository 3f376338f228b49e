package com.dz.module.ui.view.recycler;

/**
 * A view that DzRecyclerView shows for one cell.
 */
public interface DzRecyclerViewItem<T> {
    void onBindRecyclerViewItem(T data, int position);
}
