package com.tormedex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.RankTopResBeanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The left column of a rank page: its second-level lists; the chosen one is bold on white and a
 * tap on another tells the listener.
 */
public class RankTopLeftStyle6Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<RankTopResBeanInfo.RandSecondBean> items = new ArrayList<>();
    public int selectIndex;
    public OnSelectListener listener;

    public interface OnSelectListener {
        void onSelect(RankTopResBeanInfo.RandSecondBean second);
    }

    public RankTopLeftStyle6Adapter(Context context) {
        this.context = context;
    }

    public void setData(List<RankTopResBeanInfo.RandSecondBean> list, int selectIndex) {
        items = list;
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(14);
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 48)));
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final RankTopResBeanInfo.RandSecondBean item = items.get(position);
        TextView name = (TextView) holder.itemView;
        boolean selected = position == selectIndex;
        name.setText(item.name);
        name.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        name.setTextColor(Color.parseColor(selected ? "#E8554D" : "#666666"));
        name.setBackgroundColor(Color.parseColor(selected ? "#FFFFFF" : "#F5F5F5"));
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != selectIndex) {
                    selectIndex = position;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelect(item);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
