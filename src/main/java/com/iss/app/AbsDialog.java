/*
 * A Dialog base class that ties subclass setup to content loading: each setContentView overload
 * sets the content and then calls initView, initData and setListener in that order. show and
 * dismiss catch any Exception from the platform call and log it through ALog instead of throwing.
 * The two setProperty methods resize the window after it exists, and in eye mode they switch its
 * type to an attached dialog. mContext keeps the constructing context for the ReaderActivity check
 * in the two-argument form.
 */
package com.iss.app;

import app.config.AppState;
import app.core.DeviceInfoUtils2;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.reader.ReaderActivity;

/**
 * Dialog基类
 */
public abstract class AbsDialog extends Dialog {

    /**
     * Every constructor sets this to the same context it passes to Dialog; setProperty(int, int)
     * reads it to test for a ReaderActivity.
     */
    public Context mContext;

    public AbsDialog(Context context) {
        super(context);
        mContext = context;
    }

    public AbsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public AbsDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    @Override
    public void setContentView(View view) {
        // The content is attached before the hooks run, so initView can look up child views of the
        // new layout.
        super.setContentView(view);
        initView();
        initData();
        setListener();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initData();
        setListener();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initView();
        initData();
        setListener();
    }


    public boolean canShow() {
        return false;
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void setListener();

    /**
     * 设置dialog属性
     */
    public void setProperty() {
        Window window = getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        if (AppState.isEyeMode()) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        }
        // Zero is treated as a failed read and replaced by 18dp. Example: on a 1920px-tall display
        // with a 54px status bar, params.height = (1920 - 54) * 1 = 1866, while the width takes
        // the full display width.
        int statusBarHeight = DeviceInfoUtils2.getStatusBarHeightReflect(getContext());
        if (statusBarHeight == 0) {//获取不到状态栏高度，默认给一个断高度
            statusBarHeight = DensityUtils.dpToPx(getContext(), 18);
        }
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        params.height = (d.getHeight() - statusBarHeight) * 1;
        params.width = d.getWidth() * 1;

        window.setAttributes(params);
    }

    public void setProperty(int currHeightScale, int currWidthScale) {
        Window window = getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        if (AppState.isEyeMode()) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        }
        if (mContext instanceof ReaderActivity) {
            ReaderActivity readerActivity = (ReaderActivity) mContext;
            int flag = readerActivity.getWindow().getAttributes().flags;

            // True when the FLAG_FULLSCREEN bit is clear in the reader window's flags.
            if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                int statusBarHeight = DeviceInfoUtils2.getStatusBarHeightReflect(getContext());
                if (statusBarHeight == 0) {//获取不到状态栏高度，默认给一个断高度
                    statusBarHeight = DensityUtils.dpToPx(getContext(), 18);
                }
            }

        }
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // The height fills the window. The width is the full display width.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = d.getWidth() * 1;

        window.setAttributes(params);
    }

    @Override
    public void show() {
        // Any Exception from showing is logged and swallowed, so callers get no signal that the
        // dialog did not appear.
        try {
            super.show();
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

}
