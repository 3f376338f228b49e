/*
 * Static help page that shows support text filled in with the user id, the app label and the
 * device id. Its title back button closes the page. The teen-mode password gate opens it through
 * its feedback link.
 */
package com.tormedex.activity.teenager;

import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormedex.view.DianZhongCommonTitle;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 客服反馈页面
 */
public class TeeFeedbackActivity extends IssActivity {
    public static final String TAG = "TeeFeedbackActivity";
    private DianZhongCommonTitle mCommonTitle;
    private TextView tvContent;


    public static void launch(Context context) {
        Intent intent = new Intent(context, TeeFeedbackActivity.class);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    /**
     * There is nothing to load here, because initView builds all the content.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mCommonTitle = findViewById(R.id.titleview);
        tvContent = findViewById(R.id.tvContent);

        String uid = PrefsStore.getInstance().getUserId();
        String appName = DeviceInfoUtils2.getAppLabel(getContext());
        String deviceId = DeviceInfoUtils2.getDeviceUid();
        // The format string takes four values in this order: the user id, the app name, the app
        // name again, and the device id. The string resource must have the same number of
        // placeholders in the same order.
        tvContent.setText(String.format(getString(R.string.tee_feedback), uid, appName, appName, deviceId));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_tee_feedback);
    }

    @Override
    public void setListener() {
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
