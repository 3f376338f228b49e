package com.tormedex.activity.shelf;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.BookShelfBannerBean;
import com.tormedex.view.ShelfTopListItemView1;
import com.tormedex.view.ShelfTopListItemView2;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf top's banner list: H5 entries as short rows, books as rows with cover and tags.
 */
public class ShelfTopViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_BOOK = 1;
    public static final int TYPE_H5 = 2;

    public final Context context;
    public final List<BookShelfBannerBean> items = new ArrayList<>();

    public ShelfTopViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List<BookShelfBannerBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isH5() ? TYPE_H5 : TYPE_BOOK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(viewType == TYPE_H5 ? new ShelfTopListItemView2(context) : new ShelfTopListItemView1(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof ShelfTopListItemView2) {
            ((ShelfTopListItemView2) holder.itemView).bindBanner(position, items.get(position));
        } else {
            ((ShelfTopListItemView1) holder.itemView).bindBanner(position, items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
