/*
 * Lists pay ways through SimplePayWayAdapter, and below them shows a collapsible container of
 * extra pay-way rows built from a second list. bindData fills both lists and decides whether the
 * expand row and the container are shown. A click on the expand row toggles the container and its
 * label. onClick and setContainerVisible share the expanded flag, so a container rebuilt while
 * expanded reappears open. setListUI should run before bindData, since the rows built there
 * receive whatever listener is set at that moment.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import app.core.ThemeStyles;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.recharge.RechargeListBean;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import recharge.ui.SimplePayWayAdapter;

public class RechargeSelectPayWayView extends LinearLayout implements View.OnClickListener {
    public SimplePayWayAdapter adapter;
    public LinearLayout payWayContainer;
    public Context context;
    public RechargeView2 listener;
    /**
     * Time of the last click on this view. onClick uses it to ignore taps that come less than 500
     * ms apart.
     */
    public long lastClickTime = 0L;
    public RecyclerView recyclerView;
    public ImageView arrowIcon;
    public TextView expandText;
    public RelativeLayout expandLayout;
    /**
     * Starts collapsed. Only onClick flips it, and hiding the container through
     * setContainerVisible leaves it unchanged.
     */
    public boolean expanded = false;

    public RechargeSelectPayWayView(Context context) {
        this(context, null);
    }

    public RechargeSelectPayWayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setupClickListener();
    }

    public final void initView() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_recharge_select_pay_way_view, this);

        // The padding is set on this view, so it insets both the list and the extra rows.
        int padding = DensityUtils.dpToPx(context, 15);
        setPadding(padding, 0, padding, 0);

        recyclerView = view.findViewById(R.id.recycler_view);
        payWayContainer = view.findViewById(R.id.layout_layout_pay_way);
        expandLayout = view.findViewById(R.id.layout_expand);
        arrowIcon = view.findViewById(R.id.image_expand_icon);
        expandText = view.findViewById(R.id.text_expand);

        setupLayoutManager();
    }

    public final void initData() {
        adapter = new SimplePayWayAdapter();
        recyclerView.setAdapter(adapter);
    }

    public final void setupLayoutManager() {
        // Style 20 uses a two-column grid with spacing. Any other style uses a vertical list whose
        // own scrolling is disabled.
        if (ThemeStyles.isStyle20()) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                           @NonNull RecyclerView.State state) {
                    int space = DensityUtils.dpToPx(getContext(), 6);
                    // Even positions sit in the left column and take the 6dp on their right, and
                    // odd positions take it on their left. The columns end up 12dp apart, with 6dp
                    // above and below each cell.
                    if (parent.getChildLayoutPosition(view) % 2 == 0) {
                        outRect.set(0, space, space, space);
                    } else {
                        outRect.set(space, space, 0, space);
                    }
                }
            });
        } else {
            recyclerView.setLayoutManager(new SelfAdapterLinearLayoutManager(context, false));
        }
    }

    public final void setupClickListener() {
        expandLayout.setOnClickListener(this);
    }

    public void setListUI(RechargeView2 listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    /**
     * Item views added to payWayContainer by an earlier call are removed before the new ones are
     * appended.
     */
    public void bindData(List<RechargeListBean> rechargeListBeans, List<RechargeListBean> dialogBeans, String allowSelect) {
        if (adapter != null) {
            adapter.addItems(rechargeListBeans);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }


        payWayContainer.removeAllViews();
        if (dialogBeans != null && dialogBeans.size() > 0) {
            // A single row gets a background rounded at both ends. With several rows, the first is
            // rounded on top, the last on the bottom, and middle rows are square.
            if (dialogBeans.size() == 1) {
                RechargePayWayItemView2 itemView = new RechargePayWayItemView2(context);
                itemView.setBackgroundResource(R.drawable.shape_ffffff_4dp_top_bottom);
                itemView.bind(dialogBeans.get(0));
                itemView.setListUI(listener);
                payWayContainer.addView(itemView);
                setContainerVisible(true);
            } else {
                for (int i = 0; i < dialogBeans.size(); i++) {
                    RechargeListBean bean = dialogBeans.get(i);
                    // Null entries are skipped, but the background choice still uses the index in
                    // dialogBeans.
                    if (bean != null) {
                        RechargePayWayItemView2 itemView = new RechargePayWayItemView2(context);

                        if (i == 0) {
                            itemView.setBackgroundResource(R.drawable.shape_ffffff_4dp_top);
                        } else if (i == dialogBeans.size() - 1) {
                            itemView.setBackgroundResource(R.drawable.shape_ffffff_4dp_bottom);
                        } else {
                            itemView.setBackgroundResource(R.drawable.shape_ffffff_rectangle);
                        }

                        itemView.setListUI(listener);
                        itemView.bind(dialogBeans.get(i));
                        payWayContainer.addView(itemView);
                    }
                }
            }
            setContainerVisible(true);
        } else {
            setContainerVisible(false);
        }

        // allowSelect equal to "1" hides the whole view after it has been filled.
        if (allowSelect != null && allowSelect.equals("1")) {
            setVisibility(GONE);
        }
    }

    public void updateRecharge(RechargeListBean rechargeListBean) {
        // The selection state lives in the adapter, and the posted refresh redraws every row
        // against it.
        adapter.updateSelection(rechargeListBean);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public RechargeListBean getSelectedRecharge() {
        if (adapter != null) {
            return adapter.getSelectedBean();
        }
        return null;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Example: a tap at t opens the container. Taps at t+300 and t+700 are both ignored,
        // because lastClickTime moves to every tap whether accepted or not. A run of quick taps
        // keeps blocking until there is a pause of more than 500 ms.
        if (currentTime - lastClickTime > 500L) {
            if (v.getId() == R.id.layout_expand) {
                if (expanded) {
                    expandText.setText(getResources().getString(R.string.charge_expand));
                    arrowIcon.setSelected(false);
                    if (payWayContainer.getVisibility() != GONE) {
                        payWayContainer.setVisibility(GONE);
                    }
                } else {
                    expandText.setText(getResources().getString(R.string.charge_close));
                    arrowIcon.setSelected(true);
                    if (payWayContainer.getVisibility() != VISIBLE) {
                        payWayContainer.setVisibility(VISIBLE);
                    }
                }
                expanded = !expanded;
            }
        }
        lastClickTime = currentTime;
        // Reports the click to the Sensors Data SDK whether or not the debounce let it through.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Showing always reveals the expand row but shows the container only if it was already
     * expanded, so a collapsed state survives a rebind. Hiding removes both.
     */
    public final void setContainerVisible(boolean visible) {
        if (visible) {
            if (expandLayout.getVisibility() != VISIBLE) {
                expandLayout.setVisibility(VISIBLE);
            }
            if (expanded) {
                if (payWayContainer.getVisibility() != VISIBLE) {
                    payWayContainer.setVisibility(VISIBLE);
                }
            }
        } else {
            if (expandLayout.getVisibility() != GONE) {
                expandLayout.setVisibility(GONE);
            }
            if (payWayContainer.getVisibility() != GONE) {
                payWayContainer.setVisibility(GONE);
            }
        }
    }
}
