/*
 * Shows a loading dialog with a spinner, a message and an optional countdown. Each public show
 * variant sets the background of one view and then goes through showThrottled, which drops calls
 * within minShowIntervalMs of the last accepted show. showWithCountdown and startCountdown share
 * countDownTimer: each cancels the previous timer, makes the dialog non-cancelable while counting,
 * and makes it cancelable again on finish. The dismiss listener set in onCreate cancels whichever
 * timer is running.
 */
package com.tormedex.dialog;

import app.core.ColoredTextBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.iss.app.AbsDialog;

import util.ColorResolver;

/**
 * 加载对话框，可显示倒计时
 */
public class DialogLoading extends AbsDialog {

    public TextView timeText;
    public TextView timeHintText;
    public TextView messageText;
    public ProgressBar progressBar;
    public CountDownTimer countDownTimer = null;
    /**
     * Starts at 0, so the first showThrottled call always passes the interval check.
     */
    public long lastShowTime;
    /**
     * Also serves as the threshold below which the two countdown methods start no timer.
     */
    public int minShowIntervalMs = 1000;

    /**
     * 构造函数
     */
    public DialogLoading(Context context) {
        super(context, 2131821371);
        setContentView(2131493105);
        setProperty(1, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On dismiss the listener cancels whichever timer the field holds at that moment.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
    }

    @Override
    public void initView() {
        messageText = findViewById(2131297681);
        timeText = findViewById(2131296667);

        progressBar = findViewById(2131297898);
        timeHintText = findViewById(2131299332);
        progressBar.setIndeterminate(true);
        // If loading the drawable fails, the exception is logged and the spinner keeps its default
        // drawable.
        try {
            progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(2131231047));
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        if (getWindow() != null) {
            // The dialog window never takes key input focus.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void initData() {
        setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * 带节流的show()，距上次显示超过间隔才显示
     */
    public final void showThrottled() {
        try {
            long now = System.currentTimeMillis();
            // For example, after a show at 10000 ms, a call at 10800 ms is dropped because 800 is
            // not greater than 1000, and a call at 11001 ms is accepted. A call exactly 1000 ms
            // later is also dropped.
            if (now - lastShowTime > minShowIntervalMs) {
                super.show();
                // Updated only when super.show returns normally. An exception from showing is
                // logged and swallowed, and lastShowTime stays unchanged.
                lastShowTime = now;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    @Override
    public void show() {
        // Resets the background because showWithDimBackground may have set a different one on the
        // same view.
        findViewById(2131297382).setBackgroundResource(2131231048);
        showThrottled();
    }

    /**
     * 换用另一种背景显示 loading
     */
    public void showWithDimBackground() {
        findViewById(2131297382).setBackgroundResource(2131231049);
        showThrottled();
    }

    /**
     * 显示无遮罩的 loading
     */
    public void showWithoutDim() {
        findViewById(2131297382).setBackgroundResource(2131231048);
        if (getWindow() != null) {
            // Nothing in this class restores the dim amount, so later shows also have no dim.
            getWindow().setDimAmount(0);
        }
        showThrottled();
    }

    /**
     * 显示带倒计时的loading，可见时间超过1秒，显示剩余时间，否则不显示
     *
     * @param str  提示文字
     * @param time 持续时间
     */
    public void showWithCountdown(String str, long time) {
        // A null or empty message makes the whole call do nothing, and any running timer keeps
        // going.
        if (!TextUtils.isEmpty(str)) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            messageText.setText(str);
            // For example, with time 800, the earlier timer is cancelled, the hint is hidden, the
            // dialog stays cancelable and no new timer starts.
            if (time < minShowIntervalMs) {
                timeHintText.setVisibility(View.GONE);
                setCancelable(true);
                return;
            }
            setCancelable(false);
            // Ticks once per second. The timer replaces any previous one in the shared field, so
            // startCountdown and this method cancel each other's timers.
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 4999 ms remaining shows 4.
                    long t = millisUntilFinished / 1000;
                    ColoredTextBuilder builder = new ColoredTextBuilder();
                    builder.append("预计最多等待时间");
                    builder.appendColored(String.valueOf(t), ColorResolver.getColor(mContext, 2131100570));
                    builder.append("s");
                    timeHintText.setText(builder);
                    // Keeps the dialog non-cancelable while more than one second remains. onFinish
                    // restores cancelable.
                    if (t > 1) {
                        setCancelable(false);
                    }
                }

                @Override
                public void onFinish() {
                    timeHintText.setVisibility(View.GONE);
                    setCancelable(true);
                }
            };
            ColoredTextBuilder builder = new ColoredTextBuilder();
            builder.append("预计最多等待时间");
            builder.appendColored(String.valueOf(String.valueOf(time / 1000)), ColorResolver.getColor(mContext, 2131100570));
            builder.append("s");
            // Starts with the full coloured sentence, for example 5500 shows 5 seconds. Each tick
            // replaces it with the remaining time.
            timeHintText.setText(builder);
            timeHintText.setVisibility(View.VISIBLE);
            countDownTimer.start();
        }
    }

    /**
     * messageText is filled by initView, so this must not be called before the views are looked
     * up.
     */
    public void setMessage(CharSequence message) {
        messageText.setText(message);
    }

    @Override
    public void setListener() {

    }

    /**
     * 显示倒计时，倒计时期间不可取消
     *
     * @param time 持续时间
     */
    public void startCountdown(long time) {
        // Works like showWithCountdown, but writes only the bare number of seconds into timeText,
        // does not show the dialog, and has no message guard.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // For example, time 3000 shows "3" at once and then counts down each second. Any time
        // below 1000 hides timeText and leaves the dialog cancelable.
        if (time < minShowIntervalMs) {
            timeText.setVisibility(View.GONE);
            setCancelable(true);
            return;
        }
        setCancelable(false);
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long t = millisUntilFinished / 1000;
                timeText.setText(String.valueOf(t));
                if (t > 1) {
                    setCancelable(false);
                }
            }

            @Override
            public void onFinish() {
                timeText.setVisibility(View.GONE);
                setCancelable(true);
            }
        };
        timeText.setText(String.valueOf(time / 1000));
        timeText.setVisibility(View.VISIBLE);
        countDownTimer.start();
    }
}
