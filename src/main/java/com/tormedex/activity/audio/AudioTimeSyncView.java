/*
 * Custom layout shown as a prompt that sends the user to the system date and time settings.
 * Tapping tv_set opens those settings, or shows a toast if they cannot be started. It then
 * restores the status bar through the ImmersionBar passed to setImmersionBar and hides this view.
 * Taps within 500 ms of the last accepted tap are dropped.
 */
package com.tormedex.activity.audio;

import app.core.ImmersionHelper;
import app.core.ViewUtils2;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget.ToastUtils;

/**
 * 有声同步系统时间提示view
 *
 */
public class AudioTimeSyncView extends ConstraintLayout {

    private Context mContext;
    private ImmersionBar immersionBar;

    /**
     * Time of the last accepted tv_set click; starting at 0 lets the first click through.
     */
    private long lastClickTIme = 0;

    public AudioTimeSyncView(Context context) {
        this(context, null);
    }

    public AudioTimeSyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initData();
        setListener();
    }

    private void initView() {
        // With this view given as the root, the layout is attached to it and the returned view is
        // this view itself.
        View parentView = LayoutInflater.from(mContext).inflate(2131493543, this);
        TextView textView_title = parentView.findViewById(R.id.tv_title);
        ViewUtils2.applyTextStyle(textView_title);

        parentView.findViewById(R.id.tv_set).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long curClickTime = System.currentTimeMillis();
                // Debounce: if the last accepted click was at 1000 ms, a click at 1400 ms is
                // ignored and one at 1600 ms is accepted; only accepted clicks update
                // lastClickTIme.
                if (curClickTime - lastClickTIme > 500) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showShortGravity("麻烦去设置页面手动调整系统时间");
                    }
                    // Skipped when setImmersionBar was never called.
                    if (immersionBar != null) {
                        ImmersionHelper.setStatusBarColor(immersionBar, 2131100004);
                        ImmersionHelper.setStatusBarDarkFont(immersionBar, true);
                    }
                    setVisibility(GONE);
                    lastClickTIme = curClickTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setListener() {
    }

    private void initData() {
    }

    /**
     * Must be set before tv_set is tapped, or the status bar is left as it is when the view hides.
     */
    public void setImmersionBar(ImmersionBar immersionBar) {
        this.immersionBar = immersionBar;
    }
}
