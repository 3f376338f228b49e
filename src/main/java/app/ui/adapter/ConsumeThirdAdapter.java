/*
 * Shows ConsumeThirdBean items, one ConsumeThirdView per row built from the activity. addItems
 * either appends to or replaces the list and then refreshes every row.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.ConsumeThirdBean;
import com.tormedex.view.ConsumeThirdView;

import java.util.List;
import java.util.Vector;

public class ConsumeThirdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    /**
     * Starts empty and changes only through addItems.
     */
    private List<ConsumeThirdBean> items = new Vector<>();

    public ConsumeThirdAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConsumeThirdView consumeThirdView = new ConsumeThirdView(activity);
        return new ConsumeThirdViewHolder(consumeThirdView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Beans are passed to the view as stored, without a null check.
        ConsumeThirdBean itemData = items.get(position);
        ConsumeThirdViewHolder viewHolder = (ConsumeThirdViewHolder) holder;
        viewHolder.bind(itemData);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<ConsumeThirdBean> itemData, boolean clearOld) {
        // With clearOld true and a null or empty list, the adapter is emptied; with false, new
        // items follow the existing ones.
        if (clearOld) {
            items.clear();
        }
        if (itemData != null && itemData.size() > 0) {
            items.addAll(itemData);
        }
        notifyDataSetChanged();
    }

    class ConsumeThirdViewHolder extends RecyclerView.ViewHolder {

        ConsumeThirdView thirdView;

        public ConsumeThirdViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder builds only ConsumeThirdView rows.
            thirdView = (ConsumeThirdView) itemView;
        }

        public void bind(ConsumeThirdBean itemData) {
            thirdView.bindData(itemData);
        }

    }


}
