/*
 * Shows a vertical list of recharge pay-way beans inside a RelativeLayout and keeps the choice as
 * each bean's isSelected flag. The constructor inflates the layout, then finds and sets up its
 * RecyclerView. setPayWayList stores the caller's list and copies its entries into the adapter's
 * own list. selectPayWay flips the flags on that stored list, redraws the rows and reports the
 * choice to the listener. Each row view gets a reference back to this view.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.RechargeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值付款方式选择
 */
public class OrderQuickPayWayView extends RelativeLayout {

    public RecyclerView recyclerView;

    /**
     * Same list instance passed to setPayWayList; selection flags are read and written here, not
     * in the adapter's copy.
     */
    public ArrayList<RechargeListBean> rechargeList;
    public RechargeWayAdapter adapter;

    public OrderQuickPayMoneyView.OnItemSelectedListener onItemSelectedListener;

    public OrderQuickPayWayView(Context context) {
        this(context, null);
    }

    public OrderQuickPayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // Inflation must come first, because initRecyclerView looks up rv_items inside the
        // inflated layout.
        inflateLayout();
        initRecyclerView();
        onViewReady();
    }

    public final void onViewReady() {
    }

    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_pay_ways, this, true);
    }

    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setRechargeList(ArrayList<RechargeListBean> rechargeList) {
        setPayWayList(rechargeList);
    }

    public void setPayWayList(ArrayList<RechargeListBean> rechargeList) {
        this.rechargeList = rechargeList;
        // The adapter is created and attached once; later calls only swap its data.
        if (adapter == null) {
            adapter = new RechargeWayAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.replaceData(rechargeList);
    }

    public RechargeListBean getSelectedPayWay() {
        if (rechargeList != null) {
            // Returns the first bean whose flag is set, or null when the list is unset or nothing
            // is selected.
            for (RechargeListBean way : rechargeList) {
                if (way != null && way.isSelected) {
                    return way;
                }
            }
        }
        return null;
    }

    public void setOnItemSelectedListener(
            OrderQuickPayMoneyView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * 直接选中充值方案
     *
     * @param rechargeListBean 选中的充值方案
     */
    public void selectPayWay(RechargeListBean rechargeListBean, int pos) {
        // Only an index below the list size is acted on; with three items, pos 2 proceeds and pos
        // 3 does nothing.
        if (rechargeList != null && rechargeList.size() > pos) {
            for (RechargeListBean bean : rechargeList) {
                if (bean != null) {
                    // Compared by reference, so exactly the passed instance becomes selected; a
                    // bean not in the list leaves every entry unselected, yet the listener is
                    // still called.
                    bean.isSelected = (bean == rechargeListBean);
                }
            }
            // The adapter holds the same bean objects, so a full refresh is enough to show the new
            // flags.
            adapter.notifyDataSetChanged();
            if (null != onItemSelectedListener) {
                onItemSelectedListener.onItemSelected(rechargeListBean, pos);
            }
        }
    }

    public class RechargeWayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Separate list from rechargeList; adding or removing entries in the caller's list shows
         * only after another replaceData call.
         */
        public List<RechargeListBean> payWays = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            OrderQuickPayWayItemView itemView = new OrderQuickPayWayItemView(parent.getContext());
            itemView.setOrderQuickPayWayView(OrderQuickPayWayView.this);
            return new WayViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Skips binding for an out-of-range position or a null entry, leaving the row's
            // previous content as it was.
            if (payWays == null || position >= payWays.size()) {
                return;
            }
            RechargeListBean rechargeWay = payWays.get(position);
            if (rechargeWay == null) {
                return;
            }
            if (holder instanceof WayViewHolder) {
                WayViewHolder wayViewHolder = (WayViewHolder) holder;
                // The total count is passed along so a row can tell where it sits in the list.
                wayViewHolder.bind(rechargeWay, position, payWays.size());
            }
        }

        @Override
        public int getItemCount() {
            return payWays.size();
        }

        public void replaceData(List<RechargeListBean> rechargeList) {
            if (payWays != null && payWays.size() > 0) {
                payWays.clear();
            }
            // A null argument leaves the list empty, and the refresh below then shows no rows.
            if (rechargeList != null) {
                payWays.addAll(rechargeList);
            }
            notifyDataSetChanged();
        }

        public class WayViewHolder extends RecyclerView.ViewHolder {
            public OrderQuickPayWayItemView itemView;

            public WayViewHolder(View itemView) {
                super(itemView);
                // Only an OrderQuickPayWayItemView is kept; for any other view the field stays
                // null and bind does nothing.
                if (itemView != null && itemView instanceof OrderQuickPayWayItemView) {
                    this.itemView = (OrderQuickPayWayItemView) itemView;
                }
            }

            public void bind(RechargeListBean rechargeWay, int pos, int total) {
                if (itemView != null) {
                    itemView.bindData(rechargeWay, pos, total);
                }
            }
        }
    }
}
