/*
 * Bottom-anchored, full-width fullscreen dialog offering the TTS plugin. "Close" only dismisses
 * it, while "download" dismisses it and starts PersonPluginActivity for a result with request code
 * 1001. The constructor hides the navigation bar at once and installs a listener that reapplies
 * the immersive flags whenever the system UI visibility changes. The context given to the
 * constructor must be an Activity, because onClick casts it.
 */
package com.tormedex.view.reader;

import app.core.DeviceInfoUtils2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tormedex.activity.person.PersonPluginActivity;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点击tts弹框
 */

public class DialogTtsPluginInstall extends AbsDialog implements View.OnClickListener {

    public DialogTtsPluginInstall(Context mContext) {
        super(mContext, R.style.CommonDialog);
        // Stored before the window setup below, which reads it for the screen width, and later
        // cast to Activity in onClick.
        this.mContext = mContext;
        setContentView(R.layout.tts_plugin_install_layout);
        Window window = getWindow();
        if (window != null) {
            final View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // When the system bars come back, for example after a swipe from the screen edge, the
            // listener hides them again by resetting the full set of flags.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    // Sticky immersive mode needs API 19; older versions fall back to low-profile
                    // mode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }

                    //底部导航栏
                    uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    //全面屏
                    uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;

                    decorView.setSystemUiVisibility(uiOptions);
                }
            });
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = DeviceInfoUtils2.getScreenWidth(mContext);
            // The width is set to the full screen width in pixels so the bottom-anchored dialog
            // spans edge to edge.
            params.width = screenWidth;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.anima_dialog_bottom_in_out);
        }
        setProperty(1, 1);
    }

    @Override
    public void setListener() {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.download).setOnClickListener(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.close) {
            this.dismiss();
        } else if (i == R.id.download) {
            // The dialog is dismissed before the plugin screen is launched. The cast throws
            // ClassCastException if the dialog was built with a context that is not an Activity.
            dismiss();
            PersonPluginActivity.launch((Activity) mContext, "params_plugin_tts", 1001);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
