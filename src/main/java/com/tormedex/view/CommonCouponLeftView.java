/*
 * Renders the left part of a coupon card. initView inflates the layout and caches four text views.
 * setData writes title, description, limit and an expiry line, coloring them by coupon type.
 */
package com.tormedex.view;

import app.core.ColoredTextBuilder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormedex.bean.recharge.CouponBean;

/**
 * 书币卡券的通用左边的view 封装 - 展示:  left tittleText descText limitText expireText
 */
public class CommonCouponLeftView extends LinearLayout {
    public TextView titleText;
    public TextView descText;
    public TextView limitText;
    public TextView expireText;


    public Context context;

    public CommonCouponLeftView(Context context) {
        this(context, null);
    }

    public CommonCouponLeftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public final void initView() {
        View centerView = LayoutInflater.from(context).inflate(R.layout.view_cupon_left_common, this);
        titleText = centerView.findViewById(R.id.coupon_title);
        descText = centerView.findViewById(R.id.coupon_des);
        limitText = centerView.findViewById(R.id.coupon_des2);
        expireText = centerView.findViewById(R.id.coupon_expire);
    }

    /**
     * A null bean leaves the previous texts and colors unchanged.
     */
    public void setData(CouponBean bean, int couponType) {
        if (bean != null) {
            titleText.setText(bean.title);
            descText.setText(bean.des);
            limitText.setText(bean.limit);
            // Types 1 and 4 use one set of three colors for title, description and limit. Every
            // other type uses a single color for all three.
            if(couponType ==1 || couponType==4) {
                titleText.setTextColor(context.getResources().getColor(R.color.color_ff4d));
                descText.setTextColor(context.getResources().getColor(R.color.color_777777));
                limitText.setTextColor(context.getResources().getColor(R.color.color_666666));
            }else{
                titleText.setTextColor(context.getResources().getColor(R.color.color_323c));
                descText.setTextColor(context.getResources().getColor(R.color.color_323c));
                limitText.setTextColor(context.getResources().getColor(R.color.color_323c));
            }
            // The expiry time and the optional status are appended with no separator, each in its
            // own color. The builder itself is set as the text, and an empty status adds nothing.
            ColoredTextBuilder builder = new ColoredTextBuilder();
            builder.appendColored(bean.expireTime, context.getResources().getColor(R.color.color_323c));
            if (!TextUtils.isEmpty(bean.status)) {
                builder.appendColored(bean.status, context.getResources().getColor(R.color.color_d81717));
            }
            expireText.setText(builder);
        }
    }

}
