/*
 * Shows pay ways as a grid through PayWayAdapter, which receives the main list and a second list
 * of extra options. When that second list is non-empty, bindData appends a locally built "其他方式"
 * item flagged isOtherWay to the main list. It then uses one column for a single item and two
 * otherwise. The spacing decoration is created once and kept across binds, while the layout
 * manager is replaced on each bind.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.recharge.RechargeListBean;
import com.melroro.R;

import java.util.List;

import recharge.ui.PayWayAdapter;

public class RechargeSelectPayWayViewNew extends LinearLayout {
    public PayWayAdapter adapter;
    public RecyclerView recyclerView;
    public Context context;
    public RecyclerView.ItemDecoration itemDecoration;

    public RechargeSelectPayWayViewNew(Context context) {
        this(context, null);
    }

    public RechargeSelectPayWayViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initView();
        initAdapter();
    }

    public final void initView() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_recharge_select_pay_way_view_new, this);

        int padding = DensityUtils.dpToPx(context, 12);
        setPadding(padding, 0, padding, 0);

        recyclerView = view.findViewById(R.id.recycler_view);
    }


    public final void initAdapter() {
        adapter = new PayWayAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    public String getSelectedPayWayId() {
        if (adapter != null) {
            return adapter.getSelectedId();
        } else {
            return "";
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListUI(RechargeView2 listener) {
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    public void bindData(List<RechargeListBean> rechargeListBeans, List<RechargeListBean> dialogBeans, String allowSelect) {
        boolean have = (dialogBeans != null && dialogBeans.size() > 0);
        if (have) {
            // The item is added to the caller's list in place, so binding the same list object
            // again adds another one.
            if (rechargeListBeans != null) {
                rechargeListBeans.add(createOtherWayBean());
            }
        }

        if (adapter != null) {
            adapter.addItems(rechargeListBeans);
            adapter.setDialogItems(dialogBeans);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        int spanCount;

        // The count is taken after the append. One pay way plus the extra item gives two columns,
        // while one pay way with no extra options gives one.
        if (rechargeListBeans != null && rechargeListBeans.size() == 1) {
            spanCount = 1;
        } else {
            spanCount = 2;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        initItemDecoration();
        // allowSelect equal to "1" hides the view after the data is in place.
        if (allowSelect != null && allowSelect.equals("1")) {
            setVisibility(GONE);
        }
    }

    public final RechargeListBean createOtherWayBean() {
        RechargeListBean bean = new RechargeListBean();
        bean.name = "其他方式";
        bean.isOtherWay = true;
        return bean;
    }

    public final void initItemDecoration() {

        // Returning early keeps later binds from stacking another 5dp offset on every cell.
        if (itemDecoration != null) {
            return;
        }

        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int space = DensityUtils.dpToPx(getContext(), 5);
                // Even positions take 5dp on the right and odd ones 5dp on the left. This gives a
                // 10dp gap between columns and 10dp below each cell.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.set(0, 0, space, space * 2);
                } else {
                    outRect.set(space, 0, 0, space * 2);
                }
            }
        };

        recyclerView.addItemDecoration(itemDecoration);
    }
}
