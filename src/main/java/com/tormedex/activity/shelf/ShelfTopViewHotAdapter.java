package com.tormedex.activity.shelf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf top's hot words, in a row; a tap opens the search.
 */
public class ShelfTopViewHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<String> items = new ArrayList<>();

    public ShelfTopViewHotAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView word = new TextView(context);
        int padding = DensityUtils.dpToPx(context, 8);
        word.setPadding(padding, padding / 2, padding, padding / 2);
        word.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        word.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = padding;
        word.setLayoutParams(params);
        word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    SearchActivity.launch((Activity) context);
                }
            }
        });
        return new RecyclerView.ViewHolder(word) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
