package com.tormedex.activity.person;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.view.CommonCouponView;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons of one tab of "my coupons"; statusType is the tab's kind (1 usable, 2 used, 3 expired).
 */
public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int statusType;
    public final List<CouponBean> items = new ArrayList<>();

    public CouponListAdapter(int statusType) {
        this.statusType = statusType;
    }

    /** A first page replaces the list, a further page is appended. */
    public void addItems(List<CouponBean> list, boolean append) {
        if (!append) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new CommonCouponView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CommonCouponView) holder.itemView).setData(items.get(position), statusType, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
