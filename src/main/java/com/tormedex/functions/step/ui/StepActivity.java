/*
 * Hosts the walking-reward page. launch lets a caller in only when the feature checks pass.
 * initView binds the child views, and initData reads the id extra and asks a StepPresenter built
 * with this activity to load data; setStepData and showStepInfo are the StepView callbacks that
 * fill the views. Step counting goes through the shared StepCounter: onStart checks the
 * activity-recognition permission and registers the counter, setListener adds a listener keyed by
 * getTagName that refreshes the top and today views, and onDestroy unregisters the counter and
 * removes that key. System permission results are forwarded to the listener held in
 * permissionResultListener.
 */
package com.tormedex.functions.step.ui;

import app.comic.select.StepView;

import app.config.AppState;
import app.core.AdDialogHelper;
import app.core.PrefsStore;
import app.core.StyleConfig;
import app.dialog.PermissionDialog;
import app.presenter.StepPresenter;
import app.step.StepCounter;
import app.step.StepListener;
import app.widget.ToastUtils;
import notify.NotificationHelper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.permission.PermissionHost;
import com.dz.lib.utils.permission.PermissionManager;
import com.dz.lib.utils.permission.PermissionResultListener;
import com.dz.lib.utils.permission.RequestPermissionComponent;
import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.StepDataInfo;
import com.tormedex.bean.StepInfo;
import com.tormedex.event.EventMessage;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.StepTopView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 走路赚钱活动页
 */
public class StepActivity extends AbsSkinActivity implements StepView, PermissionHost {

    /**
     * Set through setOnRequestPermissionsResultListener and handed each system permission result
     * in onRequestPermissionsResult; it stays null until something registers it.
     */
    public PermissionResultListener permissionResultListener;

    /**
     * Created lazily by the first check on Android 10 and later, then reused on later onStart
     * calls.
     */
    public PermissionManager permissionHelper;

    public DianZhongCommonTitle titleView;
    public StepTopView topView;
    public StepBannerView banner;
    public StepMiddleMarketingView middleMarketingView;
    public StepTodayDataView todayDataView;

    /**
     * Holds the last step info from setStepData or from a successful exchange; while it is null
     * the step listener does not refresh the views.
     */
    public StepInfo stepInfo;

    /**
     * Activity id from the id extra; an empty value ends the page in initData.
     */
    public String stepId;

    public StepPresenter presenter;

    /**
     * return 当前走路赚钱活动是否可用
     */
    public static boolean isStepAvailable() {
        // All three must hold: the step switch is on, a step config string is present and the
        // current style supports the page; if any one fails, launch shows the offline toast
        // instead.
        if (AppState.stepEnabled
                && !TextUtils.isEmpty(AppState.stepConfig)
                && StyleConfig.isStepSupported()) {
            return true;
        }
        return false;
    }

    /**
     * Reports the activity id to NotificationHelper and then resets it; setStepData calls this
     * once the page data has arrived.
     */
    public static void loadStepData(String activityId) {
        NotificationHelper.getInstance().onEvent(activityId);
        NotificationHelper.getInstance().reset();
    }

    /**
     * The id passed here becomes the id extra that initData requires, so a null or empty stepId
     * opens the page only for it to finish at once.
     */
    public static void launch(Context context, String stepId) {

        if (isStepAvailable()) {
            Intent intent = new Intent(context, StepActivity.class);
            intent.putExtra("id", stepId);
            context.startActivity(intent);

            IssActivity.showActivity(context);
        } else {
            ToastUtils.showShortGravity("当前活动已下线，欢迎关注其他活动");
        }
    }

    @Override
    public int getMaxSize() {
        return 1;
    }

    @Override
    public String getTagName() {
        // The class name is the key for this page's StepCounter listener, so the add in
        // setListener and the removal in onDestroy refer to the same entry.
        return StepActivity.class.getName();
    }

    @Override
    public void initData() {
        // Relies on initView having bound topView already, since the presenter is handed to it
        // right away.
        presenter = new StepPresenter(this);

        topView.setStepPresenter(presenter);

        Intent intent = getIntent();
        // Without an intent or an id there is nothing to load, so the page closes before any
        // request is made.
        if (intent == null) {
            finish();
            return;
        }

        stepId = intent.getStringExtra("id");

        if (TextUtils.isEmpty(stepId)) {
            finish();
            return;
        }

        presenter.loadStepData(stepId);
    }

    @Override
    public void initView() {

        titleView = findViewById(R.id.titleView);

        middleMarketingView = findViewById(R.id.middle_marketing_view);

        todayDataView = findViewById(R.id.today_data_view);

        banner = findViewById(R.id.banner);

        topView = findViewById(R.id.top_view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.step_activity_layout);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops counting and drops this page's listener; the tag must match the one used in
        // setListener or the listener stays registered.
        StepCounter.getInstance().unregister();
        StepCounter.getInstance().removeListener(getTagName());
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 生命周期回调，开始检查是否拥有活动识别权限
     */
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from another screen re-checks the permission and
        // registers the counter again when it is allowed.
        checkActivityRecognitionPermission();
    }

    @Override
    public void setListener() {
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        StepCounter.getInstance().addListener(getTagName(), new StepListener() {
            @Override
            public void onStepChanged() {

                ALog.debug("StepActivity:setReferenceListener:onSensorReference:realNum:" + PrefsStore.getInstance().getStepCountRealNum());

                // Step events can arrive before setStepData, and until stepInfo exists the views
                // are left alone. The count shown is read from PrefsStore, not taken from the
                // event.
                if (stepInfo != null) {
                    topView.updateSteps(PrefsStore.getInstance().getStepCountRealNum(), stepInfo);
                    todayDataView.bindData(PrefsStore.getInstance().getStepCountRealNum());
                }
            }
        });
    }

    public final void checkActivityRecognitionPermission() {
        // Below Android 10 no runtime permission applies, so counting starts at once. From Android
        // 10 on, a granted permission starts counting, an earlier denial shows the dialog, and
        // otherwise the system request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Android 9 及以下不需要运行时权限
            StepCounter.getInstance().register();
            return;
        }
        if (permissionHelper == null) {
            permissionHelper = new PermissionManager();
        }
        if (!permissionHelper.checkPermissions(Manifest.permission.ACTIVITY_RECOGNITION)) {
            // 权限未授予
            if (permissionHelper.wasDenied(Manifest.permission.ACTIVITY_RECOGNITION)) {
                showStepPermissionDialog();
                return;
            }
            // 请求权限
            requestActivityRecognition();
        } else {
            // 权限已授予，开始计步
            StepCounter.getInstance().register();
        }
    }

    public final void requestActivityRecognition() {
        // Uses this activity as the PermissionHost, so the result comes back through
        // onRequestPermissionsResult and the registered listener; a denial shows a toast and
        // closes the page.
        RequestPermissionComponent permissionComponent = new RequestPermissionComponent(this);
        permissionComponent.requestPermission(this, 5, "走用于读取运动步数、兑换奖励", new PermissionManager.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // 权限已授予，开始计步
                StepCounter.getInstance().register();
            }

            @Override
            public void onPermissionDenied() {
                ToastUtils.showShortGravity("使用走路赚钱功能，需开启活动识别权限");
                finish();
            }
        });
    }

    public final void showStepPermissionDialog() {
        PermissionDialog dialog = new PermissionDialog(this);
        // The dialog's confirm action only explains why the permission is needed and closes the
        // page; it does not request the permission again.
        dialog.setConfirmListener(new PermissionDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ToastUtils.showShortGravity("走路赚钱功能需要读取步数权限才能使用");
                finish();
            }
        });
        dialog.updateTexts(100);
        dialog.show();
    }

    @Override
    public void setStepData(StepDataInfo stepDataInfo) {
        if (stepDataInfo == null) {
            return;
        }
        // Storing stepInfo here also lets the step listener begin updating the views.
        stepInfo = stepDataInfo.stepInfo;

        // The top view and the today view are both drawn from the same stored real step count.
        float stepCount = PrefsStore.getInstance().getStepCountRealNum();
        topView.setActId(stepDataInfo.actId, stepDataInfo.ruleUrl);
        topView.updateSteps(stepCount, stepInfo);
        middleMarketingView.bindCells(stepDataInfo.operate);
        todayDataView.bindData(stepCount);
        banner.setBanners(stepDataInfo.banners);
        loadStepData(stepId);
    }

    @Override
    public void showStepInfo(StepInfo stepInfo, String click) {
        // A null result or an unsuccessful exchange shows the server message when there is one, or
        // a default failure text, and keeps the previous stepInfo.
        if (stepInfo == null
                || !stepInfo.isExchangeSuccess()) {
            ToastUtils.showShortGravity(stepInfo == null || TextUtils.isEmpty(stepInfo.exchangeMsg) ? "兑换失败，请稍候重试" : stepInfo.exchangeMsg);
            return;
        } else {
            float stepCount = PrefsStore.getInstance().getStepCountRealNum();
            this.stepInfo = stepInfo;
            topView.updateSteps(stepCount, this.stepInfo);
            // When AdDialogHelper.canShowAd returns false, the reward is announced only by a toast
            // with the voucher count; when it returns true, no toast is shown here.
            if (!AdDialogHelper.canShowAd(this, click, this.stepInfo.voucher, this.stepInfo.rewardVideoVoucher)) {
                ToastUtils.showShortGravity(String.format("成功兑换 %d 看点", this.stepInfo.voucher));
            }
        }
    }

    @Override
    public void setOnRequestPermissionsResultListener(PermissionResultListener listener) {
        this.permissionResultListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the base handling; with no listener set, only the superclass sees the
        // result.
        if (permissionResultListener != null) {
            permissionResultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
