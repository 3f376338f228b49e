/*
 * Shows the status of two runtime permissions, writing external storage and reading phone state,
 * each in its own PersonYsView row, under a title whose back button closes the screen. The status
 * is read again in every onResume, so a change made outside the app, such as in system settings,
 * shows up when the user returns. onResume depends on initView having already bound both rows.
 */
package com.tormedex.activity.person;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dz.lib.utils.permission.PermissionManager;
import com.tormedex.AbsSkinActivity;
import com.tormedex.R;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.person.PersonYsView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 隐私设置页面
 *
 */
public class PersonYsszActivity extends AbsSkinActivity {

    private static final String TAG = "PersonYsszActivity";

    private DianZhongCommonTitle mCommonTitle;
    /**
     * Created lazily on the first resume and reused on later ones.
     */
    private PermissionManager permissionUtils;
    private PersonYsView viewNative;
    private PersonYsView viewPhone;


    /**
     * launch
     *
     * @param context context
     */
    public static void launch(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonYsszActivity.class);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personyssz);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        mCommonTitle = findViewById(R.id.view_title);
        viewNative = findViewById(R.id.view_yssz_native);
        viewPhone = findViewById(R.id.view_yssz_phone);
    }

    @Override
    public void setListener() {
        super.setListener();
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

    @Override
    public void onResume() {
        super.onResume();
        if (permissionUtils == null) {
            permissionUtils = new PermissionManager();
        }
        // Each row receives the true or false result of checkPermissions for one permission. This
        // screen only checks these permissions and never requests them.
        boolean nativesuess = permissionUtils.checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewNative.setOperTextStatus(nativesuess);
        boolean sucess = permissionUtils.checkPermissions(Manifest.permission.READ_PHONE_STATE);
        viewPhone.setOperTextStatus(sucess);
    }
}
