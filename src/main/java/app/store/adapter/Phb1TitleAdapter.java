/*
 * Shows a row of rank-list titles. The selected title is kept in listener.subTemplet rather than
 * in the adapter, so the builder and the adapter share it. addItems replaces the list and selects
 * the first item when nothing is selected yet. A click makes the bound item the selection, redraws
 * the list and calls bindSubTemplet. setListener must run before addItems or binding, because both
 * read listener.
 */
package app.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.view.store.Phb1titleItemView;

import java.util.ArrayList;
import java.util.List;

import app.store.templet.PhbTempletBuilder;

/**
 * 榜单list标题列表adapter
 */
public class Phb1TitleAdapter extends RecyclerView.Adapter<Phb1TitleAdapter.TitleViewHolder> {
    public List<SubTempletInfo> items;
    public Context context;
    public PhbTempletBuilder.RankTitleAdapter listener;

    public Phb1TitleAdapter(Context context, StoreTempletPresenter presenter) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setListener(PhbTempletBuilder.RankTitleAdapter mListener) {
        listener = mListener;
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Phb1titleItemView titleItemView = new Phb1titleItemView(context);
        return new TitleViewHolder(titleItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        if (position < items.size()) {
            SubTempletInfo item = items.get(position);
            if (item != null) {
                int i = (position == items.size() - 1) ? View.GONE : View.VISIBLE;
                // An item is drawn as selected when its id equals the selection's id. The last row
                // gets View.GONE and the others View.VISIBLE; for example, with three items,
                // positions 0 and 1 get VISIBLE and position 2 gets GONE.
                holder.bind(item, item.id.equals(listener.subTemplet.id), i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<SubTempletInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        // An existing selection is kept across reloads; only an empty selection falls back to the
        // first item.
        if (this.items != null && this.items.size() > 0 && listener.subTemplet == null) {
            listener.subTemplet = items.get(0);
        }
        notifyDataSetChanged();
    }


    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public Phb1titleItemView titleView;
        /**
         * Updated on every bind, so a click on a recycled view acts on the item currently shown.
         */
        public SubTempletInfo selectedItem;//绑定的模块

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (Phb1titleItemView) itemView;
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedItem != null && listener != null) {
                        listener.subTemplet = selectedItem;
                        // Redrawn before the callback so the highlight moves to the tapped title.
                        notifyDataSetChanged();
                        listener.bindSubTemplet(selectedItem);
                    }
                }
            });
        }

        /**
         * 绑定模块数据
         *
         * @param item       模块数据
         * @param isSelected 是否选中
         * @param isLast     最后一项为 View.GONE，其余为 View.VISIBLE
         */
        public void bind(SubTempletInfo item, boolean isSelected, int isLast) {
            selectedItem = item;
            if (titleView != null) {
                titleView.bindData(item, isSelected, isLast);
            }
        }
    }


}
