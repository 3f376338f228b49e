/*
 * Dialog telling the user a permission is disabled. It has one button that opens this app's system
 * settings page and one cancel button. updateTexts picks the title and message, and
 * setConfirmListener registers a callback that runs only when cancel is tapped, after the dialog
 * is dismissed.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.tormedex.R;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 权限被禁用时提示dialog.
 */
public class PermissionDialog extends AbsDialog implements View.OnClickListener {

    /**
     * Provides the package name and the context that starts the settings screen.
     */
    public final Activity activity;
    public View confirmButton;
    public ConfirmListener confirmListener;
    public View cancelButton;
    public TextView titleView;
    public TextView messageView;

    /**
     * Opens the application details settings screen for this app's own package. Any exception,
     * such as no activity being available to handle the intent, is printed and ignored.
     */
    public final void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
            this.activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PermissionDialog(Activity activity) {
        super(activity, R.style.CustomProgressDialog);
        this.setContentView(R.layout.view_permission_dialog);
        this.activity = activity;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        this.confirmButton = findViewById(R.id.tv_permission_confirm);
        this.cancelButton = findViewById(R.id.tv_permission_cancel);
        this.titleView = findViewById(R.id.tv_permission_title);
        this.messageView = findViewById(R.id.tv_permission_msg);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Confirm opens settings and then closes; the listener is not called on this path.
        if (view.getId() == R.id.tv_permission_confirm) {
            openAppSettings();
            dismiss();
        } else if (view.getId() == R.id.tv_permission_cancel) {
            // Cancel closes the dialog first, then calls the listener if one is set.
            dismiss();
            if (confirmListener != null) confirmListener.onConfirm();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setListener() {
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The value 100 selects the calendar permission strings, and every other value selects the
     * general app permission strings. Both text views must already be bound by initView.
     */
    public void updateTexts(int caution) {
        if (caution == 100) {
            this.titleView.setText(R.string.calendar_add_permission_title);
            this.messageView.setText(R.string.calendar_add_permission_des);
        } else {
            this.titleView.setText(R.string.app_permission_title);
            this.messageView.setText(R.string.app_permission_des);
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
