/*
 * Shows one VIP plan option. bindData copies the plan's term, current price, description,
 * struck-through original price and optional discount into the views, and mirrors the plan's
 * selected flag. A click hands the plan to the attached VipPayView and logs a "vipitem" event.
 * Clicks do nothing until setVipOpenUI has supplied a listener and bindData has stored a plan.
 */
package com.tormedex.view.vip;

import app.comic.select.VipPayView;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormedex.bean.VipOpenListBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.analytics.StatisticsManager;

public class NewVipOpenItemView extends ConstraintLayout {

    public Context context;
    public View discountBadge;
    public TextView deadlineView;
    public TextView priceView;
    public TextView priceDesView;
    public TextView originalPriceView;
    public TextView discountView;
    public View selectionBackground;
    public VipPayView selectListener;
    public VipOpenListBeanInfo.VipOpenListBean vipItem;
    public String itemType;
    public int position;

    public NewVipOpenItemView(Context context) {
        this(context, null);
    }

    public NewVipOpenItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        setListener();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(2131493359, this);
        selectionBackground = view.findViewById(2131299401);
        deadlineView = view.findViewById(2131299011);
        priceView = view.findViewById(2131299122);
        priceDesView = view.findViewById(2131299123);
        discountView = view.findViewById(2131299072);
        discountBadge = view.findViewById(2131296384);
        originalPriceView = view.findViewById(2131298743);
        // Setting the flags replaces the paint's existing flags with strike-through plus
        // anti-aliasing, so the original price draws crossed out.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void bindData(VipOpenListBeanInfo.VipOpenListBean vipItem, int pos) {
        this.vipItem = vipItem;
        this.position = pos;
        // Every plan bound here is reported with the item type "vip" in the click event.
        this.itemType = "vip";
        deadlineView.setText(vipItem.deadline);
        priceView.setText(vipItem.price_cur);
        priceDesView.setText(vipItem.priceDes);
        // An empty source price clears the text instead of hiding the view, so the row keeps the
        // view's space.
        if (!TextUtils.isEmpty(vipItem.price_source)) {
            originalPriceView.setText(String.format(context.getString(2131756297), vipItem.price_source));
        } else {
            originalPriceView.setText("");
        }
        // A discount made only of whitespace counts as none. The badge then turns INVISIBLE and
        // keeps its layout space, while the discount text goes GONE.
        if (!TextUtils.isEmpty(vipItem.discount) && !TextUtils.isEmpty(vipItem.discount.trim())) {
            discountView.setText(vipItem.discount);
            discountView.setVisibility(VISIBLE);
            discountBadge.setVisibility(VISIBLE);
        } else {
            discountBadge.setVisibility(INVISIBLE);
            discountView.setVisibility(GONE);
        }
        // Term and current price take the inverse of the selected flag, while the background,
        // description and original price follow it, so their selector states flip in opposite
        // directions.
        selectionBackground.setSelected(vipItem.isSelected);
        deadlineView.setSelected(!vipItem.isSelected);
        priceView.setSelected(!vipItem.isSelected);
        priceDesView.setSelected(vipItem.isSelected);
        originalPriceView.setSelected(vipItem.isSelected);

    }

    public void setVipOpenUI(VipPayView listener) {
        selectListener = listener;
    }

    public final void setListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (selectListener != null && vipItem != null) {
                    selectListener.setVipOpenItem(vipItem);
                    HashMap<String, String> properties = new HashMap<>();
                    // Auto-renewing plans are reported as itemtype "2" and all others as "1",
                    // together with the stored list position.
                    properties.put("itemtype", vipItem.isAutoKf() ? (2 + "") : (1 + ""));
                    StatisticsManager.getInstance().logEvent("vipitem", itemType, position + "", properties, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
