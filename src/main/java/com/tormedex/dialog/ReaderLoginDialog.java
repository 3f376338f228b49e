/*
 * Shows a centered prompt asking the reader to log in, with an award amount read from preferences.
 * initView must run before initData and setListener, since both use the views it looks up. A click
 * on the login view opens LoginActivity with loginFrom and loginSource and logs a click_login
 * event; a click on the close view logs dialog_cancel. Either click then dismisses the dialog.
 */
package com.tormedex.dialog;

import app.core.PrefsStore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.activity.LoginActivity;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.analytics.StatisticsManager;

public class ReaderLoginDialog extends AbsDialog implements View.OnClickListener {

    public String loginFrom;

    public String loginSource;
    public ImageView closeButton;
    public TextView awardText;
    public TextView loginButton;

    /**
     * Leaves loginFrom and loginSource null, so a later login click passes nulls to
     * LoginActivity.launch.
     */
    public ReaderLoginDialog(Context context) {
        super(context, R.style.date_picker_dlg);
        setContentView(R.layout.dialog_reader_login);

        adjustWindow();
    }

    public ReaderLoginDialog(Context context, String loginFrom, String loginSource) {
        super(context, R.style.date_picker_dlg);
        this.setContentView(R.layout.dialog_reader_login);
        this.loginFrom = loginFrom;
        this.loginSource = loginSource;

        adjustWindow();
    }

    /**
     * Sizes the window to its content and centers it. When there is no window it returns early and
     * keeps the theme's layout.
     */
    public final void adjustWindow() {
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    @Override
    public void initData() {
        // The first call stops the back key from closing the dialog and the second stops outside
        // taps, so only the two registered views close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Appending an empty string turns the int into text; passing the int alone would pick the
        // setText overload that takes a string resource id.
        awardText.setText(PrefsStore.getInstance().getInt("dz.login.phone.award") + "");
    }

    @Override
    public void setListener() {
        closeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        closeButton = findViewById(R.id.img_close);
        awardText = findViewById(R.id.tv_award);
        loginButton = findViewById(R.id.tv_login);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_login) {
            LoginActivity.launch(getContext(), loginFrom, loginSource);
            trackLogin();
        } else if (i == R.id.img_close) {
            trackCancel();
        }

        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Both tracking methods log the same event name and differ only in the type value.
     */
    public final void trackLogin() {
        HashMap<String, String> hashOld = new HashMap<>();
        hashOld.put("type", "click_login");
        StatisticsManager.getInstance().logEvent("reader_login_tip", hashOld, "");
    }

    public final void trackCancel() {
        HashMap<String, String> hashOld = new HashMap<>();
        hashOld.put("type", "dialog_cancel");
        StatisticsManager.getInstance().logEvent("reader_login_tip", hashOld, "");
    }
}
