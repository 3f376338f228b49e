/*
 * Centred confirmation dialog at 90% of screen width with cancel, confirm and close buttons.
 * Cancel and close only dismiss it, while confirm dismisses it and then calls the registered
 * OnRightClickListener. showCloseButtonOnly hides the container layout and shows the close button,
 * and setContentText replaces the title text. The view fields are set in initView, so
 * showCloseButtonOnly, setContentText and setListener need initView to have run first.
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
 * CancelAutoVipDialog
 */

public class CancelAutoVipDialog extends AbsDialog implements View.OnClickListener {

    public TextView titleView;

    public LinearLayout containerLayout;

    public Button cancelButton;

    public Button confirmButton;

    public Button closeButton;

    public OnRightClickListener rightClickListener;

    /**
     * interface
     */
    public interface OnRightClickListener {
        /**
         * 监听
         */
        void onRightClick();
    }

    public CancelAutoVipDialog(Context context) {
        super(context, 2131821373);

        setContentView(2131493089);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 90% of the screen width, truncated to int; for example, a 1080 px screen
            // gives 972.
            lp.width = (int) (DeviceInfoUtils2.getScreenWidth(getContext()) * 0.9);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(2131821364);
        }
    }

    public void showCloseButtonOnly() {
        // Nothing in this class restores the container afterwards, so the dialog stays in
        // close-only mode.
        containerLayout.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView = findViewById(2131299255);
        containerLayout = findViewById(2131297662);
        cancelButton = findViewById(2131296449);
        confirmButton = findViewById(2131296466);
        closeButton = findViewById(2131296441);
    }

    /**
     * setRightClickListener
     *
     * @param clickListener OnRightClickListener
     */
    public void setRightClickListener(OnRightClickListener clickListener) {
        this.rightClickListener = clickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null) {
            // The cases match the ids looked up in initView. Cancel and close only dismiss, and
            // confirm dismisses before notifying the listener.
            switch (v.getId()) {
                case 2131296449:
                case 2131296441:
                    this.dismiss();
                    break;
                case 2131296466:
                    this.dismiss();
                    if (null != rightClickListener) {
                        rightClickListener.onRightClick();
                    }
                    break;
                default:
                    break;
            }
        }
        // Tracking runs for every click, including a null view and ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        // All three buttons route to onClick. This must run after initView, or the fields are
        // still null.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * 修改弹窗内容文案
     * @param str 文案
     */
    public void setContentText(String str) {
        titleView.setText(str);
    }
}
