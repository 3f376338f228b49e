/*
 * Builds a confirmation dialog directly on the platform Dialog, with a title, a message, a close
 * icon and a confirm button, both of which only dismiss it. The constructor inflates the layout
 * into rootView, binds the views and listeners and applies eye-mode colours. onCreate then sets
 * rootView as the content. The chainable setters return this, so callers can set the title,
 * message, cancel behaviour and button visibility before show.
 */
package com.tormedex.dialog;

import core.DeviceUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppState;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DzConfirmDialog extends Dialog {

    /**
     * titleText
     */
    public TextView titleText;

    public LinearLayout contentLayout;

    public Button confirmButton;

    public ImageView closeIcon;

    public TextView messageText;

    public final View divider;

    public View rootView;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public DzConfirmDialog(Context context) {
        super(context, 2131821371);

        // The layout is inflated with a null parent, so the inflater does not apply the root
        // element's layout params.
        rootView = LayoutInflater.from(context).inflate(2131492865, null);
        // The window type becomes TYPE_TOAST only when DeviceUtils does not report the type as
        // restricted; otherwise the default dialog window type is kept.
        if (!DeviceUtils.isWindowTypeRestricted()) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        }

        titleText = rootView.findViewById(2131299251);
        contentLayout = rootView.findViewById(2131297439);
        messageText = rootView.findViewById(2131299255);
        closeIcon = rootView.findViewById(2131297272);
        confirmButton = rootView.findViewById(2131296467);
        divider = rootView.findViewById(2131299405);
        RelativeLayout rlcheck = rootView.findViewById(2131298108);
        CheckBox cbcheck = rootView.findViewById(2131296552);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DzConfirmDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DzConfirmDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Eye mode changes the content background, the title and divider colours and the confirm
        // button's colours; the message text keeps its layout colour.
        if (AppState.isEyeMode()) {
            contentLayout.setBackgroundResource(2131230728);
            titleText.setTextColor(context.getResources().getColor(2131100834));
            confirmButton.setBackgroundColor(Color.GRAY);
            confirmButton.setTextColor(context.getResources().getColor(2131100609));
            divider.setBackgroundColor(context.getResources().getColor(2131100834));
        }
    }

    /**
     * 开启点击对话框外取消dialog
     *
     * @param isdiss true dismiss
     * @return DzConfirmDialog
     */
    public DzConfirmDialog setCanceledOnTouchOutsideFlag(boolean isdiss) {
        setCanceledOnTouchOutside(isdiss);
        return this;
    }

    /**
     * 设置message内容
     *
     * @param message message内容
     * @return DzConfirmDialog
     */
    public DzConfirmDialog setMessageText(String message) {
        // A null or empty message leaves the current text, so these setters cannot clear it.
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
        return this;
    }

    /**
     * 设置确定按钮可见性
     *
     * @param visibility visibility
     * @return DzConfirmDialog
     */
    public DzConfirmDialog setConfirmVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE.
        confirmButton.setVisibility(visibility);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView is built in the constructor but is attached here, when the dialog is first
        // created.
        if (rootView != null) {
            this.setContentView(rootView);
        }
    }

    /**
     * 设置是否可取消
     *
     * @param flag true dismiss
     * @return DzConfirmDialog
     */
    public DzConfirmDialog setCancelableFlag(boolean flag) {
        setCancelable(flag);
        return this;
    }

    /**
     * 设置title
     *
     * @param message title内容
     * @return DzConfirmDialog
     */
    public DzConfirmDialog setTitleText(String message) {
        if (!TextUtils.isEmpty(message)) {
            titleText.setText(message);
        }
        return this;
    }


}
