/*
 * A message dialog with a title, a message and one confirm button that closes it; the back key and
 * outside touches do not close it. setTitleText and setMessage return the dialog for chaining and
 * skip empty strings, so the layout's text stays. They need the views bound by initView.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TipDialog extends AbsDialog implements View.OnClickListener {
	public TextView messageView;
	public TextView titleView;
	public Button confirmButton;
	public TipDialog(Activity activity) {
		super(activity, 2131821375);
		setContentView(2131493088);
		setProperty(1, 1);
	}

	@Override
	public void initData() {
		setCancelable(false);
	}

	@Override
	public void initView() {
		confirmButton = findViewById(R.id.btn_confirm_dialog);
		titleView = findViewById(R.id.tv_title_dialog);
		messageView = findViewById(R.id.tv_message_dialog);
	}

	public TipDialog setMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
		return this;
	}

	@Override
	public void setListener() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// A null view skips dismissal, but the click still reaches the tracking helper.
		if (v != null) {
			v.getId();
			dismiss();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void show() {
		super.show();
	}

	public TipDialog setTitleText(String titleStr) {
		if(!TextUtils.isEmpty(titleStr)){
			titleView.setText(titleStr);
		}
		return this;
	}
}
