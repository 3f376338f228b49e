/*
 * Shelf sign-in entry made of an icon and a title; tapping either one opens the sign page through
 * ActionRouter with the name and id given to setData. setData also makes the view visible and,
 * unless the hide-details preference is set, plays the grow, shrink, grow animation chain on the
 * title. Taps are throttled to one per 500 ms and animation starts to one per 1.5 s.
 */
package com.tormedex.view;

import app.config.AppState;
import app.core.PrefsStore;
import app.jsbridge.ActionRouter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SignCellView extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public ImageView iconView;
    public TextView signTextView;
    public String signName;
    public String signId;
    public long lastAnimTime;
    /**
     * Zero lets the first tap through, since any current time is more than 500 ms past it.
     */
    public long lastClickTime = 0;

    public SignCellView(Context context) {
        this(context, null);
    }

    public SignCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        bindListeners();
    }

    public final void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_shelf_sign, this);
        signTextView = contentView.findViewById(R.id.tv_title);
        iconView = contentView.findViewById(R.id.img_add);
        //签到需要做隐藏处理
        boolean isHidden = PrefsStore.initInstance(AppState.getContext()).isHideDetail();
        if (isHidden) {
            signTextView.setVisibility(GONE);
        }
    }

    public final void bindListeners() {
        iconView.setOnClickListener(this);
        signTextView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
            case R.id.tv_title:
                long currentTime = System.currentTimeMillis();
                // The gap must be strictly over 500 ms; a tap exactly 500 ms after the last is
                // ignored and does not move lastClickTime.
                if ((currentTime - lastClickTime) > 500) {
                    lastClickTime = currentTime;
                    ActionRouter.getInstance().openSign(signName, signId, getContext());
                }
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
        // The preference is re-read on every bind, so a hide that began after construction is
        // still applied; nothing in this class makes the title visible again.
        if (isHidden) {
            signTextView.setVisibility(GONE);
        } else {
            animateView(signTextView);
        }

    }


    public void animateView(View view) {
        if (view == null) {
            return;
        }
        // Calls within 1.5 s of the last accepted start are dropped, so two setData calls 1 s
        // apart animate once. The 300 ms delay is posted on this view, and SignCellDelayRunnable
        // then posts again on the target view.
        if (System.currentTimeMillis() - lastAnimTime < 1500) {
            return;
        }
        lastAnimTime = System.currentTimeMillis();
        this.postDelayed(new SignCellDelayRunnable(this, view), 300);
    }

}
