/*
 * Lists the books of one ranking in RankBookItem rows, each built with the presenter. setData
 * replaces the list and stores the TempletInfo that all rows share. Each row is bound with its
 * item, that TempletInfo and the rankPosition fixed when the adapter was created.
 */
package app.store.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.RankBookItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行书籍adapter
 */
public class RankBookAdapter extends RecyclerView.Adapter<RankBookAdapter.RankBookViewHolder> {
    public List<SubTempletInfo> subItems = new ArrayList<>();
    public StoreTempletPresenter clickListener;
    public TempletInfo templetInfo;
    /**
     * Set once in the constructor and passed unchanged to every row.
     */
    public int rankPosition;

    public RankBookAdapter(StoreTempletPresenter presenter, int rankPosition) {
        clickListener = presenter;
        this.rankPosition = rankPosition;
    }

    public void setData(List<SubTempletInfo> newItems, TempletInfo data) {
        subItems.clear();
        subItems.addAll(newItems);
        templetInfo = data;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return subItems != null ? subItems.size() : 0;
    }

    @Override
    public RankBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankBookViewHolder(new RankBookItem(parent.getContext(), clickListener));
    }


    @Override
    public void onBindViewHolder(RankBookViewHolder viewHolder, int position) {
        // The range check makes a position outside the list bind nothing.
        if (subItems != null && position < subItems.size()) {
            viewHolder.bind(subItems.get(position), templetInfo);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so the recycler treats all rows as one kind and
        // reuses them freely.
        return 26;
    }


    public class RankBookViewHolder extends RecyclerView.ViewHolder {
        public RankBookItem bookItem;

        public RankBookViewHolder(View itemView) {
            super(itemView);
            this.bookItem = (RankBookItem) itemView;
        }

        public void bind(SubTempletInfo subTemplet, TempletInfo templetInfo) {
            // A null entry is skipped, so the row keeps whatever was bound to it before.
            if (subTemplet != null) {
                bookItem.bind(subTemplet, templetInfo, rankPosition);
            }
        }

    }

}
