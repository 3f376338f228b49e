/*
 * Shows a list of VipQyInfo entries in a RecyclerView, with one VipQyItemView per row. Callers
 * replace the whole list with addItems and set the presenter with setPresenter. The presenter is
 * passed to each row when the row is bound, so row clicks can reach it.
 */
package com.tormedex.view.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.VipPresenter2;

import com.tormedex.bean.VipQyInfo;

import java.util.ArrayList;
import java.util.List;

public class VipQyAdapter extends RecyclerView.Adapter<VipQyAdapter.ViewHolder> {
    public Context context;
    public List<VipQyInfo> items;
    public VipPresenter2 presenter;

    public VipQyAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public VipQyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is a new VipQyItemView built with the adapter's context. viewType is ignored,
        // so every row uses the same kind of view.
        return new VipQyAdapter.ViewHolder(new VipQyItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions past the end of the list and null entries are skipped, so a recycled holder
        // keeps whatever it showed before.
        if (position < items.size()) {
            VipQyInfo bean = items.get(position);
            if (bean != null) {
                holder.bind(bean);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears the old entries and then copies the given ones into the adapter's own list, so the
     * result is a replacement and later changes to the caller's list are not seen.
     */
    public void addItems(List<VipQyInfo> arrayList) {
        items.clear();
        items.addAll(arrayList);
    }

    public void setPresenter(VipPresenter2 presenter) {
        this.presenter = presenter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public VipQyItemView qyItemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView != null) {
                // The cast relies on onCreateViewHolder, which only creates VipQyItemView rows.
                this.qyItemView = (VipQyItemView) itemView;
            }
        }

        public void bind(VipQyInfo item) {
            if (qyItemView != null) {
                // The presenter is read at bind time, so a presenter set after rows exist reaches
                // each row the next time it is bound.
                qyItemView.setVipPresenter(presenter);
                qyItemView.bindData(item);
            }
        }
    }

}
