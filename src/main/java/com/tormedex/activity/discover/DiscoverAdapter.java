package com.tormedex.activity.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.ImageLoader2;

/**
 * The discover grid: a cover and a title for each entry; a tap opens the book or the page.
 */
public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.ItemHolder> {
    public Context context;
    public List<DiscoverInfo.Item> items = new ArrayList<>();

    public DiscoverAdapter(Context context) {
        this.context = context;
    }

    public void setData(DiscoverInfo info) {
        items.clear();
        if (info != null && info.items != null) {
            items.addAll(info.items);
        }
        notifyDataSetChanged();
    }

    public int getSpanSize(int position) {
        return position < items.size() && items.get(position).wide ? 2 : 1;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.photo_main_discover_book_view, frame, true);
        return new ItemHolder(frame);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        final DiscoverInfo.Item item = items.get(position);
        holder.title.setText(item.title);
        ImageLoader2.getInstance().loadUrlDefault(context, holder.cover, item.img_url);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("book".equals(item.type)) {
                    BookDetailActivity.launch(context, item.id);
                } else {
                    CenterDetailActivity.show(context, item.url);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView cover;

        public ItemHolder(View view) {
            super(view);
            title = view.findViewById(R.id.textView_book_name);
            cover = view.findViewById(R.id.book_cover);
        }
    }
}
