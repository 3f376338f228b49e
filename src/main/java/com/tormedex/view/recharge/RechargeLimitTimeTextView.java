/*
 * Shows a prefixed countdown of whole seconds that hides itself and notifies a listener once it
 * reaches zero. A main-looper Handler drives it: each message with what 0 takes one second off
 * remainingSeconds and calls updateText, which renders the text and posts the next message one
 * second later. This makes a self-sustaining chain that ticks once per second. startCountDown
 * seeds the value and restarts the chain, and stopCountDown halts it. The attach and detach
 * callbacks pause the chain while the view is off-window and subtract the elapsed time when it
 * returns, while initAttrs picks the prefix and text format from layout attributes.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melroro.R;

/**
 * 优惠快结束了
 *
 */

public class RechargeLimitTimeTextView extends AppCompatTextView {

    public long remainingSeconds;//倒计时的秒数（要显示倒计时，都需要是秒单位）
    /**
     * 0 selects formatWithDays and any other value selects formatHms; it is read from styled
     * attribute index 1 and defaults to 0.
     */
    public int timeFormat;
    /**
     * Prepended to every rendered countdown; it is never null after construction, because a null
     * or empty attribute string is replaced with "".
     */
    public String prefix;

    public CountDownListener countDownListener;
    /**
     * Each message decrements before rendering, and updateText posts the next message, so one
     * message in the queue keeps the chain alive until remainingSeconds drops to 0 or below.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            remainingSeconds--;
            updateText();
        }
    };

    /**
     * True when a tick was pending at detach, or when updateText ran while detached, so the next
     * attach resumes the chain; detachedAt holds elapsedRealtime in ms from that moment.
     */
    private boolean resumeOnAttach;
    private long detachedAt;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            // Clears any stray tick first so the updateText below starts exactly one chain.
            handler.removeMessages(0);
            // The time spent detached is floored to whole seconds, so a 3.5 s absence subtracts 3.
            // If this takes the value to 0 or below, updateText fires onFinish and hides the view
            // instead of posting again.
            remainingSeconds -= (SystemClock.elapsedRealtime() - detachedAt) / 1000;
            updateText();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This is read before the messages are removed, because the removal would make hasMessages
        // return false.
        resumeOnAttach = handler.hasMessages(0);
        detachedAt = SystemClock.elapsedRealtime();
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    public RechargeLimitTimeTextView(Context context) {
        super(context);
        prefix = "";
        initAttrs(null);
    }

    public RechargeLimitTimeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        prefix = "";
        initAttrs(attrs);
    }

    public final void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Styleable index 0 is read as the prefix and index 1 as the format.
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.RechargeLimitTimeTextView, 0, 0);
        if (t != null) {
            timeFormat = t.getInt(1, 0);
            prefix = t.getString(0);
            if (TextUtils.isEmpty(prefix)) {
                prefix = "";
            }
            t.recycle();
        }
    }

    public final void updateText() {
        String text;
        if (remainingSeconds > 0) {
            if (timeFormat == 0) {
                text = prefix + formatWithDays(remainingSeconds);
            } else {
                text = prefix + formatHms(remainingSeconds);
            }
            setVisibility(View.VISIBLE);
            // Every call adds a message, so callers must clear pending ones first or two chains
            // would each subtract a second. A detached view queues none; it goes on when attached.
            if (isAttachedToWindow()) {
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                resumeOnAttach = true;
                detachedAt = SystemClock.elapsedRealtime();
            }
        } else {
            if (countDownListener != null) {
                countDownListener.onFinish();
            }
            // INVISIBLE keeps the view's space in the layout. The listener above fires on every
            // call that lands here, not just the first.
            setVisibility(View.INVISIBLE);
            handler.removeMessages(0);
            text = "";
        }
        setText(text);
    }

    public String formatWithDays(long time) {
        // Example: 90061 s gives day 1, hour 1, min 1, sec 1 and returns "1天01:01:01"; below one
        // day the day part is dropped, so 3725 gives "01:02:05".
        int day = (int) (time / (24 * 3600));
        int hour = (int) ((time - day * 24L * 3600) / 3600);
        int min = (int) ((time - day * 24L * 3600 - hour * 3600L) / 60);
        int sec = (int) (time - day * 24L * 3600 - hour * 3600L - min * 60L);
        String pre0 = "";
        String time1;//时
        String time2;//分
        String time3;//秒
        if (hour < 10) {
            pre0 = "0";
        }
        time1 = pre0 + hour;

        pre0 = "";
        if (min < 10) {
            pre0 = "0";
        }
        time2 = pre0 + min;

        pre0 = "";
        if (sec < 10) {
            pre0 = "0";
        }
        time3 = pre0 + sec;

        if (day != 0) {
            return day + "天" + time1 + ":" + time2 + ":" + time3;//拼成最后的时间格式
        } else {
            return time1 + ":" + time2 + ":" + time3;
        }
    }

    /**
     * 开始倒计时
     */
    public void startCountDown(long remainingSeconds) {
        resumeOnAttach = false;
        // A non-positive start only hides the view and never calls the listener, unlike reaching
        // zero through ticking.
        if (remainingSeconds > 0) {
            this.remainingSeconds = remainingSeconds;
            // Removing pending ticks first keeps a second start from running two chains at once.
            handler.removeMessages(0);
            updateText();
        } else {
            handler.removeCallbacksAndMessages(null);
            setVisibility(INVISIBLE);
        }
    }

    public String formatHms(long time) {
        // Hours are not wrapped at 24, so 90061 s gives "25:01:01".
        int hour = (int) (time / 3600);
        int min = (int) ((time - hour * 3600L) / 60);
        int sec = (int) (time - hour * 3600L - min * 60L);
        String pre0 = "";
        String result;//最后的时间格式
        String time1;//时
        String time2;//分
        String time3;//秒
        if (hour < 10) {
            pre0 = "0";
        }
        time1 = pre0 + hour;

        pre0 = "";
        if (min < 10) {
            pre0 = "0";
        }
        time2 = pre0 + min;

        pre0 = "";
        if (sec < 10) {
            pre0 = "0";
        }
        time3 = pre0 + sec;
        result = time1 + ":" + time2 + ":" + time3;//拼成最后的时间格式
        return result;
    }

    /**
     * 结束倒计时
     */
    public void stopCountDown() {
        // This only halts ticking: the current text and visibility stay as they are, and clearing
        // resumeOnAttach stops a later attach from restarting the chain.
        resumeOnAttach = false;
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * 用于倒计时结束后，希望其他组件安排相应的其他动作
     */
    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public interface CountDownListener {
        void onFinish();
    }
}
