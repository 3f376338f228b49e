/*
 * Shows a whole templet as one row holding a CommenSingleBookView, built with the presenter and
 * the parent's context. Binding passes the view the templet, the presenter, the divider flag, the
 * row index and the section position given at construction. The row index is always 0, because the
 * count is fixed at 1.
 */
package app.store.templet;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.CommenSingleBookView;

public class CommenSingleBookAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public StoreTempletPresenter callback;
    /**
     * Starts as true, but the constructor argument always overwrites it.
     */
    public boolean showDivider = true;
    public int position;

    public CommenSingleBookAdapter(TempletInfo templet, StoreTempletPresenter callback, boolean showDivider, int position) {
        super(templet);
        this.callback = callback;
        this.showDivider = showDivider;
        this.position = position;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TempletViewHolder vh;
        CommenSingleBookView commenSingleBookView = new CommenSingleBookView(callback, parent.getContext());
        vh = new TempletViewHolder(commenSingleBookView);
        return vh;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Here position is the row index and this.position is the section position; the parameter
        // shadows the field.
        holder.bindBook(this.templet, callback, showDivider, position, this.position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Single-span grid with a -1 background, which is opaque white as an ARGB int.
        BaseLayoutHelper cp = new GridLayoutHelper(1);
        cp.setBgColor(-1);
        return cp;
    }

    @Override
    public int getItemCount() {
        return 1;
    }


}
