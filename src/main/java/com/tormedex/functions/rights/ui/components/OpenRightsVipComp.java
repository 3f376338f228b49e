/*
 * Shows a VIP summary: it hands the nested rights bean to the embedded rights component, shows the
 * VIP description, and turns titleText into an action link. The auto-pay flag decides both the
 * link's label and its click. When the flag is 1, the click opens the cancel-auto-buy screen;
 * otherwise it switches a hosting RightsCenterActivity to the "sqk" tab.
 */
package com.tormedex.functions.rights.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.RightsBaseBinding;

import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.common.base.component.UiFrameComponent;
import com.tormedex.activity.CancelAutoBuyVipActivity;
import com.tormedex.functions.rights.model.VipData;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OpenRightsVipComp extends UiFrameComponent<RightsBaseBinding, VipData> {

    public OpenRightsVipComp(@NonNull Context context) {
        super(context);
    }

    public OpenRightsVipComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenRightsVipComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(VipData data) {
        super.bindData(data);

        bindViews(data);
    }

    public final void bindViews(VipData data) {
        // The child rights component runs its own bindData, so it builds its helper and goods
        // cells from this nested bean.
        mContentViewBinding.rightsComp.bindData(data.getRightsBean());

        mContentViewBinding.descText.setText(data.getVipContent());
        // Only the value 1 counts as auto-pay. It sets the cancel-monthly label and replaces the
        // icon; any other value sets the save-money label and leaves the icon as loaded.
        if (data.getIs_vip_autopay() == 1) {
            mContentViewBinding.titleText.setText("取消包月 >");
            mContentViewBinding.iconImage.setImageResource(2131232375);
        } else {
            mContentViewBinding.titleText.setText("我要省钱 >");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initListener();
    }

    @Override
    public void loadView() {
        setUiContentView(2131493053);
    }

    public void initListener() {
        registerOnClickView(mContentViewBinding.titleText);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == mContentViewBinding.titleText) {
            handleVipAction();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void handleVipAction() {
        // The flag is read again at click time from the current data, so the action matches the
        // label bindViews set for the same data.
        if (this.getData().getIs_vip_autopay() == 1) {
            CancelAutoBuyVipActivity.launch(getActivity());
        } else {
            // The tab switch happens only when the host is RightsCenterActivity; any other host
            // gets just the click tracking.
            if (getActivity() instanceof RightsCenterActivity) {
                ((RightsCenterActivity) getActivity()).selectTab("sqk");
            }
        }
    }

    @Override
    public void receiveMessage(AppMessage msg) {

    }

}
