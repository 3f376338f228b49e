package com.dz.module.ui.view.recycler;

import com.dz.module.ui.view.custom.ViewListener;

/**
 * One row of a DzRecyclerView: the view class that shows it, its data, its span in a grid and the listener handed to its view.
 */
public class DzRecyclerViewCell<T> {
    private Class<?> viewClass;
    private T viewData;
    private int spanSize = 1;
    private ViewListener viewListener;

    public Class<?> getViewClass() {
        return viewClass;
    }

    public void setViewClass(Class<?> viewClass) {
        this.viewClass = viewClass;
    }

    public T getViewData() {
        return viewData;
    }

    public void setViewData(T viewData) {
        this.viewData = viewData;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public ViewListener getViewListener() {
        return viewListener;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }
}
