/*
 * Shows a title and a single confirm view in a dialog that outside taps cannot close, while the
 * back key still dismisses it through onBackPressed. setListener attaches nothing, so the confirm
 * view responds only to a handler given through setConfirmListener.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessageDialog extends AbsDialog implements View.OnClickListener {

    public TextView titleText;
    public TextView confirmButton;

    public MessageDialog(Activity a) {
        super(a, R.style.dialog_common_app);
        setContentView(R.layout.dialog_message_notice);
        setProperty(1, 1);
    }


    @Override
    public void initData() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        TextView dialogTitle = findViewById(R.id.dialog_iflow_bottom_common_title);
        titleText = findViewById(R.id.tv_title);
        confirmButton = findViewById(R.id.tv_confirm);
    }

    @Override
    public void setListener() {
    }

    /**
     * Must run after initView has found confirmButton; this is the only place a listener is
     * attached to that view.
     */
    public void setConfirmListener(View.OnClickListener l) {
        confirmButton.setOnClickListener(l);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Only records the tap for tracking; no view in this class registers the dialog as its click
     * listener.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The message argument becomes the text of the confirm view.
     */
    public void showMessage(String title, String message) {
        titleText.setText(title);
        confirmButton.setText(message);
        super.show();
    }
}
