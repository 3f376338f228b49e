/*
 * Prompts the user to log in, and cannot be closed by back or outside taps. The login button opens
 * LoginActivity when nobody is logged in, or shows a toast when someone is, and closes the dialog
 * either way. The close icon logs an event and closes it, and showing the dialog logs an exposure
 * event.
 */
package app.dialog;

import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.widget.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.analytics.StatisticsManager;

import com.tormedex.activity.LoginActivity;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * desc: 登录提示弹窗
 */

public class LoginPromptDialog extends AbsDialog implements View.OnClickListener {

    private Activity activity;
    private ImageView loginPromptDialog_close;
    private Button login;
    //避免重复点击
    private long lastClickTime = 0;

    public LoginPromptDialog(Activity context) {
        super(context, R.style.dialog_style_custom);
        this.activity = context;
        setContentView(R.layout.dialog_login_prompt);
        setProperty(1, 1);
    }

    @Override
    public void initData() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        login = findViewById(R.id.login);
        loginPromptDialog_close = findViewById(R.id.loginPromptDialog_close);
    }

    @Override
    public void setListener() {
        login.setOnClickListener(this);
        loginPromptDialog_close.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null view skips both branches but still reaches the tracking helper.
        if (v != null) {
            int id = v.getId();
            if (id == R.id.login) {
                if (!PrefsStore.initInstance(getContext()).isLoggedIn()) {
                    //防抖
                    long currentTime = System.currentTimeMillis();
                    // Clicks less than 1000 ms apart are ignored, e.g. clicks at t and t + 600
                    // open LoginActivity once; the dialog is dismissed either way.
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        StatisticsHelper.logEvent(activity, "f002");
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    ToastUtils.showLongGravity("你已经登录");
                }
                this.dismiss();
            } else if (id == R.id.loginPromptDialog_close) {
                StatisticsHelper.logEvent(activity, "f003");
                this.dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * expo dialog
     */
    @Override
    public void show() {
        super.show();
        StatisticsManager.getInstance()
                .logEvent("dialog_expo", "", "", "", "DialogShelfNeedLogin", "", null);

    }
}
