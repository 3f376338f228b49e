/*
 * Shows recharge payment options as a full-width sheet at the bottom of the screen, listed in a
 * vertical RecyclerView. showPayList needs initView to have set up the RecyclerView first. It
 * marks the first entry selected, binds an OtherPayAdapter with the caller's listener, and keeps
 * the list. getSelectedItem then scans the isSelected flags of those same objects.
 */
package com.tormedex.dialog;

import app.comic.select.RechargeView2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.RechargeListBean;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import recharge.ui.OtherPayAdapter;

public class RechargeOtherPayDialog extends AbsDialog implements View.OnClickListener {
    public RecyclerView payRecyclerView;
    public List<RechargeListBean> rechargeList;
    public OtherPayAdapter payAdapter;

    public RechargeOtherPayDialog(Context context) {
        super(context, R.style.date_picker_dlg);
        setContentView(R.layout.dialog_recharge_pay);
        adjustWindow();
    }

    /**
     * Spans the screen width, wraps the height and pins the window to the bottom, with decor
     * padding cleared so the content reaches the edges.
     */
    public final void adjustWindow() {
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        payRecyclerView = findViewById(R.id.rv_list);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 显示充值列表
     *
     * @param payData  data
     * @param listener RechargeView2
     */
    public void showPayList(List<RechargeListBean> payData, RechargeView2 listener) {
        // payData must hold at least one entry, since get(0) throws on an empty list. The list is
        // kept by reference, so flags set on these items are what getSelectedItem reads.
        this.rechargeList = payData;
        payData.get(0).isSelected = true;
        payAdapter = new OtherPayAdapter(payData);
        payAdapter.setListener(listener);
        payRecyclerView.setAdapter(payAdapter);
    }

    /**
     * 获取list中被选中的item
     *
     * @return RechargeListBean
     */
    public RechargeListBean getSelectedItem() {
        // Returns the first item with isSelected set, or null when none is. Call it only after
        // showPayList, because rechargeList is null until then.
        for (RechargeListBean item : rechargeList) {
            if (item.isSelected) {
                return item;
            }
        }
        return null;
    }


}
