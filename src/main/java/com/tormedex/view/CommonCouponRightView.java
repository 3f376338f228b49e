package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class CommonCouponRightView extends RelativeLayout {

    public Context context;
    public TextView priceText;
    public TextView labelText;

    public CommonCouponRightView(Context context) {
        this(context, null);
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        View rightView = LayoutInflater.from(context).inflate(R.layout.layout_common_coupon_right, this);
        priceText = rightView.findViewById(R.id.textView_price);
        labelText = rightView.findViewById(R.id.textView_label);
    }

    /**
     * 设置右边显示数据
     *
     * @param rightPrice 金额
     * @param position   优惠券状态
     */
    public void setData(String rightPrice, int position) {
        // An empty or null price leaves the previous text and colors in place, so a reused view
        // keeps the last coupon's look.
        if (!TextUtils.isEmpty(rightPrice)) {
            priceText.setText(rightPrice);
            // Price and label are white; statuses 1 and 4 (usable) sit on the red half, every other
            // status, including used and expired, on a grey one.
            setBackgroundResource(position != 1 && position != 4 ? R.color.color_777777 : R.color.color_d81717);
            int textColor = context.getResources().getColor(R.color.color_FFFFFF);
            priceText.setTextColor(textColor);
            labelText.setTextColor(textColor);
        }
    }

    public CommonCouponRightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before initViews, which inflates with it.
        this.context = context;
        initViews();
    }
}
