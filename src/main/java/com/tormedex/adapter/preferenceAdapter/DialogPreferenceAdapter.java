package com.tormedex.adapter.preferenceAdapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ImageLoader2;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.PreferenceSetRecommendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The books recommended after choosing reading preferences: cover and name, a tap chooses or
 * drops a book for the shelf.
 */
public class DialogPreferenceAdapter extends RecyclerView.Adapter<DialogPreferenceAdapter.BookHolder> {

    public final Context context;
    public final List<PreferenceSetRecommendInfo.BookInfo> items = new ArrayList<>();

    public DialogPreferenceAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List<PreferenceSetRecommendInfo.BookInfo> books) {
        items.clear();
        if (books != null) {
            items.addAll(books);
        }
    }

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull BookHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BookHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final CheckBox check;
        public final TextView name;
        public PreferenceSetRecommendInfo.BookInfo book;

        public BookHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            FrameLayout coverLayout = new FrameLayout(context);
            cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
            coverLayout.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 120)));
            check = new CheckBox(context);
            check.setClickable(false);
            coverLayout.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
            root.addView(coverLayout);
            name = new TextView(context);
            name.setMaxLines(2);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            root.addView(name);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (book != null) {
                        book.isSelect = !book.isSelect;
                        check.setChecked(book.isSelect);
                    }
                }
            });
        }

        public void bind(PreferenceSetRecommendInfo.BookInfo item) {
            book = item;
            name.setText(item.bookName);
            check.setChecked(item.isSelect);
            ImageLoader2.getInstance().loadImageFromContext(itemView.getContext(), cover, item.coverWap);
        }
    }
}
