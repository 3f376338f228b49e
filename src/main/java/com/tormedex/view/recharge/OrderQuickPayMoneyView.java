/*
 * Shows a three-column grid of quick-pay choices that mixes VipOpenListBean membership options
 * with RechargeMoneyBean recharge amounts, and tracks selection through each bean's isSelected
 * flag. updateItems stores the list and hands the same reference to the adapter, so flag changes
 * made here are exactly what the adapter rebinds. The adapter picks an item view class from each
 * element's type. Each item view reports taps back through selectItem, which marks only the tapped
 * bean, rebinds all rows, notifies the listener and logs a quick_pay event through trackSelection.
 * The list must hold only those two bean types, because anything else is cast to
 * RechargeMoneyBean.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.VipOpenListBeanInfo.VipOpenListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import recharge.ui.GridSpacingDecoration;
import app.analytics.StatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderQuickPayMoneyView extends RelativeLayout {

    public RecyclerView recyclerView;

    public MoneyAdapter moneyAdapter;
    public ArrayList items;

    public OnMoneyItemListener onItemSelectedListener;

    /**
     * Source value passed to logEvent; setItems reuses the last value given to updateItems,
     * starting at "1".
     */
    public String source = "1";

    public OrderQuickPayMoneyView(Context context) {
        this(context, null);
    }

    public OrderQuickPayMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAll();
    }

    public final void initAll() {
        // The order matters here: initRecyclerView looks up rv_pay_list, which exists only after
        // initLayout has inflated the layout.
        initLayout();
        initRecyclerView();
        initHooks();
    }

    public final void initHooks() {

    }

    public final void initRecyclerView() {

        recyclerView = findViewById(R.id.rv_pay_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing values are 6 dp each, converted to pixels for the screen density, for the
        // 3-column grid.
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.dpToPx(getContext(), 6),
                DensityUtils.dpToPx(getContext(), 6), false));
    }

    public void setItems(ArrayList items) {
        updateItems(items, source);
    }

    /**
     * Returns the first selected element, or null for a null or empty list or when nothing is
     * selected.
     */
    public Object getSelectedMoney() {
        if (items != null && items.size() > 0) {
            for (Object item : items) {
                if (item != null) {
                    if (item instanceof VipOpenListBean) {
                        if (((VipOpenListBean) item).isSelected) {
                            return item;
                        }
                    } else {
                        RechargeMoneyBean selectedItem = (RechargeMoneyBean) item;
                        if (selectedItem.isSelected) {
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }

    public final void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_quick_pay_money_view, this, true);
    }

    public class MoneyAdapter extends RecyclerView.Adapter {

        public ArrayList items;

        public class MoneyViewHolder extends RecyclerView.ViewHolder {

            public MoneyViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        public void setItems(ArrayList items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            Object o = items.get(position);
            if (o != null && o instanceof VipOpenListBean) {
                return 0;
            } else {
                return 1;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != 1) {
                OrderQuickPayOpenVipMoneyItemView itemView = new OrderQuickPayOpenVipMoneyItemView(getContext());
                itemView.setQuickPayMoneyView(OrderQuickPayMoneyView.this);
                return new MoneyViewHolder(itemView);
            } else {
                OrderQuickPayMoneyItemView itemView = new OrderQuickPayMoneyItemView(getContext());
                itemView.setQuickPayMoneyView(OrderQuickPayMoneyView.this);
                return new MoneyViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the view created in onCreateViewHolder, so the cast of
            // items.get(position) matches the type that getItemViewType chose.
            if (holder.itemView instanceof OrderQuickPayMoneyItemView) {
                ((OrderQuickPayMoneyItemView) holder.itemView).bindData((RechargeMoneyBean) items.get(position), position);
            } else if (holder.itemView instanceof OrderQuickPayOpenVipMoneyItemView) {
                ((OrderQuickPayOpenVipMoneyItemView) holder.itemView).bindData((VipOpenListBean) items.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            // Before the first updateItems the list is null and the grid shows zero rows.
            return null == items ? 0 : items.size();
        }
    }

    /**
     * The adapter is created and attached on the first call only; later calls swap the list and
     * refresh. Every call also logs the current selection.
     */
    public void updateItems(ArrayList items, String type) {
        this.source = type;
        this.items = items;
        if (moneyAdapter == null) {
            moneyAdapter = new MoneyAdapter();
            recyclerView.setAdapter(moneyAdapter);
        }
        moneyAdapter.setItems(items);
        trackSelection();
    }

    public void selectItem(Object item, int position) {
        // Returns early when no list is set or the position is out of range, for example position
        // 3 on a 3-item list. The position is only range-checked; the match below uses item.
        if (items == null || (items.size() <= position)) {
            return;
        }

        for (Object i : items) {
            if (i != null) {
                if (i instanceof VipOpenListBean) {
                    VipOpenListBean itemBean = (VipOpenListBean) i;
                    // Beans are compared by reference, so only the exact instance the tile was
                    // bound to becomes selected and every other bean is cleared.
                    if (item == i) {
                        itemBean.isSelected = true;
                    } else {
                        itemBean.isSelected = false;
                    }
                } else {
                    RechargeMoneyBean itemBean = (RechargeMoneyBean) i;
                    if (item == i) {
                        itemBean.isSelected = true;
                    } else {
                        itemBean.isSelected = false;
                    }
                }
            }
        }

        // A full refresh makes every tile rebind and restyle from its new isSelected value.
        moneyAdapter.notifyDataSetChanged();

        if (null != onItemSelectedListener) {
            // Only onItemClicked is called from this class.
            onItemSelectedListener.onItemClicked(item, position);
        }
        trackSelection();
    }

    public final void trackSelection() {
        // With nothing selected, selectedBean is null, the instanceof check fails and type stays
        // "0".
        Object selectedBean = getSelectedMoney();
        // 0 为充值档位，1 为开通会员，2 为自动扣费的会员
        String type = "0";
        if (selectedBean instanceof VipOpenListBean) {
            if (((VipOpenListBean) selectedBean).isAutoKf()) {
                type = "2";
            } else {
                type = "1";
            }

        }
        HashMap<String, String> mData = new HashMap<>();
        mData.put("type", type);
        StatisticsManager.getInstance().logEvent("quick_pay", "quick_pay_money", source, mData, null);
    }

    public void setOnItemSelectedListener(OnMoneyItemListener listener) {
        this.onItemSelectedListener = listener;
    }

    public interface OnMoneyItemListener {
        void onItemSelected(Object item, int position);
        void onItemClicked(Object item, int position);
    }
}
