/*
 * Shows a message with a remote icon in the dialog_update layout and passes the user's choice to
 * an OcpcDialogListener. Callers set the listener with setCallback and then call showContent,
 * which fills the views, shows the dialog and logs an exposure event. The confirm button, the
 * cancel button and the back key each make one listener call.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.StatisticsManager;
import app.core.ImageLoader2;

import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OcpcDialog extends AbsDialog implements View.OnClickListener {
    public Button confirmButton;
    public Button cancelButton;
    public TextView messageText;
    public ImageView iconView;

    public OcpcDialogListener callback;

    public OcpcDialog(Activity activity) {
        super(activity, R.style.dialog);
        setContentView(R.layout.dialog_update);
        setProperty(1, 1);
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        confirmButton = findViewById(R.id.button_ok);
        cancelButton = findViewById(R.id.button_cancel);
        messageText = findViewById(R.id.textview_message);
        iconView = findViewById(R.id.iv_icon);
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setCallback(OcpcDialogListener callback) {
        this.callback = callback;
    }

    public void showContent(String content, String imageUrl) {
        messageText.setText(content);
        // The drawable given last is handed to ImageLoader2 as the default image for this load of
        // imageUrl.
        ImageLoader2.getInstance().loadUrl(getContext(), iconView, imageUrl, R.drawable.user_award_dialog_ad_icon);
        show();
        // The exposure is logged only after show, so it is recorded each time showContent runs.
        StatisticsManager.getInstance().logEvent("dialog_expo", "", "13", "", "DialogWithOCPC", "", null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_ok) {
            // Confirm always passes an empty string as the ocpcActive argument and then closes the
            // dialog.
            callback.clickConfirm("");
            dismiss();
        } else if (id == R.id.button_cancel) {
            callback.clickCancel();
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // The superclass closes the dialog first, then clickCancel is reported, so the listener
        // cannot tell the back key from the cancel button.
        super.onBackPressed();
        callback.clickCancel();
    }

    public interface OcpcDialogListener {
        void clickConfirm(Object ocpcActive);

        void clickCancel();
    }
}
