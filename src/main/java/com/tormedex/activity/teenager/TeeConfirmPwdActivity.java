/*
 * Second step of turning on teen mode: the user re-enters the password chosen on the previous
 * page, which arrives as the pwd extra. When both entries match, TeenModePresenter.openTeenMode is
 * called. A successful reply sets the teen-mode flag, imports the built-in books, clears cached
 * store data and ad settings, and opens TeenagerActivity. A mismatch clears the input and reopens
 * the keyboard; a failed reply has no branch and changes nothing on screen.
 */
package com.tormedex.activity.teenager;

import app.comic.select.TeeModeView;

import app.cloud.AppLogger;

import app.core.BookDbHelper;
import app.core.PrefsStore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.presenter.TeenModePresenter;

import com.dz.ad.AdManagerImpl;
import com.tormedex.AppContext;
import com.tormedex.bean.TeeModeBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DzInputNumberView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget.ToastUtils;

/**
 * 青少年模式确认密码
 */
public class TeeConfirmPwdActivity extends IssActivity implements TeeModeView {
    public static final String TAG = "TeeInputPwdActivity";
    private DianZhongCommonTitle mCommonTitle;
    private DzInputNumberView inputNumberView;
    private Button btnNext;
    private TeenModePresenter mPresenter;
    /**
     * firstInput is the password from the previous page; secondInput is the last complete code
     * typed here.
     */
    private String firstInput = "";
    private String secondInput = "";

    /**
     * The time of the last accepted tap on the next button, used for the 500 ms throttle.
     */
    private long lastClickTime = 0L;

    public static void launch(Context context, String pwd) {
        Intent intent = new Intent(context, TeeConfirmPwdActivity.class);
        intent.putExtra("pwd", pwd);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_tee_confirm_pwd);
        mPresenter = new TeenModePresenter(this);
    }

    @Override
    public void initData() {
        // Reads the password that launch put in the pwd extra.
        if (getIntent() != null) {
            firstInput = getIntent().getStringExtra("pwd");
        }
    }

    @Override
    public void initView() {
        mCommonTitle = findViewById(R.id.titleview);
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
    public void setListener() {
        inputNumberView.setOnInputListener(new DzInputNumberView.InputListener() {
            @Override
            public void onChange(String content) {
                // A code shorter or longer than getCodeCount disables the button until onComplete
                // enables it again.
                if (content.length() != inputNumberView.getCodeCount()) {
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void onComplete(String content) {
                inputNumberView.hideKeyboard();
                secondInput = content;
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
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    // Compares the two entries as plain strings. For example, 1234 followed by
                    // 1243 shows the mismatch toast, clears the boxes and reopens the keyboard
                    // without calling the presenter.
                    if (firstInput.equals(secondInput)) {
                        openTeenagerMode(secondInput);
                    } else {
                        ToastUtils.showShortGravity("两次密码不一致，请重新输入");
                        inputNumberView.clearInput();
                        inputNumberView.showKeyboard();
                    }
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
        // Steps run in this order: the flag is stored, built-in books are imported, the store and
        // ad caches are cleared, and TeenagerActivity is opened last.
        if (bean.success()) {
            ToastUtils.showShortGravity(bean.msg);
            PrefsStore.getInstance().setTeenagerMode(true);
            initInnerBook();
            clearStoreInfo();
            clearAdInfo();
            TeenagerActivity.launch(this);
        }
    }


    /**
     * Clears the ad state held by AdManagerImpl and resets the stored free-ad config to an empty
     * string.
     */
    private void clearAdInfo() {
        AdManagerImpl.getInstance().clearAdInfo();
        PrefsStore.getInstance().setFreeAdConfig("");
    }

    /**
     * Drops the in-memory store cache and deletes the store rows saved in the database under the
     * key passed here.
     */
    private void clearStoreInfo() {
        AppContext.setStoreCache(null);//清除缓存首页数据
        //清除store数据库存储的数据
        BookDbHelper.deleteStoreData(this, "258");
    }

    private void initInnerBook() {
        //导入内置书集
        AppLogger.getInstance().initInnerBooks();
    }


    private void openTeenagerMode(String clearPwd) {
        mPresenter.openTeenMode(clearPwd);
    }

}
