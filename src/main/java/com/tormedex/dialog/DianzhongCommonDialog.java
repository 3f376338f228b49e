/*
 * Shows a two-button confirmation dialog whose title and button labels the caller sets, and routes
 * the chosen button to a ButtonClickListener. showWithTexts fills in any non-empty texts, keeps
 * the listener and shows the dialog. onClick is installed on both buttons by setListener; it
 * dismisses first and then calls onPositiveClick or onNegativeClick based on the view id. initView
 * adjusts the content layout's margins through DeviceInfoUtils2.
 */
package com.tormedex.dialog;

import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DianzhongCommonDialog extends AbsDialog implements View.OnClickListener {
    public Button positiveButton;
    public Button negativeButton;

    public TextView titleText;
    /**
     * Replaced on every showWithTexts call; it may be null, in which case a click only dismisses.
     */
    public ButtonClickListener listener;
    public Context appContext;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public DianzhongCommonDialog(Context context) {
        super(context, 2131821371);
        this.appContext = context;
        setContentView(2131493096);
        setProperty();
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
        positiveButton = findViewById(2131296504);
        negativeButton = findViewById(2131296491);

        titleText = findViewById(2131298731);
        findViewById(2131297439);
        RelativeLayout layoutContent = findViewById(2131297439);
        DeviceInfoUtils2.adjustLayoutMargin(appContext, layoutContent);
    }

    /**
     * 显示
     *
     * @param title                   标题
     * @param positiveMessage         确定按钮文字
     * @param negativeMessage         取消按钮文字
     * @param clickListenerPermission 点击事件
     */
    public void showWithTexts(String title, String positiveMessage, String negativeMessage, ButtonClickListener clickListenerPermission) {
        // A null or empty text keeps whatever the view shows, either the layout default or text
        // from an earlier call on the same instance.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(positiveMessage)) {
            positiveButton.setText(positiveMessage);
        }
        if (!TextUtils.isEmpty(negativeMessage)) {
            negativeButton.setText(negativeMessage);
        }
        this.listener = clickListenerPermission;
        show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        // Dismiss runs before the callback, so the listener finds the dialog already dismissed.
        dismiss();
        // The ids match positiveButton and negativeButton from initView; a click on any other id
        // only dismisses.
        if (viewId == 2131296504) {
            if (listener != null) {
                listener.onPositiveClick();
            }

        } else if (viewId == 2131296491) {
            if (listener != null) {
                listener.onNegativeClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    public interface ButtonClickListener {
        /**
         * 取消
         */
        void onNegativeClick();

        /**
         * 确定
         */
        void onPositiveClick();
    }

}
