/*
 * Shows a payment-check prompt whose message and notice lines stay hidden until their setters are
 * called. setConfirm, setMessageText and setNoticeText return this so calls can be chained. The
 * close icon dismisses through onClick. The confirm button does nothing unless setConfirm receives
 * a listener, and that listener decides whether to dismiss.
 */
package com.tormedex.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 充值支付校验提示框
 */
public class DialogPayCheck extends AbsDialog implements View.OnClickListener {
    public TextView noticeText;
    public TextView messageText;
    public Button confirmButton;
    public ImageView closeIcon;

    /**
     * 构造函数
     */
    public DialogPayCheck(Context context) {
        super(context, 2131821370);
        setContentView(2131493117);
        setProperty(1, 1);
    }

    public DialogPayCheck setConfirm(String str, final View.OnClickListener listener) {
        // An empty string falls back to the default label. Any other value is used as given.
        if ("".equals(str)) {
            confirmButton.setText("确定");
        } else {
            confirmButton.setText(str);
        }
        // A null listener sets only the label and leaves the button's click handling unchanged.
        if (listener == null) {
            return this;
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Runs only the caller's listener, and does not dismiss the dialog.
                listener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    @Override
    public void initData() {
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        closeIcon = findViewById(2131297018);
        // The title view is looked up but not stored, so nothing in this class changes it later.
        TextView titleText = findViewById(2131298767);
        messageText = findViewById(2131298691);
        noticeText = findViewById(2131298714);
        confirmButton = findViewById(2131296500);
        // Both lines start hidden. setMessageText and setNoticeText each make their line visible.
        messageText.setVisibility(View.GONE);
        noticeText.setVisibility(View.GONE);
    }

    public DialogPayCheck setMessageText(String message) {
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(message);
        return this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close icon is handled. Other ids are tracked but otherwise ignored.
        switch (v.getId()) {
            case 2131297018:
                dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        closeIcon.setOnClickListener(this);
    }

    public DialogPayCheck setNoticeText(String message) {
        noticeText.setVisibility(View.VISIBLE);
        noticeText.setText(message);
        return this;
    }
}
