/*
 * Two-button confirmation dialog. Callers set a ConfirmListener, may relabel the buttons, then
 * call showDialog with a title, message and report type. Each button notifies the listener, closes
 * the dialog and logs a click event carrying that type, so one type tags both the exposure and the
 * click.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.StatisticsManager;

import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * description ：自定义弹窗
 */
public class CustomConfirmDialog extends AbsDialog implements View.OnClickListener {

    private TextView messageView;
    private TextView titleView;
    private Button confirmButton;
    private Button cancelButton;
    private ConfirmListener listener;

    /**
     * Set by showDialog and sent as a string with the exposure event and both click events; it is
     * 0 until showDialog runs.
     */
    private int reportType; //上报类型

    public interface ConfirmListener {
        /**
         * 点击确认
         *
         * @param obj 回传的对象
         */
        void clickConfirm(Object obj);

        /**
         * 点击取消
         */
        void clickCancel();
    }

    public CustomConfirmDialog(Activity context) {
        super(context, R.style.dialog_style_custom);
        setContentView(R.layout.dialog_custom_confirm);
        setProperty(1, 1);
    }

    /**
     * Fills in the texts before show so the dialog does not appear with old content, then logs the
     * exposure with the type.
     */
    public void showDialog(String title, String message, int type) {
        reportType = type;
        titleView.setText(title);
        messageView.setText(message);
        show();
        StatisticsManager.getInstance()
                .logEvent("dialog_expo", "",
                        String.valueOf(reportType),
                        "", "DialogWithCustom", "", null);
    }

    @Override
    public void initData() {
        // Back and outside taps close the dialog without calling the listener or logging a click
        // event.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        confirmButton = findViewById(R.id.button_ok);
        cancelButton = findViewById(R.id.button_cancel);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        LinearLayout layout = findViewById(R.id.ll_dialog_layout);

    }


    public void setButtonTexts(String cancel, String confirm) {
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The listener is used without a null check, so setConfirmListener must be called before
        // either button can be clicked; confirm always passes an empty string.
        if (id == R.id.button_cancel) {
            listener.clickCancel();
            dismiss();
            StatisticsManager.getInstance().logEvent("zdytc", "zdytcqx",
                    String.valueOf(reportType), null, null);
        } else if (id == R.id.button_ok) {
            listener.clickConfirm("");
            dismiss();
            StatisticsManager.getInstance().logEvent("zdytc", "zdytcqr",
                    String.valueOf(reportType), null, null);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.listener = confirmListener;
    }
}
