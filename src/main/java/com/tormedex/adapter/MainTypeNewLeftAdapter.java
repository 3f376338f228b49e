/*
 * Shows rank types as a selectable list in a RecyclerView. The selected row is drawn bold in white
 * and the others in the normal weight and dark colour. selectedIndex starts at 0 and changes only
 * when a row is clicked while a listener is set; after that, every row is rebound.
 * getSelectedIndex lets callers read the current selection, and the listener receives only the
 * clicked rank bean, not its position.
 */
package com.tormedex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.MainTypeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行分类信息
 *
 */
public class MainTypeNewLeftAdapter extends RecyclerView.Adapter<MainTypeNewLeftAdapter.RankTypeViewHolder> {

    public ArrayList<MainTypeBean.RankTypeBean> ranks = new ArrayList<>();
    public int selectedIndex = 0;
    public OnRankTypeClickListener listener;
    public Context context;

    public MainTypeNewLeftAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }

    public void setRanks(List<MainTypeBean.RankTypeBean> items) {
        ranks.clear();
        // items must not be null, because addAll is called on it directly. The old entries are
        // cleared, so the new list replaces them rather than being appended.
        ranks.addAll(items);
        notifyDataSetChanged();
    }

    public final void bindRank(final MainTypeBean.RankTypeBean rank, RankTypeViewHolder holder,
                          final int position) {
        if (rank == null) {
            return;
        }

        holder.nameView.setText(rank.name);

        // The highlight is redrawn from selectedIndex on every bind, so a recycled holder never
        // keeps a stale selection.
        if (position == selectedIndex) {
            holder.container.setSelected(true);
            holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        } else {
            holder.nameView.setTypeface(Typeface.DEFAULT);
            holder.container.setSelected(false);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The click first reports the rank, then moves the highlight to this bind's
                // position and rebinds all rows. Without a listener, only the analytics tracking
                // runs.
                if (listener != null) {
                    listener.onRankTypeClick(rank);
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    public void setListener(OnRankTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RankTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_maintype_left_rank,
                parent, false);
        return new RankTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RankTypeViewHolder holder, int position) {
        // Positions are limited by getItemCount, which returns ranks.size(), so get stays in range
        // once the list is non-empty.
        if (ranks != null && ranks.size() > 0) {
            bindRank(ranks.get(position), holder, position);
        }
    }

    /**
     * The selection is only moved by clicks; this adapter has no setter for it.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public interface OnRankTypeClickListener {
        /**
         * onRankTypeClick
         *
         * @param rank RankTypeBean
         */
        void onRankTypeClick(MainTypeBean.RankTypeBean rank);
    }

    public class RankTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public RelativeLayout container;


        public RankTypeViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.textview_name);
            container = itemView.findViewById(R.id.layout_container);
        }

    }

}
