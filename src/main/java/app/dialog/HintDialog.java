/*
 * Short notice dialog that shows one message with a confirm button. It closes on confirm, on a tap
 * on its root view, on back, or on an outside touch. showMessage sets the text, picks its
 * alignment and shows the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.R;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义短暂性提示框.
 */

public class HintDialog extends AbsDialog implements View.OnClickListener {

    public RelativeLayout outsideLayout;
    public Button confirmButton;
    public TextView messageText;

    /**
     * HintDialog.
     *
     * @param mContext 参数
     */
    public HintDialog(Activity mContext) {
        super(mContext, R.style.Dialog_Fullscreen);
        setContentView(R.layout.view_hint_dialog);
        setProperty(1, 1);
    }

    @Override
    public void initData() {
        // Allows closing with the back key and with touches outside the window.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        confirmButton = findViewById(R.id.confirm_button);
        messageText = findViewById(R.id.tv_content);
        outsideLayout = findViewById(R.id.rootView);

    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        outsideLayout.setOnClickListener(this);
    }

    /**
     * The text is set before adjustGravity, which reads the line count of the text just set.
     */
    public void showMessage(String text) {
        messageText.setText(text);
        adjustGravity();
        show();
    }

    public final void adjustGravity() {
        // Empty or missing text leaves the current gravity unchanged.
        if (messageText.getText() == null || TextUtils.isEmpty(messageText.getText().toString())) {
            return;
        }
        int lineCount = messageText.getLineCount();
        // A message of more than one line is left-aligned and vertically centered; a single line
        // is fully centered.
        if (lineCount > 1) {
            messageText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            messageText.setGravity(Gravity.CENTER);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null view skips the dispatch but is still passed to tracking.
        if (v != null) {
            switch (v.getId()) {
                case R.id.confirm_button:
                case R.id.rootView://四周触摸
                    dismiss();
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
