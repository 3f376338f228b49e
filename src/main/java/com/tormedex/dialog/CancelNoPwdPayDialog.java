/*
 * Centred, non-cancellable dialog at 90% of screen width with three buttons. The left button
 * dismisses the dialog and calls ButtonClickListener.onLeftClick. The right and second right
 * buttons both dismiss it and call onRightClick. initView looks up the buttons that setListener
 * then wires, so initView must run first.
 */
package com.tormedex.dialog;

import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * dialog
 */
public class CancelNoPwdPayDialog extends AbsDialog implements View.OnClickListener {

    public Button leftButton;

    public Button rightButton;

    public Button secondRightButton;

    public ButtonClickListener clickListener;

    /**
     * 按钮点击监听
     */
    public interface ButtonClickListener {
        /**
         * 关闭按钮点击监听
         */
        void onLeftClick();

        /**
         * 确认按钮点击监听
         */
        void onRightClick();
    }

    public CancelNoPwdPayDialog(Context context) {
        super(context, 2131821373);
        setContentView(2131493090);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (DeviceInfoUtils2.getScreenWidth(getContext()) * 0.9);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(2131821364);
        }
        // Outside touches and the back key are both turned off, so within this class only the
        // buttons call dismiss.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        TextView contentView = findViewById(2131299255);
        LinearLayout layout = findViewById(2131297662);
        leftButton = findViewById(2131296449);
        rightButton = findViewById(2131296466);
        secondRightButton = findViewById(2131296441);
    }

    /**
     * setButtonClickListener
     * @param listener listener
     */
    public void setButtonClickListener(ButtonClickListener listener) {
        clickListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null) {
            // In each handled case, dismiss runs before the listener callback.
            switch (v.getId()) {
                case 2131296449:
                    dismiss();
                    if (clickListener != null) {
                        clickListener.onLeftClick();
                    }
                    break;
                // Both ids lead to onRightClick, so the listener cannot tell these two buttons
                // apart.
                case 2131296466:
                case 2131296441:
                    dismiss();
                    if (clickListener != null) {
                        clickListener.onRightClick();
                    }
                    break;
                default:
                    break;

            }
        }
        // Tracking runs for every click, handled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void setListener() {
        // Throws a null pointer if initView has not already set these fields.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        secondRightButton.setOnClickListener(this);
    }
}
