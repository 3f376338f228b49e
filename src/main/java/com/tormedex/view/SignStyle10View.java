/*
 * Alternate sign-in entry with a single text button. Tapping it opens the sign page through
 * ActionRouter using the name and id stored by setData, throttled to one open per 500 ms. setData
 * also shows the view and sets the button text. Unless the hide-details preference is on, it also
 * plays a wobble animation on the root constraint layout.
 */
package com.tormedex.view;

import app.config.AppState;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.core.ViewAnimations;
import app.jsbridge.ActionRouter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SignStyle10View extends FrameLayout implements View.OnClickListener {

    public Context context;
    public TextView signTextView;
    public String signName;
    public String signId;
    public long lastClickTime = 0;
    /**
     * Target of the wobble animation started in setData.
     */
    public ConstraintLayout rootLayout;

    public SignStyle10View(Context context) {
        this(context, null);
    }

    public SignStyle10View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        bindListeners();
    }

    public final void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_sign_style_1_0, this);
        rootLayout = contentView.findViewById(R.id.cl);
        signTextView = contentView.findViewById(R.id.tv_sign);
    }

    public final void bindListeners() {
        signTextView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign:
                long currentTime = System.currentTimeMillis();
                // Same strict 500 ms throttle as SignCellView; ignored taps leave lastClickTime
                // unchanged.
                if ((currentTime - lastClickTime) > 500) {
                    lastClickTime = currentTime;
                    ActionRouter.getInstance().openSign(signName, signId, getContext());
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置数据,
     *
     * @param signName 跳转链接名称
     * @param signId   跳转链接ID
     */
    public void setData(String signName, String signId) {
        this.signName = signName;
        this.signId = signId;
        setVisibility(VISIBLE);
        boolean isHidden = PrefsStore.initInstance(AppState.getContext()).isHideDetail();
        // The button text comes from DeviceInfoUtils2.getAppKey rather than from signName, and it
        // is set whether or not details are hidden.
        String realName = DeviceInfoUtils2.getAppKey(getContext());
        signTextView.setText(realName);
        if (!isHidden) {
            // The wobble starts on every setData call that passes the preference check, with no
            // time guard like SignCellView's 1.5 s limit.
            ViewAnimations.playWobble(rootLayout, 1.0f, 1.0f, 2.0f, 1500);
        }

    }
}
