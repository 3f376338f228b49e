/*
 * A RecyclerView adapter for a reward list that may start with a header row. updateItems rebuilds
 * the list, placing the optional header info first. getItemViewType turns an item whose moudle is
 * 1 into a header view, and every other item into a third-item view. Only third-item rows are
 * given data when bound.
 */
package app.ui.adapter;

import app.core.ListUtils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.EquityAwardItemInfo;
import com.tormedex.view.recharge.EquityAwardHeaderView;
import com.tormedex.view.recharge.EquityAwardThirdItemView;

import java.util.ArrayList;
import java.util.List;

public class EquityAwardAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<EquityAwardItemInfo> items = new ArrayList<>();

    /**
     * A null or empty list, as judged by ListUtils.isEmpty, leaves items empty even when info is
     * given, so the header never shows alone. For example, two list entries plus info gives three
     * rows, with the header at position 0.
     */
    public void updateItems(List<EquityAwardItemInfo> list, EquityAwardItemInfo info) {
        items.clear();
        if (!ListUtils.isEmpty(list)) {
            if (info != null) {
                items.add(info);
            }
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both views are built in code rather than inflated; every type other than 1 gets an item
        // view.
        if (viewType == 1) {
            return new EquityHeaderViewHolder(new EquityAwardHeaderView(parent.getContext()));
        } else {
            return new EquityThirdItemViewHolder(new EquityAwardThirdItemView(parent.getContext()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header is recognised by its moudle value, not its position, so any list entry with
        // moudle 1 is also shown as an unbound header.
        if (!ListUtils.isEmpty(items) && items.get(position).moudle == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders carry no data, so they are skipped here.
        if (holder instanceof EquityThirdItemViewHolder) {
            ((EquityThirdItemViewHolder)holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EquityThirdItemViewHolder extends RecyclerView.ViewHolder {

        public EquityAwardThirdItemView thirdItemView;

        public EquityThirdItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder builds this holder only around an
            // EquityAwardThirdItemView.
            thirdItemView = (EquityAwardThirdItemView) itemView;
        }

        public void bind(EquityAwardItemInfo info) {
            // A null entry leaves the recycled view showing its previous data.
            if (info != null) {
                thirdItemView.setData(info.name, info.desc, info.type, info.status, info.num, info.orderNum);
            }
        }
    }

    public class EquityHeaderViewHolder extends RecyclerView.ViewHolder {

        public EquityHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
