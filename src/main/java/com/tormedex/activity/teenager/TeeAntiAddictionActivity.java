/*
 * Gate page that asks for the teen-mode password before use can continue. Entering a complete code
 * enables the next button, which sends the code to TeenModePresenter.closeTeenMode.
 * onRequestSuccess then either grants 40 more minutes and closes the page, or clears the input and
 * shows the server message. Back presses go to AppExitHelper.exit instead of the default
 * behaviour, and a feedback link opens the support page.
 */
package com.tormedex.activity.teenager;

import app.comic.select.TeeModeView;

import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import core.AppExitHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.presenter.TeenModePresenter;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.TeeModeBean;
import com.tormedex.view.DzInputNumberView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget.ToastUtils;

/**
 * 防沉迷页面
 */
public class TeeAntiAddictionActivity extends IssActivity implements TeeModeView {
    public static final String TAG = "TeeAntiAddictionActivity";
    private TextView tvContent;
    private DzInputNumberView inputNumberView;
    private Button btnNext;
    private TeenModePresenter mPresenter;
    /**
     * The last complete code received from onComplete; it stays empty until the user finishes
     * typing one.
     */
    private String inputPwd = "";
    /**
     * The time of the last accepted tap; the next button and the feedback link share it as one 500
     * ms throttle.
     */
    private long lastClickTime = 0L;


    public static void launch(Context context) {
        Intent intent = new Intent(context, TeeAntiAddictionActivity.class);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_tee_anti_addiction);
        mPresenter = new TeenModePresenter(this);
    }

    @Override
    public void initData() {
        String appName = DeviceInfoUtils2.getAppLabel(getContext());
        // tvContent is found in initView, so this needs initView to have run first. The app label
        // is inserted into the tip text.
        tvContent.setText(String.format(getString(R.string.tee_anti_addiction_tip), appName));
    }

    @Override
    public void initView() {
        tvContent = findViewById(R.id.tvContent);
        inputNumberView = findViewById(R.id.inputNumberView);
        btnNext = findViewById(R.id.btnNext);
        inputNumberView.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputNumberView.showKeyboard();
            }
        }, 100);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back is handled entirely by AppExitHelper.
        AppExitHelper.getInstance().exit(this);
    }

    @Override
    public void setListener() {
        inputNumberView.setOnInputListener(new DzInputNumberView.InputListener() {
            @Override
            public void onChange(String content) {
                // Any edit that leaves fewer or more than getCodeCount characters disables the
                // button; only onComplete turns it back on.
                if (content.length() != inputNumberView.getCodeCount()) {
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void onComplete(String content) {
                inputNumberView.hideKeyboard();
                inputPwd = content;
                btnNext.setEnabled(true);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // Taps within 500 ms of the last accepted one, on this button or the feedback
                // link, are dropped. For example, taps at 1000 ms and 1400 ms give one check.
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    verifyTeenagerModePwd(inputPwd);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        findViewById(R.id.tvFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    TeeFeedbackActivity.launch(getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onRequestSuccess(int action, TeeModeBean bean) {
        // The action code is not checked. On success, 40 * 60 = 2400 seconds of usable time and a
        // deadline are stored, and the gate closes. On failure, the input is emptied so the user
        // can try again.
        if (bean.success()) {
            ToastUtils.showShortGravity("可继续使用40分钟");
            PrefsStore.getInstance().setTeenagerNightUsableTime(40 * 60);//可用时长设置（秒）
            PrefsStore.getInstance().setTeenagerNightDeadline();
            ALog.info("青少年模式 防沉迷密码输入成功，剩余可用时间 2400s");
            finish();
        } else {
            inputNumberView.clearInput();
            ToastUtils.showShortGravity(bean.msg);
        }
    }

    private void verifyTeenagerModePwd(String clearPwd) {
        mPresenter.closeTeenMode(clearPwd);
    }
}
