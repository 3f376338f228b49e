package app.core;

import android.os.CountDownTimer;

public class CountDownHelper {

    public TickListener listener;

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public class TickTimer extends CountDownTimer {
        /**
         * Creates a new timer with the specified duration and interval
         *
         * @param millisInFuture    The number of milliseconds in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval of the delay between the onTick(long) callbacks.
         */
        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                listener.onFinish();
            }
            running = false;
        }
    }

    public TickTimer timer;

    public boolean running;

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        running = false;
    }

    public void start(long ticker, long tickerInterval) {
        cancel();
        timer = new TickTimer(ticker, tickerInterval);
        timer.start();
        running = true;
    }

    public static String[] splitTime(long millisecond) {
        long second = millisecond / 1000;

        long h;
        long m;
        long s;

        s = second % 60;
        second /= 60;
        m = second % 60;
        second /= 60;
        h = second;

        String S = padTwoDigits((int) s);
        String M = padTwoDigits((int) m);
        String H = padTwoDigits((int) h);

        String[] time = {H, M, S};
        return time;
    }

    public static String padTwoDigits(int what) {
        if (what < 10) {
            return "0" + what;
        } else {
            return "" + what;
        }
    }
}
