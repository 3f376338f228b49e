/*
 * Shows a centered, screen-wide dialog with a title, a message, a confirm button and a cancel
 * text, and both buttons only dismiss it. The constructor sets size, gravity and animation, and
 * initView looks up the views. showWithContent fills the title and message, then calls show.
 * setListener needs initView's views; it wires the buttons and reports each click to the Sensors
 * analytics SDK.
 */
package com.tormedex.dialog;

import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogSuperVip extends AbsDialog {

    public TextView title;
    public TextView message;
    public Button sureBtn;
    public TextView cancelBtn;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public DialogSuperVip(Context context) {
        super(context, 2131821371);
        setContentView(2131493136);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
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

    }

    @Override
    public void initView() {
        title = findViewById(2131298733);
        message = findViewById(2131299014);
        sureBtn = findViewById(2131296483);
        cancelBtn = findViewById(2131298969);
    }

    /**
     * 显示
     */
    public void showWithContent(String title, String content) {
        // The parameter title shadows the field, so this.title is needed to reach the TextView.
        if (this.title != null) {
            this.title.setText(title);
        }
        if (this.message != null) {
            this.message.setText(content);
        }
        // show() is called even when the views are missing, which leaves the layout's default
        // texts.
        show();
    }

    @Override
    public void setListener() {
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DialogSuperVip.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Cancel does the same as confirm; no callback tells the caller which one was chosen.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DialogSuperVip.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

}
