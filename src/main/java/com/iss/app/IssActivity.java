package com.iss.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tormedex.R;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

import app.core.StatisticsHelper;
import app.ui.BaseUI;
import app.widget.ToastUtils;

/**
 * Activity基类：setContentView 之后依次调用 initView、initData、setListener；管理沉浸式状态栏、
 * EventBus 注册和加载对话框。
 */
public abstract class IssActivity extends AppCompatActivity implements BaseUI {

    /**
     * Live instances, oldest first, so that getMaxSize can close the oldest copies of a page.
     */
    private static final List<IssActivity> LIVE = new ArrayList<>();

    public ImmersionBar immersionBar;
    public DialogLoading dialogLoading;

    /**
     * Hears the result of a QQ share started from this page.
     */
    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            showMessage("分享成功");
        }

        @Override
        public void onError(UiError error) {
            showMessage("分享失败");
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Called by launchers right after startActivity, with the launching context.
     */
    public static void showActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needImmersionBar()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.fitsSystemWindows(isFitsSystemWindows()).statusBarColor(getStatusBarColor())
                    .statusBarDarkFont(isStatusBarDarkFont()).init();
        }
        EventBusUtils.register(this);
        int same = 0;
        for (IssActivity a : LIVE) {
            same += a.getClass() == getClass() ? 1 : 0;
        }
        for (int i = 0; same >= getMaxSize() && i < LIVE.size(); i++) {
            if (LIVE.get(i).getClass() == getClass()) {
                LIVE.get(i).finish();
                same--;
            }
        }
        LIVE.add(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        doInit();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        doInit();
    }

    /**
     * Runs the page's hooks once its content is set; pages with their own order override it.
     */
    public void doInit() {
        initView();
        initData();
        setListener();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void setListener() {
    }

    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isCustomPv()) {
            StatisticsHelper.logActivityStart(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isCustomPv()) {
            StatisticsHelper.logActivityEnd(this);
        }
    }

    @Override
    public void onDestroy() {
        LIVE.remove(this);
        EventBusUtils.unregister(this);
        dissMissDialog();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Finishes without this class's exit transition, so the caller can set its own.
     */
    public void finishNoAnim() {
        super.finish();
    }

    /**
     * Finishes with no transition at all.
     */
    public void finshNoSystemAnim() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public void onEventMainThread(EventMessage event) {
    }

    public ImmersionBar getImmersionBar() {
        return immersionBar;
    }

    public boolean needImmersionBar() {
        return true;
    }

    public int getStatusBarColor() {
        return R.color.white;
    }

    public boolean isFitsSystemWindows() {
        return true;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * True when the page reports its own page views; otherwise onResume/onPause report them.
     */
    public boolean isCustomPv() {
        return false;
    }

    public boolean isTargetPage() {
        return false;
    }

    /**
     * How many instances of this page may be open at once; onCreate closes the oldest beyond it.
     */
    public int getMaxSize() {
        return Integer.MAX_VALUE;
    }

    /**
     * Page id, page source and web fields that ReportHelper adds to reports; pages that have them override these.
     */
    public String getPI() {
        return "";
    }

    public String getPS() {
        return "";
    }

    public String getWebId() {
        return "";
    }

    public String getWebInfo() {
        return "";
    }

    public String getWebType() {
        return "";
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public void showMessage(int resId) {
        ToastUtils.showShortRes(resId);
    }

    public void showMessage(String msg) {
        ToastUtils.showShortGravity(msg);
    }

    public void showDialog() {
        showDialogByType(0);
    }

    public void showDialog(CharSequence msg) {
        showDialogByType(0, msg);
    }

    public void showDialogByType(int type) {
        showDialogByType(type, null);
    }

    /**
     * Shows the loading dialog: type 1 over a dimmed background, type 2 with no dim, else the plain one.
     */
    public void showDialogByType(int type, CharSequence msg) {
        if (isFinishing()) {
            return;
        }
        if (dialogLoading == null) {
            dialogLoading = new DialogLoading(this);
        }
        if (!TextUtils.isEmpty(msg)) {
            dialogLoading.setMessage(msg);
        }
        if (type == 1) {
            dialogLoading.showWithDimBackground();
        } else if (type == 2) {
            dialogLoading.showWithoutDim();
        } else {
            dialogLoading.show();
        }
    }

    public void dissMissDialog() {
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }
}
