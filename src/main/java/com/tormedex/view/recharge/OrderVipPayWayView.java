/*
 * Horizontal list of pay-way choices, with the selection kept in each RechargeListBean's
 * isSelected flag. setPayWays switches the RecyclerView to a horizontal HorizontallyLayoutManager,
 * keeps the caller's list, and copies it into a single reused adapter. Each row is an
 * OrderQuickPayItem4View that receives a reference to this view. selectPayWay rewrites the flags,
 * refreshes the rows and notifies the listener; getSelectedPayWay reads the flags back.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.view.store.HorizontallyLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择视图
 */
public class OrderVipPayWayView extends FrameLayout {
    public RecyclerView recyclerView;
    /**
     * Notified only from selectPayWay; there is no setter, so it is assigned directly.
     */
    public OnPayWaySelectedListener listener;

    //支付方式列表
    public ArrayList<RechargeListBean> payWays;
    public PayWayAdapter adapter;

    public OrderVipPayWayView(Context context) {
        this(context, null);
    }

    public OrderVipPayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        inflateLayout();
        initRecyclerView();
        afterInit();
    }

    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_vip_pay_way, this, true);
    }

    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        // This vertical manager is replaced by a horizontal one on every setPayWays call.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public final void afterInit() {
    }

    public void setPayWays(ArrayList<RechargeListBean> payWays) {
        LinearLayoutManager layoutManager = new HorizontallyLayoutManager(getContext());
        //设置为横向滑动
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Keeps the caller's list itself; selectPayWay writes flags into these beans, which the
        // adapter's copy shares.
        this.payWays = payWays;
        // The adapter is created once and reused, so later calls only replace its contents.
        if (adapter == null) {
            adapter = new PayWayAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.setItems(payWays);
    }

    /**
     * Returns the first selected bean in list order.
     */
    public RechargeListBean getSelectedPayWay() {
        if (payWays != null) {
            for (RechargeListBean item : payWays) {
                if (item.isSelected) {
                    return item;
                }
            }
        }

        return null;
    }

    public void selectPayWay(RechargeListBean payWay, int position) {
        // The position is checked only against the size; for example, with 3 items position 3 does
        // nothing. The bean itself is matched by identity, so a bean not in the list clears every
        // flag yet still reaches the listener.
        if (payWays != null && payWays.size() > position) {
            for (RechargeListBean item : payWays) {
                if (item != null) {
                    // Null entries are skipped and keep whatever flag they had.
                    item.isSelected = item == payWay;
                }
            }
            adapter.notifyDataSetChanged();

            if (listener != null) {
                listener.onPayWaySelected(payWay, position);
            }
        }
    }

    public class PayWayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public class PayWayViewHolder extends RecyclerView.ViewHolder {
            public OrderQuickPayItem4View itemView;

            public PayWayViewHolder(View itemView) {
                super(itemView);
                if (itemView != null) {
                    if (itemView instanceof OrderQuickPayItem4View) {
                        this.itemView = (OrderQuickPayItem4View) itemView;
                    }
                }
            }

            public void bind(RechargeListBean item, int position, int count) {
                if (this.itemView != null) {
                    this.itemView.bind(item, position, count);
                }
            }
        }


        /**
         * The adapter's own copy of the list; changes to the caller's list show only after the
         * next setItems.
         */
        public List<RechargeListBean> items = new ArrayList<>();

        public void setItems(List<RechargeListBean> items) {
            if (this.items != null && this.items.size() > 0) {
                this.items.clear();
            }

            if (items != null) {
                this.items.addAll(items);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            OrderQuickPayItem4View itemView = new OrderQuickPayItem4View(parent.getContext());
            // Each row gets a reference to this pay-way view.
            itemView.setOrderQuickPayWayView(OrderVipPayWayView.this);

            return new PayWayViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binding is skipped for out-of-range positions, null items or foreign holders, so
            // such rows keep stale content.
            if (this.items != null && position < this.items.size()) {
                RechargeListBean item = this.items.get(position);
                if (item != null) {
                    if (holder instanceof PayWayViewHolder) {
                        PayWayViewHolder viewHolder = (PayWayViewHolder) holder;
                        viewHolder.bind(item, position, this.items.size());
                    }
                }
            }
        }
    }

    public interface OnPayWaySelectedListener {
        /**
         * The bean arrives typed as Object, so receivers must cast it.
         */
        void onPayWaySelected(Object bean, int position);
    }
}
