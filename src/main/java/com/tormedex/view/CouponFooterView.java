/*
 * Builds a full-width, wrap-content, vertical, centred footer from the coupon footer layout; the
 * constructor runs initViews, then two methods with empty bodies.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class CouponFooterView extends LinearLayout {

    public CouponFooterView(Context context) {
        this(context, null);
    }

    /**
     * 初始化界面
     */
    public final void initViews() {

        setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_coupon_footer, this);
        // The title view is only looked up here; its text comes from the layout.
        TextView titleText = findViewById(R.id.textView_title);
    }

    public final void setupListeners() {
    }

    public final void initData() {
    }


    public CouponFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setupListeners();
        initData();
    }
}
