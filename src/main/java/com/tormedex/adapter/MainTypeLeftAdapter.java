/*
 * Shows a list of category names in a RecyclerView and highlights one selected row. selectedIndex
 * is shared state: bindCategory compares each position with it, and both a row click and
 * setSelectedIndex change it and then rebind every row. The highlight colour, and whether the side
 * indicator shows, depend on the current style read from StyleConfig and ThemeStyles. A click is
 * reported to the OnCategoryClickListener with the category and its position.
 */
package com.tormedex.adapter;

import app.core.StyleConfig;
import app.core.ThemeStyles;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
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

/**
 * 分类
 *
 */
public class MainTypeLeftAdapter extends RecyclerView.Adapter<MainTypeLeftAdapter.CategoryViewHolder> {

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public RelativeLayout container;
        public View indicatorView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textview_name);
            container = itemView.findViewById(R.id.layout_container);
            indicatorView = itemView.findViewById(R.id.indicator_view);
        }
    }

    public ArrayList<MainTypeBean.CategoryIndexBean> categories = new ArrayList<>();
    /**
     * Position of the highlighted row. It starts at 0, so the first category is highlighted before
     * any click.
     */
    public int selectedIndex = 0;
    public OnCategoryClickListener listener;
    public Context context;

    public MainTypeLeftAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setCategories(ArrayList<MainTypeBean.CategoryIndexBean> items) {
        categories.clear();
        // items must not be null, because addAll is called on it directly.
        categories.addAll(items);
        notifyDataSetChanged();
    }


    public final void bindCategory(final MainTypeBean.CategoryIndexBean category, CategoryViewHolder holder,
                              final int position) {
        if (category == null) {
            return;
        }

        holder.nameView.setText(category.categoryName);

        // A new click listener is attached on every bind, and it captures the position of that
        // bind.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // selectedIndex only moves when a listener is set. Without one, the click is still
                // sent to the analytics helper, but the highlight stays where it was.
                if (listener != null) {
                    listener.onCategoryClick(category, position);
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // style9, style7 and style15 colour both the text and the indicator and make the indicator
        // visible. style8 and the default branch only set the text colour and leave the indicator
        // alone.
        if (position == selectedIndex) {
            holder.container.setSelected(true);
            holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
            if (TextUtils.equals(StyleConfig.getStyle(), "style9")) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_e85675));
                holder.indicatorView.setBackgroundColor(context.getResources().getColor(R.color.color_e85675));
                holder.indicatorView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(StyleConfig.getStyle(), "style7")) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_fb6f4a));
                holder.indicatorView.setBackgroundColor(context.getResources().getColor(R.color.color_fb6f4a));
                holder.indicatorView.setVisibility(View.VISIBLE);
            } else if (ThemeStyles.isStyle15()) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_2399fb));
                holder.indicatorView.setBackgroundColor(context.getResources().getColor(R.color.color_2399fb));
                holder.indicatorView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(StyleConfig.getStyle(), "style8")) {
                holder.nameView.setTextColor(
                        context.getResources().getColor(R.color.color_d3a46e));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_ff4f4f));
            }
        } else {
            // Unselected rows reset the typeface, the selected state, the indicator and the
            // colour, so a recycled holder loses its earlier highlight.
            holder.nameView.setTypeface(Typeface.DEFAULT);
            holder.container.setSelected(false);
            holder.indicatorView.setVisibility(View.GONE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_maintype_left_categories,
                parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // getItemCount returns categories.size(), so once the list is non-empty the position is in
        // range for get.
        if (categories != null && categories.size() > 0) {
            bindCategory(categories.get(position), holder, position);
        }
    }

    /**
     * 设置选中的节点
     *
     * @param position position
     */
    public void setSelectedIndex(int position) {
        // The index is clamped into 0..size-1: with 5 categories, -3 becomes 0 and 9 becomes 4.
        // With an empty list the result is -1, so no row is highlighted.
        if (position < 0) {
            position = 0;
        }
        this.selectedIndex = position > categories.size() - 1 ? categories.size() - 1 : position;
        notifyDataSetChanged();
    }

    public interface OnCategoryClickListener {
        /**
         * onCategoryClick
         *
         * @param category category
         * @param index index
         */
        void onCategoryClick(MainTypeBean.CategoryIndexBean category, int index);
    }
}
