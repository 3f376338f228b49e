/*
 * Shows the user header: the nickname always, then either the rights date description alone or the
 * level and the user ID. bindData stores the data through the superclass and then fills the four
 * text views in setViewData, while clicks are only tracked.
 */
package com.tormedex.functions.rights.ui.components;

import app.binding.ImageTextBaseBinding;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dz.module.base.utils.mc.AppMessage;
import com.dz.module.common.base.component.UiConstraintComponent;
import com.tormedex.functions.rights.model.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserInfoComp extends UiConstraintComponent<ImageTextBaseBinding, UserInfo> {
    public UserInfoComp(@NonNull Context context) {
        super(context);
    }

    public UserInfoComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadView() {
        setUiContentView(R.layout.rights_center_user_info_comp);
    }

    @Override
    public void receiveMessage(AppMessage msg) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks are only reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setViewData(UserInfo dataBean) {
        // A null bean leaves whatever the views already show.
        if (dataBean == null) {
            return;
        }

        String nickName = dataBean.getNick_name();
        mContentViewBinding.secondText.setText(nickName);

        String expire = dataBean.getRightsDateDes();
        // A non-empty date description replaces the level and ID lines. Otherwise the date line is
        // hidden and the level number, a space and the level name appear, followed by "ID:" with
        // the user ID. Example: level 3 named "Gold" with ID 1001 shows "3 Gold" and "ID:1001".
        if (!TextUtils.isEmpty(expire)) {
            mContentViewBinding.firstText.setVisibility(GONE);
            mContentViewBinding.fourthText.setVisibility(GONE);
            mContentViewBinding.thirdText.setVisibility(VISIBLE);
            mContentViewBinding.thirdText.setText(expire);
        } else {
            mContentViewBinding.thirdText.setVisibility(GONE);
            mContentViewBinding.firstText.setVisibility(VISIBLE);
            mContentViewBinding.fourthText.setVisibility(VISIBLE);
            mContentViewBinding.firstText.setText(dataBean.getLevel_no() + " " + dataBean.getLevel_name());
            mContentViewBinding.fourthText.setText("ID:" + dataBean.getUserId());
        }

    }

    @Override
    public void bindData(UserInfo dataBean) {
        super.bindData(dataBean);
        setViewData(dataBean);
    }
}
