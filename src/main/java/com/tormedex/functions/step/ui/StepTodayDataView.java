/*
 * Shows today's figures derived from a step count: bindData turns the count into an amount, an
 * hours-and-minutes pair and the stored read time, each as text. A tap on the click area calls
 * ActionRouter's openSign unless PrefsStore reports the task completed.
 */
package com.tormedex.functions.step.ui;

import app.config.AppState;
import app.core.PrefsStore;
import app.jsbridge.ActionRouter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.NumberFormat;

/**
 * 走路赚钱页面我的今日数据独立组件
 */
public class StepTodayDataView extends LinearLayout implements View.OnClickListener {

    public LinearLayout clickArea;

    public TextView moneyText;

    public TextView hoursText;

    public TextView minutesText;

    public TextView durationText;

    public StepTodayDataView(Context context) {
        super(context);
        init(context);
    }

    public StepTodayDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public StepTodayDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public final void init(Context context) {
        initView();

        initData();

        bindClickListener();
    }

    public final void bindClickListener() {
        clickArea.setOnClickListener(this);
    }

    public final void initData() {
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.step_today_data_view_layout, this);
        moneyText = findViewById(R.id.money_text);
        hoursText = findViewById(R.id.hours_text);
        minutesText = findViewById(R.id.minutes_text);
        durationText = findViewById(R.id.duration_text);

        clickArea = findViewById(R.id.click_area);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == clickArea) {
            handleAreaClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void handleAreaClick() {
        // Only an unfinished task leads anywhere; once the task is completed, the tap is only
        // tracked.
        if (!PrefsStore.initInstance(getContext()).isTaskCompleted()) {
            ActionRouter.getInstance().openSign(getContext());
        }
    }

    /**
     * 绑定数据
     */
    public void bindData(float stepCount) {
        moneyText.setText(formatMoney(stepCount));
        hoursText.setText(formatHours(stepCount));
        minutesText.setText(formatMinutes(stepCount));
        durationText.setText(getReadTimeText());
    }

    private String getReadTimeText() {
        // Divides the stored read time by 60000 and pads whole results below 10 with a zero;
        // 540000 gives "09".
        long readDuration = PrefsStore.initInstance(AppState.getContext()).getReadTime() / 60000;
        if (readDuration < 10) {
            return "0" + readDuration;
        }
        return "" + readDuration;
    }

    /**
     * 格式化分钟
     */
    public final String formatMinutes(float stepCount) {
        // With 8000 steps toMinutes gives 80, so this returns "20" and formatHours returns "01".
        int minutes = toMinutes(stepCount) % 60;
        if (minutes < 10) {
            return "0" + minutes;
        }
        return "" + minutes;
    }

    /**
     * 格式化小时
     */
    public final String formatHours(float stepCount) {
        int hour = toMinutes(stepCount) / 60;
        if (hour < 10) {
            return "0" + hour;
        }
        return "" + hour;
    }

    public final int toMinutes(float stepCount) {
        // Every 100 steps count as one minute, with the remainder dropped; 8050 steps gives 80.
        return (int) (stepCount / 100);
    }

    public final String formatMoney(float stepCount) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        //最多保留2位小数
        numberFormat.setMaximumFractionDigits(2);
        // Every 1000 steps are worth 0.75, shown with up to two decimals in the default locale's
        // number format; 8000 steps gives 6 and 2000 steps gives 1.5.
        return numberFormat.format(stepCount * 0.75F / 1000);
    }
}
