/*
 * Shows the screen for turning on teen mode, whose only control is a back icon that finishes the
 * activity. The icon's top margin is set to the status bar height so it sits below the status bar.
 */
package com.tormedex.activity.teenager;

import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TeenagerOpenActivity extends IssActivity {

    public static final String TAG = "TeenagerOpenActivity";
    private ImageView iv_back;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TeenagerOpenActivity.class);
        context.startActivity(intent);
        showActivity(context);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        setImageBackMarginTop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tee_open);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(v -> onBackClick(v));
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 将返回按钮下移到状态栏高度以下
     */
    private void setImageBackMarginTop() {
        // The cast needs iv_back's parent to be a FrameLayout; with another parent layout,
        // getLayoutParams would throw ClassCastException here.
        int statusBarHeight = DeviceInfoUtils2.getStatusBarHeightReflect(getContext());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_back.getLayoutParams();
        // The status bar height replaces the top margin from the layout rather than adding to it.
        layoutParams.topMargin = statusBarHeight;
        iv_back.setLayoutParams(layoutParams);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public int getStatusBarColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.color_F2F2F2;
    }
}
