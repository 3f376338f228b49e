/*
 * Shows a one-tap guide dialog and keeps the global AppContext.isGuideShowing flag in step with
 * it: show sets the flag and dismiss clears it. Tapping guideLayout dismisses the dialog.
 */
package com.tormedex.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tormedex.AppContext;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 用户引导页
 */
public class DialogFreeUserGuide extends AbsDialog implements View.OnClickListener {
    public RelativeLayout guideLayout;

    /**
     * 构造函数
     *
     * @param context context
     */
    public DialogFreeUserGuide(Context context) {
        super(context, 2131821374);
        setContentView(2131493103);

        setProperty(1, 1);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss, so every dismiss path, including the guide tap, resets the
        // global flag.
        AppContext.isGuideShowing = false;
    }

    @Override
    public void initView() {
        guideLayout = findViewById(2131298142);
    }

    @Override
    public void initData() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only records the click for tracking. setListener attaches its own anonymous listener to
        // guideLayout rather than this one.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show returns.
        AppContext.isGuideShowing = true;
    }
}
