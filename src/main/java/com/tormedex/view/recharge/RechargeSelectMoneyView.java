/*
 * Shows recharge amounts in a two-column grid that does not scroll, and keeps one of them flagged
 * as selected. bindData or appendData pass a list to MoneyAdapter. Each first picks a span lookup
 * and a spacing decoration from the first item's view_type. bindData also chooses the selected
 * item and reports it to the RechargeView2 listener. selectBean changes the selection later and
 * stores the choice in selectedBean, so a later bindData can restore the same amount. setListUI
 * must run before bindData or selectBean, because both call the listener directly.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.melroro.R;

import java.util.List;

import recharge.ui.GridSpacingDecoration;
import recharge.ui.MoneyAdapter;

public class RechargeSelectMoneyView extends LinearLayout {
    public RecyclerView recyclerView;
    public RecyclerView.ItemDecoration itemDecoration;
    public Context context;
    public MoneyAdapter adapter;
    public RechargeView2 listener;
    public SelfAdapterGridLayoutManager layoutManager;

    public RechargeSelectMoneyView(Context context) {
        this(context, null);
    }

    public RechargeSelectMoneyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // rsmv_style defaults to 0 when the attribute is absent, and the value is handed to
        // MoneyAdapter. Recycling the TypedArray returns it to the pool once the value has been
        // read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RechargeSelectMoneyView, 0, 0);
        int style = array.getInt(R.styleable.RechargeSelectMoneyView_rsmv_style, 0);
        array.recycle();

        setupRecyclerView(style);
        initExtraViews();
        initExtraListeners();
    }

    public final void initExtraViews() {
    }

    public final void setupRecyclerView(int style) {
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, which is why recycler_view is found among them.
        View view = LayoutInflater.from(context).inflate(R.layout.view_recharge_select_money_view, this);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Two columns with scrolling switched off. applySpanSizeLookup and
        // GridSpacingItemDecoration both rely on this span count of 2.
        layoutManager = new SelfAdapterGridLayoutManager(context, 2, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        disableItemAnimations(recyclerView);

        adapter = new MoneyAdapter(style);
        recyclerView.setAdapter(adapter);
    }

    public final void applySpanSizeLookup(List<RechargeMoneyBean> items) {
        if (items != null && (items.size() > 0)) {
            RechargeMoneyBean bean = items.get(0);
            // Only the first item is tested, so at most position 0 can get a full-width cell, and
            // only when its view_type is 5.
            boolean isHeader = (bean.getView_type() == 5);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0 && isHeader) {
                        // Returning the full span count makes item 0 fill its own row, so the
                        // two-column cells start at position 1.
                        return 2;
                    }
                    return 1;
                }
            });
        }
    }

    public final void applyItemDecoration(List<RechargeMoneyBean> items) {
        if ((items != null) && (items.size() > 0)) {
            RechargeMoneyBean bean = items.get(0);

            // Removing the previous decoration first keeps offsets from adding up when data is
            // bound again.
            recyclerView.removeItemDecoration(itemDecoration);

            // Same view_type 5 test as in applySpanSizeLookup. The decoration that treats item 0
            // as a full-width row is therefore used exactly when that item spans both columns.
            if (bean.getView_type() == 5) {
                itemDecoration = new GridSpacingItemDecoration(
                        2,
                        DensityUtils.dpToPx(context, 10),
                        DensityUtils.dpToPx(context, 10)
                );
            } else {
                itemDecoration = new GridSpacingDecoration(
                        2,
                        DensityUtils.dpToPx(context, 10),
                        DensityUtils.dpToPx(context, 10),
                        false
                );
            }

            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    public final void initExtraListeners() {
    }

    public void setListUI(RechargeView2 listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    /**
     * Selection priority: first, the last item whose recharge_num equals selectedBean's
     * (custom-money and super VIP items are excluded). Next, the last item that came in already
     * flagged. Otherwise item 0.
     */
    public void bindData(RechargeListBean rechargeListBean) {
        List<RechargeMoneyBean> dataList = rechargeListBean.getRechargeMoneyList();
        applySpanSizeLookup(dataList);
        applyItemDecoration(dataList);

        if (dataList != null && dataList.size() > 0) {
            int sameIndex = -1;
            int selectedIndex = -1;

            for (int i = 0; i < dataList.size(); i++) {
                RechargeMoneyBean bean = dataList.get(i);

                if (bean != null && selectedBean != null && bean.getRecharge_num() == selectedBean.getRecharge_num()
                        && !bean.isOriginCustomMoneyType() && !bean.isSuperVip()) {
                    sameIndex = i;
                }

                if (bean != null && bean.isSelected && !bean.isOriginCustomMoneyType()) {
                    selectedIndex = i;
                }
                // Every flag is cleared during the scan, so after the loop only finalBean carries
                // isSelected.
                bean.isSelected = false;
            }

            // Example: selectedBean has recharge_num 30, the list holds 10, 30 and 50, and the 50
            // item came in flagged. sameIndex is 1, so the 30 item wins. With no match, the
            // flagged index 2 is used, and with neither, index 0 is used.
            int finalIndex = sameIndex >= 0 ? sameIndex : (selectedIndex > 0 ? selectedIndex : 0);
            RechargeMoneyBean finalBean = dataList.get(finalIndex);
            finalBean.isSelected = true;
            // The listener is dereferenced without a null check, so setListUI must have been
            // called before bindData.
            listener.referenceCouponView(finalBean);
            listener.setPayInfoSaveMoney(finalBean);
        } else {
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    RechargeMoneyBean bean = dataList.get(i);
                    if (bean.isSelected) {
                        listener.referenceCouponView(bean);
                    }
                }
            }
        }

        // Posting notifyDataSetChanged puts the refresh on the view's message queue instead of
        // running it inside this call.
        adapter.addItems(dataList);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Applies the same span and spacing setup as bindData but leaves the selection flags and the
     * listener untouched.
     */
    public void appendData(List<RechargeMoneyBean> dataList) {
        applySpanSizeLookup(dataList);
        applyItemDecoration(dataList);

        adapter.addItems(dataList);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Last bean passed to selectBean. bindData compares its recharge_num so the same amount stays
     * selected after a reload.
     */
    public RechargeMoneyBean selectedBean;

    public void selectBean(RechargeMoneyBean bean) {
        selectedBean = bean;
        List<RechargeMoneyBean> list = adapter.getItems();
        int size = list.size();
        int oldSelectedIndex = -1;
        int newSelectedIndex = -1;
        for (int i = 0; i < size; i++) {
            RechargeMoneyBean item = list.get(i);
            if (item.isSelected) {
                oldSelectedIndex = i;
                item.isSelected = false;
            }
            // Matching is by reference. If bean is not one of the adapter's own items, the old
            // flag is still cleared and nothing ends up selected.
            if (item == bean) {
                newSelectedIndex = i;
                item.isSelected = true;
            }
        }
        // Only rows currently laid out are refreshed in place. findViewByPosition returns null for
        // positions that are off screen, and those rows pick up the new flag when they are next
        // bound.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (oldSelectedIndex >= 0 && oldSelectedIndex < size) {
            View oldSelectedView = layoutManager.findViewByPosition(oldSelectedIndex);
            if (oldSelectedView != null && oldSelectedView instanceof MoneyItemCallback) {
                ((MoneyItemCallback) oldSelectedView).refreshSelectState();
            }
        }
        if (newSelectedIndex >= 0 && newSelectedIndex < size) {
            View newSelectedView = layoutManager.findViewByPosition(newSelectedIndex);
            if (newSelectedView != null && newSelectedView instanceof MoneyItemCallback) {
                ((MoneyItemCallback) newSelectedView).refreshSelectState();
            }
        }

        listener.referenceCouponView(bean);
    }

    public RechargeMoneyBean getSelectedBean() {
        List<RechargeMoneyBean> list = adapter.getItems();
        if (list != null && list.size() > 0) {
            for (RechargeMoneyBean bean : list) {
                if (bean != null && bean.isSelected) {
                    return bean;
                }
            }
        }
        return null;
    }

    public RechargeMoneyBean findBeanByPayMoney(int payMoney) {
        List<RechargeMoneyBean> list = adapter.getItems();
        if (list != null && list.size() > 0) {
            for (RechargeMoneyBean bean : list) {
                if (bean.payMoney == payMoney) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Item views implement this so selectBean can ask the two changed rows to redraw their
     * selected state without a full adapter refresh.
     */
    public interface MoneyItemCallback {
        void setListUI(RechargeView2 listener);

        void refreshSelectState();

        void onSelectChanged(RechargeMoneyBean moneyBean, int index, RechargeMoneyBean oldBean, RechargeMoneyBean newBean);
    }

    public void disableItemAnimations(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Zero durations and disabled change animations make selection flips redraw at once. The
        // cast requires the RecyclerView's animator to be a SimpleItemAnimator.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        animator.setAddDuration(0);
        animator.setChangeDuration(0);
        animator.setMoveDuration(0);
        animator.setRemoveDuration(0);

        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
    }

    /**
     * Spacing for the grid whose item 0 spans the full width. Item 0 gets no side offsets, and the
     * other items are assigned to columns counting from position 1.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spanCount; // 每行的列数
        public int spacing; // 间距大小
        public int topOffset;

        public GridSpacingItemDecoration(int spanCount, int spacing, int topOffset) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.topOffset = topOffset;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // Example with spanCount 2 and spacing s: position 1 is column 0, with left 0 and
                // right s/2. Position 2 is column 1, with left s/2 and right 0. This leaves a gap
                // of s between the two cells.
                int column = (position - 1) % spanCount;
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }

            // With spanCount 2, topOffset applies to every position from 1 on.
            if (position >= spanCount - 1) {
                outRect.top = topOffset;
            } // 第一项没有上方间距
        }
    }
}
