/*
 * Collects a numeric password from a code-entry view and forwards it to TeeConfirmPwdActivity.
 * Nothing is forwarded until the user taps Next. The input listener keeps the latest full code in
 * inputCode and turns the Next button on or off, and Next only reads that field. The views are
 * looked up in initView, so the layout set in onCreate must already be in place, and setListener
 * needs those fields assigned.
 */
package com.tormedex.activity.teenager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DzInputNumberView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TeeInputPwdActivity extends IssActivity {

    public static final String TAG = "TeeInputPwdActivity";
    private DianZhongCommonTitle mCommonTitle;
    private DzInputNumberView inputNumberView;
    private Button btnNext;

    /**
     * Holds the last full code reported by onComplete and is what Next forwards; it stays null
     * until a full code has been entered.
     */
    private String inputCode;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TeeInputPwdActivity.class);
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

        // Opening the keyboard is deferred by 100 ms on the view's message queue instead of being
        // called inline while the views are being set up.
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
        setContentView(R.layout.activity_tee_input_pwd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard covers a resume that happens while inputNumberView is still unassigned.
        if (inputNumberView != null) {
            inputNumberView.refresh();
        }
    }

    @Override
    public void setListener() {
        inputNumberView.setOnInputListener(new DzInputNumberView.InputListener() {
            @Override
            public void onChange(String code) {
                // Any length other than the configured count, e.g. 3 digits of a 4-digit code,
                // disables Next; a full-length change leaves the button to onComplete.
                if (code.length() != inputNumberView.getCodeCount()) {
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void onComplete(String code) {
                // The view is cleared, but the code is kept in inputCode so Next can still forward
                // it.
                inputNumberView.clearInput();
                inputCode = code;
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
                // This screen is not finished here, so it remains beneath the confirm screen on
                // the back stack.
                TeeConfirmPwdActivity.launch(getContext(), inputCode);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public String getTagName() {
        return TAG;
    }

}
