/*
 * A fixed header row for the payment method section of a recycler list. Whatever item it receives,
 * it sets the same payment-method title, and clicks are only tracked.
 */
package com.tormedex.functions.rights.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.PayTypeTitleBinding;

import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.common.base.component.UiConstraintComponent;
import com.dz.module.ui.view.recycler.DzRecyclerViewItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PayTypeTitleComp extends UiConstraintComponent<PayTypeTitleBinding, Object>
        implements DzRecyclerViewItem<Object> {

    public PayTypeTitleComp(@NonNull Context context) {
        super(context);
    }

    public PayTypeTitleComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayTypeTitleComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);

        // The title does not depend on data, so null or any object gives the same text.
        setTitleText();
    }

    public final void setTitleText() {
        mContentViewBinding.titleText.setText("支付方式");
    }

    @Override
    public void loadView() {
        setUiContentView(2131493493);
    }

    @Override
    public void onBindRecyclerViewItem(Object item, int position) {
        // Recycler binding goes through bindData; neither item content nor position affects the
        // view.
        bindData(item);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // This component has no click behavior beyond tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void receiveMessage(AppMessage msg) {
    }

}
