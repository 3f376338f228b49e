/*
 * Header strip for the user-rights screen that only inflates its layout into itself when it is
 * constructed and binds no data.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * 用户权益头部
 *
 */
public class EquityAwardHeaderView extends RelativeLayout {

    public EquityAwardHeaderView(Context context) {
        this(context, null);
    }

    public EquityAwardHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquityAwardHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initData();
    }


    public final void initView() {
        // Passing attachToRoot true adds the inflated children directly into this RelativeLayout,
        // so no extra view needs adding.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_equity_award_header, this, true);
    }

    public final void initData() {
    }
}
