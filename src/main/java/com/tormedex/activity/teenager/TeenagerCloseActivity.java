/*
 * Checks a numeric password to leave teen mode. The Next button sends the entered code through
 * TeenModePresenter.closeTeenMode. The presenter reports back through onRequestSuccess, which this
 * activity implements as TeeModeView. On success the teen-mode preferences are reset, store data
 * is cleared and Main2Activity is launched. The Next button and the feedback link share one 500 ms
 * click throttle.
 */
package com.tormedex.activity.teenager;

import app.comic.select.TeeModeView;

import app.core.BookDbHelper;
import app.core.PrefsStore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.presenter.TeenModePresenter;

import app.config.AppState;

import com.tormedex.AppContext;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.TeeModeBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DzInputNumberView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget.ToastUtils;

public class TeenagerCloseActivity extends IssActivity implements TeeModeView {

    public static final String TAG = "TeenagerCloseActivity";

    private DianZhongCommonTitle mCommonTitle;
    private DzInputNumberView inputNumberView;
    private Button btnNext;
    private TeenModePresenter mPresenter;
    /**
     * Starts empty and is set only by onComplete, so a Next tap before any full code sends "".
     */
    private String inputPwd = "";
    /**
     * Shared by Next and the feedback link, so a tap on either within 500 ms of an accepted tap on
     * the other is ignored.
     */
    private long lastClickTime = 0l;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TeenagerCloseActivity.class);
        context.startActivity(intent);
        showActivity(context);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mCommonTitle = findViewById(R.id.commontitle);
        inputNumberView = findViewById(R.id.inputNumberView);
        btnNext = findViewById(R.id.btn_next);

        inputNumberView.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputNumberView.showKeyboard();
            }
        }, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tee_close);
        // The presenter is created with this activity as its view, so its results come back
        // through onRequestSuccess.
        mPresenter = new TeenModePresenter(this);
    }

    @Override
    public void setListener() {
        inputNumberView.setOnInputListener(new DzInputNumberView.InputListener() {
            @Override
            public void onChange(String code) {
                if (code.length() != inputNumberView.getCodeCount()) {
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void onComplete(String code) {
                inputNumberView.clearInput();
                inputPwd = code;
                btnNext.setEnabled(true);
            }
        });

        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long curClickTime = System.currentTimeMillis();
                // Only accepted taps update lastClickTime: taps at 1000 ms and 1400 ms give 400,
                // which is not above 500, so the second is dropped and lastClickTime stays 1000.
                if ((curClickTime - lastClickTime) > 500) {
                    lastClickTime = curClickTime;
                    closeTeenagerMode(inputPwd);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long curClickTime = System.currentTimeMillis();
                if ((curClickTime - lastClickTime) > 500) {
                    lastClickTime = curClickTime;
                    TeeFeedbackActivity.launch(getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    private void closeTeenagerMode(String pwd) {
        mPresenter.closeTeenMode(pwd);
    }

    @Override
    public void onRequestSuccess(int requestCode, TeeModeBean resultBean) {
        // The server message is shown whether or not the request succeeded.
        ToastUtils.showShortGravity(resultBean.msg);
        if (resultBean.success()) {
            // Teen mode is persisted as off with level 0 before the store is cleared and the main
            // screen is launched.
            PrefsStore.getInstance().setTeenagerMode(false);
            PrefsStore.getInstance().setTeenModeLevel(0);

            clearStoreInfo();

            // Resets the in-memory teen-mode timestamp to 0.
            AppState.lastTeenModeTime = 0L;
            Main2Activity.launch(this);
        }
    }

    //切换到普通模式，清除用户信息
    private void clearStoreInfo() {
        // Drops the in-memory store cache and deletes the saved store data under the fixed key
        // passed here.
        AppContext.setStoreCache(null);
        BookDbHelper.deleteStoreData(this, "258");
    }
}
