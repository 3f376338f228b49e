/*
 * Second rights module, shown on the order screen. It holds an order tip, a four-column grid of
 * reward items and a voucher row. The constructor first inflates the layout and finds the tip and
 * grid, then sets up the grid adapter and finds the voucher views. setData shows or hides each
 * part on its own, and hides the whole module only when all three sources are empty. hideAwards
 * collapses the grid and the voucher row but leaves the tip.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.EquityAwardAdapter;
import app.core.ListUtils;
import app.core.AmountTextHelper;

import com.tormedex.bean.OrderEquityAwardInfo;

/**
 * 用户权益项目2
 *
 */
public class EquityAwardTwoView extends RelativeLayout {

    public TextView orderTipView;
    public RecyclerView recyclerView;
    public LinearLayout voucherLayout;
    public TextView voucherTitleView;
    public TextView voucherDescView;

    public EquityAwardAdapter adapter;

    public EquityAwardTwoView(Context context) {
        this(context, null);
    }

    public EquityAwardTwoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquityAwardTwoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initViews has to come first, because initView configures the recyclerView that initViews
        // assigns.
        initViews();
        initView();
    }

    /**
     * hideAwards
     */
    public void hideAwards() {
        // Leaves orderTipView and this view's own visibility unchanged, so a tip can still show
        // after this call.
        voucherLayout.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
    }

    public final void initView() {
        adapter = new EquityAwardAdapter("module_2");
        // Lays reward items out four to a row; for example, six items fill one full row and two
        // cells of the next.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        voucherLayout = findViewById(R.id.ll_voucher);
        voucherDescView = findViewById(R.id.tv_voucher_desc);
        voucherTitleView = findViewById(R.id.tv_voucher_title);
    }

    /**
     * setData
     *
     * @param orderEquityAwardInfo OrderEquityAwardInfo
     */
    public void setData(OrderEquityAwardInfo orderEquityAwardInfo) {
        if (orderEquityAwardInfo == null) {
            setVisibility(GONE);
            return;
        }
        int visibility;
        // Example: an empty list with a non-empty tip still makes the module visible, while only
        // the tip row shows.
        if (ListUtils.isEmpty(orderEquityAwardInfo.list) && TextUtils.isEmpty(orderEquityAwardInfo.orderTip) && TextUtils.isEmpty(orderEquityAwardInfo.vouchersDesc)) {
            visibility = GONE;
        } else {
            visibility = VISIBLE;
        }
        setVisibility(visibility);
        orderTipView.setVisibility(TextUtils.isEmpty(orderEquityAwardInfo.orderTip) ? GONE : VISIBLE);
        AmountTextHelper.setText(orderTipView, orderEquityAwardInfo.orderTip);
        recyclerView.setVisibility(ListUtils.isEmpty(orderEquityAwardInfo.list) ? GONE : VISIBLE);
        // Passes the list to the adapter even when it is empty, so any items shown earlier are
        // replaced.
        adapter.setItems(orderEquityAwardInfo.list);
        voucherLayout.setVisibility(TextUtils.isEmpty(orderEquityAwardInfo.vouchersDesc) ? GONE : VISIBLE);
        AmountTextHelper.setText(voucherTitleView, orderEquityAwardInfo.vouchersTitle);
        // Always appends the use-now suffix. When vouchersDesc is empty, the voucher row was
        // already hidden in the line before, so that text is not shown.
        AmountTextHelper.setText(voucherDescView, String.format("%s >>立即使用", orderEquityAwardInfo.vouchersDesc));
    }


    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_equity_award, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        orderTipView = findViewById(R.id.tv_tip);
    }
}
