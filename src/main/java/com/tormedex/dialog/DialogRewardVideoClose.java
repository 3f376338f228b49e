/*
 * Shows a centered, screen-wide notice with a text line, a confirm button and a close icon, plus a
 * mask view that appears only in reader night mode. The constructor sizes and animates the window,
 * and initView looks up the views. showWithMessage fills the text and mask and then calls show.
 * setListener wires both buttons to dismiss and report the click to the Sensors analytics SDK; it
 * dereferences views found in initView, so initView must have run first.
 */
package com.tormedex.dialog;

import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.view.recharge.MaskView;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.ReaderSettings;

/**
 * 激励视频跳过提示
 */
public class DialogRewardVideoClose extends AbsDialog {

    public TextView title;
    public Button sureBtn;
    public ImageView ivClose;
    public MaskView maskView;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public DialogRewardVideoClose(Context context) {
        super(context, 2131821371);
        setContentView(2131493128);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is set to the full screen width so the dialog spans edge to edge; the height
            // stays as the theme defines it.
            params.width = DeviceInfoUtils2.getScreenWidth(context);
            window.setAttributes(params);
            // 设置显示位置
            window.setGravity(Gravity.CENTER);
            // 设置动画
            window.setWindowAnimations(2131821364);
        }
        // 设置属性
        setProperty(1, 1);
    }

    @Override
    public void initData() {
        // 是否可以back
        setCancelable(true);
        // 点外部是否dismiss
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        title = findViewById(2131299014);
        sureBtn = findViewById(2131296483);
        maskView = findViewById(2131297712);
        ivClose = findViewById(2131297162);
    }

    /**
     * 显示
     *
     * @param content 内容
     */
    public void showWithMessage(String content) {
        // The null checks let showWithMessage run before the views are looked up; in that case
        // only show() runs and no text is set.
        if (title != null) {
            title.setText(content);
        }
        if (maskView != null) {
            // 设置遮罩层
            maskView.setVisibility(ReaderSettings.getInstance(getContext()).isNightMode() ? View.VISIBLE : View.GONE);
        }
        show();
    }

    @Override
    public void setListener() {
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismiss first, then record the click; the close icon below uses the same two
                // steps.
                DialogRewardVideoClose.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DialogRewardVideoClose.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

}
