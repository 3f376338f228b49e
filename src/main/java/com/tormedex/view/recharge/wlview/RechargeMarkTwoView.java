/*
 * Shows the alternate countdown mark by inflating its layout into itself and keeping the time text
 * view that setMarkText fills. It has no animation or positioning logic.
 */
package com.tormedex.view.recharge.wlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.melroro.R;

public class RechargeMarkTwoView extends RelativeLayout {
    public Context context;
    public H5TextView textView;

    public RechargeMarkTwoView(Context context) {
        this(context, null);
    }

    public RechargeMarkTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initListeners();
        initData();

    }

    public final void initData() {
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_mark_two, this);
        textView = view.findViewById(R.id.tv_time);
    }

    public final void initListeners() {
    }


    /**
     * RechargeWlView passes both marks the same string, so whichever one is shown stays current.
     */
    public void setMarkText(String time) {
        textView.setText(time);
    }


}
