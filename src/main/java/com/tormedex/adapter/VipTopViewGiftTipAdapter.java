package com.tormedex.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.VipOpenListBeanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift tips of VipGiftTipTopView, one line of text each, side by side.
 */
public class VipTopViewGiftTipAdapter extends RecyclerView.Adapter<VipTopViewGiftTipAdapter.TipHolder> {

    public Context context;
    public List<VipOpenListBeanInfo.VipTopTipBean> tips = new ArrayList<>();

    public VipTopViewGiftTipAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the tips; the caller refreshes the list. */
    public void addItems(List<VipOpenListBeanInfo.VipTopTipBean> items) {
        tips.clear();
        tips.addAll(items);
    }

    @NonNull
    @Override
    public TipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TipHolder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull TipHolder holder, int position) {
        holder.textView.setText(tips.get(position).title);
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    public static class TipHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public TipHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
