/*
 * Shows a centred warning dialog with a title, content text and two buttons, and reports the
 * user's choice to a WifiWarningListener. initView finds the views and attaches the click handler,
 * and initData writes the fixed texts through bindContent. onClick dismisses the dialog before
 * calling the listener. The dialog is not cancelable, so one of its two buttons closes it.
 */
package app.dialog;

import android.app.Activity;
import android.util.TypedValue;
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

public class WifiWarningDialog extends AbsDialog implements View.OnClickListener {

	public TextView titleText;
	public TextView contentText;
	public Button cancelButton;
	public Button confirmButton;

	public WifiWarningListener actionListener;

	public WifiWarningDialog(Activity activity) {
		super(activity, R.style.dialog_common_app);

		setContentView(R.layout.dialog_iflow_bottom_common);
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
            // The cast truncates: on a 1080 px screen the width is 972, and 0.9 × 1081 = 972.9
            // also gives 972.
            lp.width = (int) (0.9 * DeviceInfoUtils2.getScreenWidth(getContext()));
			window.setAttributes(lp);
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.dialog_common_bottom);
		}

		// With this set, neither the back key nor an outside tap closes the dialog.
		setCancelable(false);
	}

	@Override public void initData() {
		// bindContent writes into views that initView finds, so initView must have run first.
		bindContent();
	}

	@Override public void initView() {
		titleText = findViewById(R.id.dialog_iflow_bottom_common_title);
		contentText = findViewById(R.id.dialog_iflow_bottom_common_content);
		// The content text is forced to 13 dip whatever size the layout sets.
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		cancelButton = findViewById(R.id.dialog_iflow_bottom_common_button_left);
		confirmButton = findViewById(R.id.dialog_iflow_bottom_common_button_right);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override public void setListener() {

	}

	public void setActionListener(WifiWarningListener l) {
		this.actionListener = l;
	}

	@SensorsDataInstrumented
	@Override public void onClick(View v) {

		// Buttons are matched by instance rather than by id; any other view is only tracked.
		if (v == cancelButton) {
			dismiss();
			if (actionListener != null) {
				actionListener.onCancel();
			}
		} else if (v == confirmButton) {
			dismiss();
			if (actionListener != null) {
				actionListener.onConfirm();
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Calling show while the dialog is already visible does nothing.
	 */
	@Override public void show() {
		if (isShowing()) {
			return;
		}
		super.show();
	}

	public final void bindContent() {
		titleText.setText("\u975eWi-Fi\u73af\u5883");
		contentText.setText("\u68c0\u6d4b\u5230\u60a8\u5904\u4e8e\u975eWi-Fi\u73af\u5883\uff0c\u4e0b\u8f7d\u5c06\u4f1a\u6d88\u8017\u6d41\u91cf\uff0c\u662f\u5426\u7ee7\u7eed");
		cancelButton.setText("\u53d6\u6d88");
		confirmButton.setText("\u7ee7\u7eed\u4e0b\u8f7d");
	}

	public interface WifiWarningListener {
		void onConfirm();

		void onCancel();
	}
}
