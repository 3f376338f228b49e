/*
 * Shows the right-hand list for a rank type as a mix of row kinds, chosen from each bean's
 * getBeanType. Types 1 and 2 are MainTypeRightItemView rows, type 5 is a BookListItemView book row
 * and type 6 is a title row. setData stores the source labels, the rank type and the rank position
 * that the binders need, and then either replaces or extends items. getSpanSize gives a span of 1
 * to types 1 and 2 and a span of 2 to every other type for a span-based grid.
 */
package com.tormedex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.view.BookListItemView;
import com.tormedex.view.main.MainTypeRightItemTitle;
import com.tormedex.view.main.MainTypeRightItemView;

import java.util.ArrayList;
import java.util.List;

import model.MainTypeBookInfo;

import app.ui.adapter.MainTypeViewHolder;

/**
 * 分类右侧图书列表
 *
 */
public class MainTypeNewRightAdapter extends RecyclerView.Adapter<MainTypeViewHolder> {
    public List<MainTypeBookInfo> items = new ArrayList<>();
    public MainTypeBean.RankTypeBean rankType;
    public String fromPage;
    /**
     * These two are empty strings and fromPage is null until setData first stores the caller's
     * values.
     */
    public String fromType = "";
    public String fromSource = "";
    public OnItemClickListener listener;
    /**
     * Position of the current rank type; it is passed to every row bind.
     */
    public int rankPosition;

    public MainTypeNewRightAdapter(Context context) {
        super();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * For example, items whose types are [6, 1, 1, 5] get spans 2, 1, 1 and 2, so with two spans
     * per row the two type-1 items share a row.
     */
    public int getSpanSize(int position) {
        int itemType = getItemViewType(position);
        if (itemType == 1 || itemType == 2) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getBeanType();

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * setData
     *
     * @param c 数据
     * @param rank rank
     * @param fromPage fromPage
     * @param fromType fromType
     * @param fromSource fromSource
     * @param removeCache removeCache
     * @param position position 位置
     */
    public void setData(List<MainTypeBookInfo> c, MainTypeBean.RankTypeBean rank, String fromPage,
                        String fromType, String fromSource, boolean removeCache, int position) {
        this.fromPage = fromPage;
        this.fromType = fromType;
        this.fromSource = fromSource;
        rankType = rank;
        this.rankPosition = position;
        // removeCache set to true replaces the list; set to false, the new items are appended
        // after the existing ones. A null or empty c adds nothing, but the adapter is still
        // refreshed.
        if (removeCache) {
            items.clear();
        }
        if (c != null && c.size() > 0) {
            items.addAll(c);
        }
        notifyDataSetChanged();
    }

    /**
     * OnItemClickListener
     */
    public interface OnItemClickListener {

        /**
         * onItemClick
         *
         * @param bookInfo BookInfo
         * @param position position
         * @param view view
         */
        void onItemClick(View view, MainTypeBookInfo bookInfo, int position);
    }

    @Override
    public MainTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 use the same view class, and the bind step tells them apart by passing 1
        // or 2. Any other type gets null here.
        switch (viewType) {
            case 1:
                return new MainTypeViewHolder(new MainTypeRightItemView(parent.getContext()));
            case 2:
                return new MainTypeViewHolder(new MainTypeRightItemView(parent.getContext()));
            case 5:
                return new MainTypeViewHolder(new BookListItemView(parent.getContext(),true));
            case 6:
              return new MainTypeViewHolder(new MainTypeRightItemTitle(parent.getContext()));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull MainTypeViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                holder.bindRightItem(items.get(position), position, fromPage, fromType, fromSource, rankPosition,1, listener);
                break;
            case 5:
                // Type 5 items are cast to BookSimpleBean, so any bean that reports type 5 has to
                // be one.
                holder.bindBook((BookSimpleBean) items.get(position), rankType,position,
                        fromPage, fromType, fromSource, rankPosition, listener);
                break;
            case 2:
                holder.bindRightItem(items.get(position), position, fromPage, fromType, fromSource, rankPosition, 2,listener);
                break;
            case 6:
                // The title bean's type string is parsed with Integer.parseInt, so it must hold a
                // decimal number; any other text throws NumberFormatException.
                holder.bindTitleType(Integer.parseInt(((MainTypeBean.TypeTitleBean) items.get(position)).type), rankPosition);
                break;
            default:
                break;
        }
    }
}
