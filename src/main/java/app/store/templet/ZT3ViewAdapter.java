/*
 * Shows a templet as one ZT3View row built from the stored context and presenter. Binding passes
 * the templet, the row index and the section position given at construction. The row index is
 * always 0, because the count is fixed at 1.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ZT3View;

public class ZT3ViewAdapter extends BaseTempletAdapter<TempletViewHolder> {
    public Context context;
    public StoreTempletPresenter callback;
    public int position;

    public ZT3ViewAdapter(TempletInfo templet, Context context, StoreTempletPresenter callback, int position) {
        super(templet);
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public int getItemViewType(int position) {
        return 34;
    }

    @NonNull
    @Override
    public TempletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the stored context rather than the parent's, together with the presenter.
        ZT3View zt2View = new ZT3View(context, callback);
        TempletViewHolder vh = new TempletViewHolder(zt2View);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull TempletViewHolder holder, int position) {
        // The parameter shadows the field, so the section position has to be read as
        // this.position.
        holder.bindZt3(this.templet, position, this.position);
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
