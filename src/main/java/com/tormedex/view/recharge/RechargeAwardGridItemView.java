/*
 * One prize tile in the recharge award grid. setData writes the name, a "价值￥" price label and the
 * points text, and colours the price background and label by style. Styles 1 and 2 have their own
 * looks; any other value falls to a third. It also installs a click listener: when the jump URL is
 * non-empty, a click shows that URL as a short toast and logs cz_award_item with the name. The
 * class's own onClick is empty, so clicks are handled only after setData has run.
 */
package com.tormedex.view.recharge;

import app.core.AmountTextHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import app.analytics.StatisticsManager;

import app.widget.ToastUtils;

/**
 * 充值奖品item
 */
public class RechargeAwardGridItemView extends RelativeLayout implements View.OnClickListener {

    public TextView nameView;
    public TextView priceView;
    public TextView labelView;


    public RechargeAwardGridItemView(Context context) {
        this(context, null);
    }

    public RechargeAwardGridItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeAwardGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflates straight into this layout, so the child ids are found on the returned root.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_recharge_award_grid_item, this);
        nameView = convertView.findViewById(R.id.tv_title);
        priceView = convertView.findViewById(R.id.recharge_award_price);
        labelView = convertView.findViewById(R.id.recharge_award_jifen);
    }


    public final void reportItemClick(String name) {
        HashMap<String, Object> map = new HashMap<>();
        // Appending "" turns a null name into the text "null" instead of a null value.
        map.put("name", name + "");
        StatisticsManager.getInstance().logEvent("cz", "cz_award_item", "", map, null);
    }

    @Override
    public void onClick(View view) {
        // 条目点击由 setData 中设置的监听处理
    }


    /**
     * 填充数据
     */
    public void setData(final String name, String iconUrl, String price, String jifen, final String jumpUrl, int style, int shelfPosition) {
        AmountTextHelper.setText(nameView, name);
        // Any style other than 1 or 2, including 0, uses the green look.
        switch (style) {
            case 1:
                priceView.setBackgroundResource(R.drawable.rechagre_award_item_style_one_yellow_bg);
                labelView.setTextColor(getResources().getColor(R.color.color_aa6600));
                break;
            case 2:
                priceView.setBackgroundResource(R.drawable.rechagre_award_item_style_two_blue_bg);
                labelView.setTextColor(getResources().getColor(R.color.color_0175C8));
                break;
            default:
                priceView.setBackgroundResource(R.drawable.rechagre_award_item_style_three_green_bg);
                labelView.setTextColor(getResources().getColor(R.color.color_06ab7c));
                break;
        }
        // For example, price "12" shows "价值￥12".
        AmountTextHelper.setText(priceView, "价值￥" + price);
        AmountTextHelper.setText(labelView, jifen);
        // Each setData call replaces the previous listener and captures that call's name and
        // jumpUrl.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty jumpUrl makes the tile ignore clicks and log nothing.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    ToastUtils.showShortGravity(jumpUrl);
                    trackItemClick(RechargeAwardGridItemView.this, name);
                }
            }
        });
    }


    /**
     * Static helper the click listener uses to send the event for this tile.
     */
    public static void trackItemClick(RechargeAwardGridItemView itemView, String name) {
        itemView.reportItemClick(name);
    }

}
