/*
 * Shows a fixed layout under a common title whose back button closes the screen, and builds a
 * loading dialog during view setup. launch starts it from an Activity and then calls
 * IssActivity.showActivity on that caller.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormedex.AbsSkinActivity;
import com.tormedex.R;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.view.DianZhongCommonTitle;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 在线客服
 *
 */
public class PersonKFOnLineActivity extends AbsSkinActivity {

    private static final String TAG = "PersonKFOnLineActivity";


    private DianZhongCommonTitle mCommonTitle;


    /**
     * launch
     *
     * @param context context
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, PersonKFOnLineActivity.class);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personkfonline);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        mCommonTitle = findViewById(R.id.view_title);
        // dialogLoading is not declared in this class, so it comes from the superclass; it is
        // created here, after the views are bound, using the standard loading-data message.
        dialogLoading = new DialogLoading(getContext());
        dialogLoading.setMessage(getString(R.string.message_hint_loadingdata));
    }

    @Override
    public void setListener() {
        super.setListener();
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back arrow closes the screen directly, without the ReaderLauncher exit step
                // that CouponActivity runs.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Only forwards to the superclass; onDestroy below does the same.
     */
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * Supplies the context the loading dialog is built with, returning getActivity() rather than
     * this.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }
}
