/*
 * Shows a "super welfare" section with a check box, a title and an expand arrow. The welfare items
 * appear either in a horizontal strip or in a three-column grid. Both adapters get the same weals
 * list, and expandView's selected flag decides which RecyclerView is visible: selected means grid,
 * unselected means strip. Clicks are debounced to one per 500 ms. The check toggles the stored
 * default selection and asks the RechargeView presenter, set through setListPresenter, to
 * recompute payment.
 */
package com.tormedex.view.recharge.superweal;

import app.core.ViewUtils2;

import weal.WealGridAdapter;
import weal.WealLinearAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.RechargeView;

import com.tormedex.bean.recharge.RechargeWealsInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 超级福利UI view
 */

public class RechargeSuperWealView extends LinearLayout implements View.OnClickListener {


    public ImageView checkView;
    public ImageView expandView;
    public TextView titleView;

    public RecyclerView linearList;
    public RecyclerView gridList;

    public WealLinearAdapter wealAdapter;
    public WealGridAdapter gridAdapter;

    public Context context;
    public RechargeView presenter;
    public RechargeWealsInfo wealsInfo;
    /**
     * Time in milliseconds of the last click that was accepted, used by the debounce in onClick.
     */
    public long lastClickTime = 0;

    public RechargeSuperWealView(Context context) {
        this(context, null);
    }

    public RechargeSuperWealView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
        initData();
        initListener();
    }

    public final void initListener() {
        checkView.setOnClickListener(this);
        expandView.setOnClickListener(this);
        // The header row and the arrow both go through the same expand/collapse case in onClick.
        findViewById(R.id.layout_header).setOnClickListener(this);
    }

    public RechargeWealsInfo getWealsInfo() {
        return wealsInfo;
    }

    public final void initData() {
        // The strip and the grid each have their own adapter, and bindData and updateData fill
        // both with the same list.
        wealAdapter = new WealLinearAdapter();
        linearList.setAdapter(wealAdapter);

        gridAdapter = new WealGridAdapter();
        gridList.setAdapter(gridAdapter);
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.recharge_super_weal_view, this);
        checkView = (ImageView) view.findViewById(R.id.iv_check);
        titleView = (TextView) view.findViewById(R.id.tv_detail_desc);
        ViewUtils2.applyTextStyle(titleView);
        TextView descView = (TextView) view.findViewById(2131298755);

        expandView = (ImageView) view.findViewById(R.id.iv_down);
        linearList = (RecyclerView) view.findViewById(R.id.rv_content);
        // Items scroll sideways in the collapsed strip.
        linearList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        gridList = (RecyclerView) view.findViewById(R.id.rv_grid);
        // When expanded, items are laid out three per row.
        gridList.setLayoutManager(new GridLayoutManager(context, 3));
    }

    /**
     * Unlike updateData, this dereferences wealsInfo right away, so it must be non-null.
     */
    public void bindData(RechargeWealsInfo wealsInfo) {
        this.wealsInfo = wealsInfo;

        checkView.setSelected(wealsInfo.isDefaultSelected());
        wealAdapter.addItems(wealsInfo.weals);
        gridAdapter.addItems(wealsInfo.weals);

        // The current expand state is kept across rebinding; only the data is replaced.
        if (expandView.isSelected()) {
            linearList.setVisibility(GONE);
            gridList.setVisibility(VISIBLE);
        } else {
            gridList.setVisibility(GONE);
            linearList.setVisibility(VISIBLE);
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        // Clicks less than 500 ms after the last accepted one are dropped, though they are still
        // tracked. lastClickTime only advances on accepted clicks. For example, with an accepted
        // click at 1000 and another at 1300, the second is dropped (300 < 500), and a click at
        // 1600 is accepted (600 ≥ 500).
        if (currentClickTime - lastClickTime < 500) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        lastClickTime = currentClickTime;

        switch (v.getId()) {
            // The header falls through to the arrow case, so both toggle the layout.
            case R.id.layout_header:
            case R.id.iv_down:
                if (expandView.isSelected()) {
                    gridList.setVisibility(GONE);
                    linearList.setVisibility(VISIBLE);
                    expandView.setSelected(false);
                } else {
                    linearList.setVisibility(GONE);
                    gridList.setVisibility(VISIBLE);
                    expandView.setSelected(true);
                }
                break;
            case R.id.iv_check:
                // If no presenter is set or no data is bound, a check tap changes nothing.
                if (presenter != null && wealsInfo != null) {
                    if (checkView.isSelected()) {
                        checkView.setSelected(false);
                        wealsInfo.defaultSelected = 1;
                    } else {
                        checkView.setSelected(true);
                        wealsInfo.defaultSelected = 0;
                    }
                    // The presenter is told after the field change, so it recomputes payment from
                    // the updated defaultSelected.
                    presenter.referencePay();
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setListPresenter(RechargeView presenter) {
        this.presenter = presenter;
    }

    /**
     * A null argument is still stored before the early return, so later check taps are ignored
     * until non-null data arrives.
     */
    public void updateData(RechargeWealsInfo wealsInfo) {
        this.wealsInfo = wealsInfo;
        if (wealsInfo == null) {
            return;
        }
        checkView.setSelected(wealsInfo.isDefaultSelected());
        wealAdapter.addItems(wealsInfo.weals);
        gridAdapter.addItems(wealsInfo.weals);

        if (expandView.isSelected()) {
            linearList.setVisibility(GONE);
            gridList.setVisibility(VISIBLE);
        } else {
            gridList.setVisibility(GONE);
            linearList.setVisibility(VISIBLE);
        }
    }
}
