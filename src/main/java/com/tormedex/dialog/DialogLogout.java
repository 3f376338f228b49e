/*
 * Shows an AlertDialog for deleting an account, in one of two modes chosen by type. Type 2 hides
 * the cancel and confirm pair and shows the single successConfirm button with fixed success text.
 * Any other type keeps the layout's pair. Confirm opens LogoutGiveUpActivity with userId as an
 * extra and then dismisses. Back presses and outside touches do not cancel the dialog, so only the
 * buttons close it.
 */
package com.tormedex.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.LogoutGiveUpActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 注销账号的 dialog
 */
public class DialogLogout extends AlertDialog {
    private LinearLayout buttonPairLayout;
    private TextView title;
    private TextView content;
    private Button cancel;
    private Button confirm;
    private Button successConfirm;
    private String userId;
    /**
     * Comes from casting the constructor's context, so a non-Activity context throws
     * ClassCastException.
     */
    private Activity mActivity;
    /**
     * Defaults to 1. Only the value 2 changes the layout, in init.
     */
    private int type = 1;

    public DialogLogout(Context context) {
        super(context);
        mActivity = (Activity) context;
    }

    /**
     * Only this constructor sets userId. With the others it stays null and confirm passes a null
     * extra.
     */
    public DialogLogout(Context context, String userId) {
        super(context);
        mActivity = (Activity) context;
        this.userId = userId;
    }

    public DialogLogout(Context context, int type) {
        super(context);
        mActivity = (Activity) context;
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views exist only after setContentView, so init must run after it, and setClick after
        // init, since setClick uses the buttons.
        super.onCreate(savedInstanceState);
        setContentView(2131493106);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        init();
        setClick();
    }

    private void init() {
        title = findViewById(2131299255);
        content = findViewById(2131298978);
        cancel = findViewById(2131296515);
        confirm = findViewById(2131296646);
        successConfirm = findViewById(2131296647);
        buttonPairLayout = findViewById(2131298941);

        // Hides the cancel and confirm pair and shows successConfirm with fixed success text.
        if (type == 2) {
            buttonPairLayout.setVisibility(View.GONE);
            successConfirm.setVisibility(View.VISIBLE);
            title.setText("帐号注销成功");
            content.setText("您的帐号已成功注销,请重新登录");
        }
    }

    private void setClick() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent logoutGiveUpIntent = new Intent(mActivity, LogoutGiveUpActivity.class);
                logoutGiveUpIntent.putExtra("userId", userId);
                // Starts the next activity before dismissing, so the dialog closes only after the
                // launch call returns.
                mActivity.startActivity(logoutGiveUpIntent);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        successConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Only delegates to AlertDialog.
        super.setOnDismissListener(onDismissListener);
    }

}
