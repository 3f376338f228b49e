/*
 * Shows a result dialog after membership rights are opened. The constructor stretches the window
 * to the screen width, centres it and sets its animation. The close icon and the confirm button
 * both dismiss the dialog. showRightsResult fills the title and expiry text from a result bean.
 */
package com.tormedex.dialog;

import app.core.DeviceInfoUtils2;
import app.core.ViewUtils2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.bean.VipCheckBean;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 开通会员成功
 */
public class DialogOpenRightsSuccess extends AbsDialog {

    public TextView expireText;
    public Button confirmButton;
    public TextView titleText;
    public ImageView closeIcon;

    /**
     * 构造函数
     *
     * @param context context
     */
    public DialogOpenRightsSuccess(Context context) {
        super(context, 2131821371);
        setContentView(2131493115);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Sets the window to the full screen width reported by the helper, and applies it
            // before the gravity and animation are set.
            lp.width = DeviceInfoUtils2.getScreenWidth(context);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(2131821364);
        }
        setProperty(1, 1);
    }

    @Override
    public void initView() {
        closeIcon = findViewById(2131297162);
        titleText = findViewById(2131299255);
        expireText = findViewById(2131299014);
        confirmButton = findViewById(2131296483);
        // Applies the helper's style to the title as soon as it is looked up.
        ViewUtils2.applyTextStyle(titleText);
    }

    @Override
    public void initData() {
        setCancelable(true);
        // Back can cancel the dialog, but a touch outside cannot.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void setListener() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 展示开通结果
     *
     * @param openBean 开通bean
     */
    public void showRightsResult(VipCheckBean.RightsOpenResultBean openBean) {
        // A null bean leaves the title and expiry text unchanged.
        if (openBean == null) {
            return;
        }
        // The null checks let this run before initView has filled the fields, in which case the
        // text is skipped.
        if (titleText != null) {
            titleText.setText(openBean.getTitle());
        }
        if (expireText != null) {
            expireText.setText(openBean.getExpireDesc());
        }
    }
}
