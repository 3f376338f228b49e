package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.EquityAwardItemInfo;
import com.tormedex.view.recharge.EquityAwardOneItemView;
import com.tormedex.view.recharge.EquityAwardTwoItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The awards of a paid order: "module_1" lists each with its description, "module_2" shows the names alone.
 */
public class EquityAwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final String module;
    public final List<EquityAwardItemInfo> items = new ArrayList<>();

    public EquityAwardAdapter(String module) {
        this.module = module;
    }

    public void setItems(List<EquityAwardItemInfo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = "module_2".equals(module) ? new EquityAwardTwoItemView(parent.getContext())
                : new EquityAwardOneItemView(parent.getContext());
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EquityAwardItemInfo info = items.get(position);
        if (holder.itemView instanceof EquityAwardTwoItemView) {
            ((EquityAwardTwoItemView) holder.itemView).setData(null, info.name);
        } else {
            ((EquityAwardOneItemView) holder.itemView).setData(null, info.name, info.desc);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
