/*
 * Shows payment options as RecyclerView rows, each a VipPayWayItemView bound through
 * PayWayViewHolder. addItems replaces the whole list. selectPayWay marks one option as selected by
 * id and then refreshes every row. Each bind gives the row view the shared VipPayView together
 * with the option's data.
 */
package app.ui.adapter;

import app.comic.select.VipPayView;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.view.vip.VipPayWayItemView;

import java.util.ArrayList;
import java.util.List;

public class VipPayWayAdapter extends RecyclerView.Adapter<VipPayWayAdapter.PayWayViewHolder> {

    public List<SuperPayWayBean> payWays;
    public VipPayView payWayListener;

    public VipPayWayAdapter(VipPayView payWayListener) {
        this.payWays = new ArrayList<>();
        this.payWayListener = payWayListener;
    }

    @NonNull
    @Override
    public PayWayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayWayViewHolder(new VipPayWayItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayViewHolder holder, int position) {
        // For a position past the end of the list, or a null entry, the holder is left as it was.
        if (payWays != null && position < payWays.size()) {
            SuperPayWayBean payWay = payWays.get(position);
            if (payWay != null) {
                holder.bindPayWay(payWay, position);
            }
        }
    }

    public void addItems(List<SuperPayWayBean> paywaylist) {
        // Replaces rather than appends: the old list is cleared first, and a null argument leaves
        // the list empty.
        if (payWays != null && payWays.size() > 0) {
            payWays.clear();
        }
        if (paywaylist != null) {
            payWays.addAll(paywaylist);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return payWays.size();
    }

    public class PayWayViewHolder extends RecyclerView.ViewHolder {

        public VipPayWayItemView payWayView;

        public PayWayViewHolder(View itemView) {
            super(itemView);
            if (itemView != null && itemView instanceof VipPayWayItemView) {
                payWayView = (VipPayWayItemView) itemView;
            }
        }

        public void bindPayWay(SuperPayWayBean payWay, int index) {
            if (payWayView != null) {
                payWayView.setListUI(payWayListener);
                payWayView.bindData(payWay, index);
            }
        }
    }

    public void selectPayWay(SuperPayWayBean item) {
        // Selection goes by id equality. Matching entries become selected, and every other
        // non-null entry is deselected, including entries with an empty id. Example: selecting an
        // item with id "b" in a list with ids "a", "b", "b" selects both "b" entries. A null item
        // or an empty list changes nothing and skips the refresh.
        if (item != null && payWays.size() > 0) {
            for (SuperPayWayBean payWay : payWays) {
                if (payWay != null && !TextUtils.isEmpty(payWay.getId())
                        && payWay.getId().equals(item.getId())) {
                    payWay.isSelected = true;
                } else if (payWay != null) {
                    payWay.isSelected = false;
                }
            }
            notifyDataSetChanged();
        }
    }
}
