/*
 * Shows a tip in the reader that opens a ReaderLoginDialog when tapped and logs the tap.
 * setActivity supplies the book id and source page passed to each new dialog, plus the activity
 * whose immersion bar is restored when the dialog closes. It therefore has to be called before the
 * tip can be tapped, or the dialog receives null values.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.StatisticsManager;

import com.tormedex.R;
import com.tormedex.dialog.ReaderLoginDialog;
import com.gyf.barlibrary.BarHide;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class ReaderLoginTipView extends LinearLayout {

    public ReaderLoginDialog loginDialog;
    public String bookId;
    public String sourcePage;
    public IssActivity activity;

    public ReaderLoginTipView(@NonNull Context context) {
        this(context, null);
    }

    public ReaderLoginTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderLoginTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_reader_login_tip, this, true);

        // Every tap builds a new dialog from the current bookId and sourcePage, replacing the
        // previous loginDialog reference.
        this.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                loginDialog = new ReaderLoginDialog(getContext(), bookId, sourcePage);
                loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //dialog消失再次设置全屏
                        if (activity != null) {
                            // Hides the status bar again with light content once the dialog
                            // closes; with no activity set, nothing is restored.
                            activity.getImmersionBar()
                                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                                    .statusBarDarkFont(false)
                                    .init();
                        }
                    }
                });

                loginDialog.show();
                reportTip();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Logs one click_tip event under reader_login_tip each time the dialog is shown.
     */
    public final void reportTip() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "click_tip");
        StatisticsManager.getInstance().logEvent("reader_login_tip", map, "");
    }

    public void setActivity(IssActivity activity, String bookId, String sourcePage) {
        this.activity = activity;
        this.bookId = bookId;
        this.sourcePage = sourcePage;
    }
}
