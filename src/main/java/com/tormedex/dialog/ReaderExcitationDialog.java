/*
 * Shows a centered title-and-message dialog at 80% of the screen width, closed by a single close
 * control. bindTexts sets both texts and must follow initView. onClick is installed on the close
 * view; it dismisses for that id and reports every click to the Sensors analytics SDK.
 */
package com.tormedex.dialog;

import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReaderExcitationDialog extends AbsDialog implements View.OnClickListener {
    public TextView titleText;
    public TextView messageText;

    public TextView closeButton;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public ReaderExcitationDialog(Context context) {
        super(context, 2131821371);
        setContentView(2131493123);
        setupWindow();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleText = findViewById(2131297954);
        messageText = findViewById(2131297952);
        closeButton = findViewById(2131296661);

    }

    public final void setupWindow() {
        Window window = this.getWindow();
        // Without a window, the sizing step is skipped and the theme's defaults apply.
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a 1080-pixel-wide screen gives 1080 × 0.8 = 864 pixels, truncated to an
        // int.
        params.width = (int) (DeviceInfoUtils2.getScreenWidth(this.getContext()) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // Zero decor padding lets the set width apply to the content without theme insets.
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == 2131296661) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setListener() {
        closeButton.setOnClickListener(this);
    }

    public void bindTexts(String title,String message) {
        titleText.setText(title);
        messageText.setText(message);
    }
}
