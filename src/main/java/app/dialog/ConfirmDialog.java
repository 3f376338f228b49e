/*
 * Shows a cancelable dialog with a title, content text and two buttons, reports button clicks to a
 * ConfirmCallback, and logs analytics events tagged with the caller's dialogId. initView finds the
 * views and setListener wires the buttons. showConfirm and setButtonTexts write to those views, so
 * they rely on initView having run. onClick uses callback without a check, so setCallback must
 * come first.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.analytics.StatisticsManager;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmDialog extends AbsDialog implements View.OnClickListener {

    public Button cancelButton;

    public Button confirmButton;

    public TextView titleView;

    public TextView contentView;

    public ConfirmCallback callback;

    /**
     * Set by showConfirm and logged as a string, so clicks are tagged with the id from the latest
     * showConfirm call.
     */
    public int dialogId;

    public ConfirmDialog(Activity context) {
        super(context, 2131821371);
        setContentView(2131493098);
        setProperty(1, 1);
    }

    public void showConfirm(String title, String content, int dialogId) {
        this.dialogId = dialogId;
        titleView.setText(title);
        contentView.setText(content);
        // The exposure event is logged only after show, once per showConfirm call.
        show();
        // 打点
        StatisticsManager.getInstance().logEvent("dialog_expo", "",
                String.valueOf(this.dialogId), "", "DialogWithCustom", "", null);
    }

    @Override
    public void initData() {
        // Back press or an outside tap closes the dialog without passing through onClick, so
        // neither the callback nor a click event fires.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.cancel);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        LinearLayout contentLin = findViewById(R.id.contentLin);
    }

    public void setButtonTexts(String cancel, String confirm) {
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The callback runs before dismiss, and each button logs its own event code with the
        // dialogId.
        if (id == R.id.cancel) {
            callback.clickCancel();
            dismiss();
            StatisticsManager.getInstance().logEvent("zdytc",
                    "zdytcqx", String.valueOf(dialogId), null, null);
        } else if (id == R.id.confirm) {
            // The confirm payload is always an empty string.
            callback.clickConfirm("");
            dismiss();
            StatisticsManager.getInstance().logEvent("zdytc",
                    "zdytcqr", String.valueOf(dialogId), null, null);
        }
        // Runs for every click, including ids matching neither button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }


    public interface ConfirmCallback {

        void clickCancel();

        void clickConfirm(Object obj);
    }
}
