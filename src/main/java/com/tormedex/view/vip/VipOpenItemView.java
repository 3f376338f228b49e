/*
 * Shows one SVIP plan option and forwards clicks to a VipPayView. bindData marks the view as
 * bound. For a null plan it hides the view; otherwise it fills the term, price, description and an
 * optional trimmed discount, and sets the selected state on the item layout. The click handler
 * chooses its path from the bound flag: a bound view selects its list position, and an unbound
 * view with a vipItem passes that plan and logs its type. Neither path runs until setVipOpenUI has
 * supplied a listener.
 */
package com.tormedex.view.vip;

import app.comic.select.VipPayView;

import app.core.ViewUtils2;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.analytics.StatisticsManager;

public class VipOpenItemView extends RelativeLayout {
    public Context context;
    public TextView deadlineView;
    public TextView priceView;
    public TextView priceDesView;
    public TextView originalPriceView;
    public TextView discountView;
    public RelativeLayout itemLayout;
    public VipPayView selectListener;
    public String itemType;
    public int position;
    /**
     * Becomes true on any bindData call, including one with null data, and decides which branch
     * the click handler takes.
     */
    public boolean dataBound = false;

    /**
     * The click handler reads this only when bindData has never run on this view.
     */
    public VipOpenListBeanInfo.VipOpenListBean vipItem;

    public VipOpenItemView(Context context) {
        this(context, null);
    }

    public VipOpenItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        bindClickListener();
    }


    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(2131493360, this);
        deadlineView = view.findViewById(2131299011);
        priceView = view.findViewById(2131299122);
        ViewUtils2.applyTextStyle(priceView);
        priceDesView = view.findViewById(2131299123);
        discountView = view.findViewById(2131299072);
        itemLayout = view.findViewById(2131298063);
        originalPriceView = view.findViewById(2131298743);
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void bindData(SuperMoneyBean data, int pos, boolean isVipOpenUi) {
        dataBound = true;
        if (data == null) {
            this.setVisibility(GONE);
        } else {
            this.position = pos;
            // Bound plans are reported with the item type "svip" in the click event.
            this.itemType = "svip";
            deadlineView.setText(data.getDeadline());
            priceView.setText(data.getPrice());
            priceDesView.setText(data.getPrice_des());
            // A whitespace-only discount is hidden with GONE. A real one is shown trimmed, so "
            // 20% " displays as "20%".
            if (!TextUtils.isEmpty(data.getDiscount()) && !TextUtils.isEmpty(data.getDiscount().trim())) {
                discountView.setText(data.getDiscount().trim());
                discountView.setVisibility(VISIBLE);
            } else {
                discountView.setVisibility(GONE);
            }
            itemLayout.setSelected(data.isSelected);
        }
    }

    public void setVipOpenUI(VipPayView listener) {
        selectListener = listener;
    }


    public final void bindClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A bound view reports its position to setSelection and logs without properties.
                // An unbound view instead passes vipItem and adds the itemtype property, "2" for
                // auto-renewing plans and "1" otherwise.
                if (selectListener != null) {
                    if (dataBound) {
                        selectListener.setSelection(position);
                        StatisticsManager.getInstance().logEvent("vipitem", itemType, position + "", null, null);
                    } else if (vipItem != null) {
                        selectListener.setVipOpenItem(vipItem);
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("itemtype", vipItem.isAutoKf() ? (2 + "") : (1 + ""));
                        StatisticsManager.getInstance().logEvent("vipitem", itemType, position + "", properties, null);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
