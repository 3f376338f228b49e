/*
 * Displays one AutoBuyVipBean.Item row. setData stores the item and derives every state-dependent
 * detail from item.isOrdered(): colors and backgrounds through setStyle, whether the action view
 * is visible, and the status text. Clicking the action view passes the stored item to the owning
 * CancelAutoBuyVipActivity's showConfirmDialog.
 */
package com.tormedex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormedex.activity.CancelAutoBuyVipActivity;
import com.tormedex.bean.AutoBuyVipBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import util.ColorResolver;

public class CancelAutoVipItemView extends ConstraintLayout {

    public final CancelAutoBuyVipActivity activity;
    public TextView nameView;
    public TextView timeView;
    public TextView statusView;
    public TextView actionView;
    public View containerView;
    /**
     * The click listener reads this field at click time, so it always uses the item from the
     * latest setData; it stays null until setData is called.
     */
    public AutoBuyVipBean.Item item;

    /**
     * setListener runs after initView because it attaches to actionView, which initView looks up.
     */
    public CancelAutoVipItemView(@NonNull Context context, CancelAutoBuyVipActivity activity) {
        super(context);
        this.activity = activity;
        initView();
        setListener();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(2131493311, this);
        containerView = findViewById(2131299388);
        nameView = findViewById(2131298951);
        timeView = findViewById(2131298950);
        statusView = findViewById(2131298952);
        actionView = findViewById(2131298949);

    }

    public void setData(AutoBuyVipBean.Item item) {
        this.item = item;
        nameView.setText(item.name);
        // The order time is appended as given after a fixed Chinese label.
        timeView.setText("订购时间：" + item.orderTime);

        boolean isOrdered = item.isOrdered();
        setStyle(isOrdered);
        // Only ordered items show the action view, so only they can open the confirmation dialog.
        actionView.setVisibility(isOrdered ? VISIBLE : GONE);
        statusView.setText(isOrdered ? "已订购" : "已取消");
    }

    /**
     * Starts from the ordered colors. The not-ordered branch gives both the name and the status
     * the same color and swaps both backgrounds. The time text always reuses the name color.
     */
    private void setStyle(boolean ordered) {
        int nameColor = ColorResolver.getColor(getContext(), 2131099833);
        int statusColor = ColorResolver.getColor(getContext(), 2131099867);
        int containerBg;
        int statusBg;

        if (!ordered) {
            containerBg = 2131230872;
            nameColor = ColorResolver.getColor(getContext(), 2131099792);
            statusColor = ColorResolver.getColor(getContext(), 2131099792);
            statusBg = 2131230875;
        } else {
            containerBg = 2131230873;
            statusBg = 2131230874;
        }

        nameView.setTextColor(nameColor);
        timeView.setTextColor(nameColor);
        statusView.setTextColor(statusColor);
        statusView.setBackgroundResource(statusBg);
        containerView.setBackgroundResource(containerBg);
    }

    public final void setListener() {
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Passes the item stored by the most recent setData, not one captured when the
                // listener was created.
                activity.showConfirmDialog(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
