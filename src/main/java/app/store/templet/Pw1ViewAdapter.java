/*
 * Shows a templet as one Pw1View row, created from the parent's context and bound with the templet
 * through bindPw1. The row count is 1 whatever the templet holds, and the grid is single-span with
 * an opaque white (-1) background.
 */
package app.store.templet;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw1View;

public class Pw1ViewAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public Pw1ViewAdapter(TempletInfo templet) {
        super(templet);
    }

    @Override
    public int getItemViewType(int position) {
        return 8;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Pw1View pw1View = new Pw1View(parent.getContext());
        TempletViewHolder vh = new TempletViewHolder(pw1View);
        return vh;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Only the templet reaches the view; the row index is not passed on.
        holder.bindPw1(this.templet);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper cp = new GridLayoutHelper(1);
        cp.setBgColor(-1);
        return cp;
    }

    @Override
    public int getItemCount() {
        // Fixed at one row; missing or empty items do not hide it, unlike Phb4ViewAdapter.
        return 1;
    }


}
