/*
 * Shows one Phb4View row for a templet, bound with the presenter, the templet and the span count.
 * Unlike the other single-row adapters here, it drops its row when the templet has no items.
 */
package app.store.templet;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Phb4View;

public class Phb4ViewAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public StoreTempletPresenter callback;
    public int spanCount;

    public Phb4ViewAdapter(TempletInfo templet, StoreTempletPresenter callback, int spanCount) {
        super(templet);
        this.callback = callback;
        this.spanCount = spanCount;
    }

    @Override
    public int getItemCount() {
        // Null or empty items give 0 rows, so the section takes no space; one or more items give
        // exactly 1.
        return this.templet.items != null && this.templet.items.size() > 0 ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 60;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Phb4View zt2View = new Phb4View(parent.getContext());
        TempletViewHolder vh = new TempletViewHolder(zt2View);
        return vh;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // The span count from construction is passed to the view on every bind.
        holder.bindPhb4(this.callback, this.templet, spanCount);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // No background colour is set here, unlike the sibling adapters.
        GridLayoutHelper cp = new GridLayoutHelper(1);
        return cp;
    }


}
