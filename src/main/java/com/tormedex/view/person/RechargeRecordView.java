/*
 * Shows one recharge history entry. It inflates a row layout and copies a NewRechargeRecordBean's
 * description, time and amount into three text views.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.NewRechargeRecordBean;
import com.melroro.R;

public class RechargeRecordView extends RelativeLayout {
    public TextView descText;
    public TextView timeText;
    public TextView amountText;

    public RechargeRecordView(Context context) {
        this(context, null);
    }

    public RechargeRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        setupData();
        setupListeners();
    }

    public final void setupData() {

    }

    public final void setupListeners() {

    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_rechargerecord_item, this);
        amountText = view.findViewById(R.id.recharge_mamout);
        timeText = view.findViewById(R.id.recharge_time);
        descText = view.findViewById(R.id.tv_operation_title);

    }

    /**
     * bean must be non-null. Its fields are shown exactly as stored with no formatting, and a row
     * reused for another record takes all three values from the new bean.
     */
    public void bind(NewRechargeRecordBean bean) {
        descText.setText(bean.des);
        timeText.setText(bean.reTime);
        amountText.setText(bean.amount);
    }
}
