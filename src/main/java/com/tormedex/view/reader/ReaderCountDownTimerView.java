/*
 * Counts down to an absolute end time, refreshing a "限时免费" label once a second and hiding the view
 * when time runs out. The end time is stored so the timer can be cancelled on detach and rebuilt
 * on re-attach, with the remaining time recomputed from the clock each time.
 */
package com.tormedex.view.reader;

import app.core.TimeUtils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormedex.R;

public class ReaderCountDownTimerView extends LinearLayout {

    public TextView timeText;
    public CountDownTimer countDownTimer;
    private long countDownEndTime;

    public ReaderCountDownTimerView(@NonNull Context context) {
        this(context, null);
    }

    public ReaderCountDownTimerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderCountDownTimerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.v_reader_countdown_timer, this, true);
        timeText = findViewById(R.id.tv_time);
    }

    /**
     * 开始倒计时
     *
     * @param endTime 结束时间
     */
    public void startCountDown(long endTime) {
        // Derived from the wall clock, so a restart after detach shows the true remaining time. An
        // end time already past makes CountDownTimer finish at once and hide the view.
        long totalTime = endTime - System.currentTimeMillis();
        countDownEndTime = endTime;


        // Cancelling first keeps at most one timer writing to timeText.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }


        countDownTimer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timeText != null) {
                    String text = String.format("%s%s", "限时免费：", TimeUtils.formatDuration(millisUntilFinished));
                    timeText.setText(text);
                }
            }

            @Override
            public void onFinish() {
                setVisibility(GONE);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if startCountDown ran before; a view that never received an end time stays
        // idle.
        if (countDownTimer != null) {
            startCountDown(countDownEndTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
