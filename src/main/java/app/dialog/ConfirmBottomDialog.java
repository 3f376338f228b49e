/*
 * Shows a full-width confirmation sheet at the bottom of the screen with a title, content text and
 * two buttons, and forwards the button taps to a ConfirmBottomListener. The constructor sizes and
 * places the window, showContent fills the texts and shows the dialog, and onClick dismisses
 * before calling the listener. The listener is read from the public actionListener field, which
 * callers assign directly; while it is null, a tap only dismisses the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.core.DeviceInfoUtils2;

import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmBottomDialog extends AbsDialog implements View.OnClickListener {
    public Button primaryButton;
    public Button leftButton;
    public TextView titleText;
    public TextView contentText;
    public TextView subText;
    public ConfirmBottomListener actionListener;
    public Activity activity;

    public ConfirmBottomDialog(Activity activity) {
        super(activity, R.style.dialog_common_app);
        this.activity = activity;
        setContentView(R.layout.dialog_iflow_bottom_confirm);
        // getWindow can return null, so the width, bottom gravity and animation are applied only
        // when a window exists. The width is the full screen width reported by DeviceInfoUtils2.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DeviceInfoUtils2.getScreenWidth(this.activity);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_common_bottom);
        }
        setProperty(1, 1);
    }

    @Override
    public void onBackPressed() {
        // back key is ignored
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        primaryButton = findViewById(R.id.dialog_iflow_bottom_common_btn_confirm_primary);
        leftButton = findViewById(R.id.dialog_iflow_bottom_common_btn_confirm_left);
        titleText = findViewById(R.id.dialog_iflow_bottom_common_confirm_title);
        contentText = findViewById(R.id.dialog_iflow_bottom_common_confirm_content);
        subText = findViewById(R.id.dialog_iflow_bottom_common_confirm_sub_content);
    }

    /**
     * Each view is null-checked, so a missing one is skipped rather than failing. The sub content
     * view is hidden on every call, so this method never displays it.
     */
    public void showContent(String title, String content) {
        if (titleText != null) {
            titleText.setText(title);
        }
        if (contentText != null) {
            contentText.setText(content);
        }
        if (subText != null) {
            subText.setVisibility(View.GONE);
        }
        show();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v != null) {
            int resId = v.getId();
            // The primary button maps to onRightClick and the left button to onLeftClick; any
            // other view is only tracked.
            if (resId == R.id.dialog_iflow_bottom_common_btn_confirm_primary) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onRightClick();
                }
            } else if (resId == R.id.dialog_iflow_bottom_common_btn_confirm_left) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onLeftClick();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        primaryButton.setOnClickListener(this);
        // The primary button is required here, while the left button is optional and wired only
        // when the layout provides it.
        if (leftButton != null) {
            leftButton.setOnClickListener(this);
        }
    }

    public interface ConfirmBottomListener {
        void onLeftClick();

        void onRightClick();
    }
}
