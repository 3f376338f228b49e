/*
 * Advances the pager one page at a time on a timer and sizes itself to its tallest page.
 * Auto-scroll starts on attach and stops on detach; each tick is a delayed message on handler that
 * moves to the next item and schedules the following one, and a touch that lands while scrolling
 * pauses it until the finger lifts or the gesture is cancelled.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * @description :自定义ViewPager，默认支持自动播放
 */
public class SearchAutoPager extends ViewPager {

    public boolean stopOnTouch = true;
    public boolean autoScrolling = false;
    public boolean pausedByTouch = false;
    public int autoScrollDelay = 3000;
    private static final int SCROLL_WHAT = 10001;
    /**
     * Created with the pager, so it uses the looper of the thread that builds the view.
     */
    public ScrollHandler handler = new ScrollHandler();

    public class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCROLL_WHAT) {
                // At the last page ViewPager keeps the item in range, so ticks continue without
                // moving further.
                int position = getCurrentItem() + 1;
                setCurrentItem(position, true);
                scheduleScroll(autoScrollDelay);
            }
        }
    }

    public SearchAutoPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SearchAutoPager(Context context) {
        super(context);
    }

    public final void scheduleScroll(long delay) {
        // Removing the pending message first keeps at most one scroll queued.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delay);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        if (stopOnTouch) {
            if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
                pausedByTouch = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // Only a touch that paused scrolling resumes it, so a stop made through
                // stopAutoScroll elsewhere is not undone by lifting the finger.
                if (pausedByTouch) {
                    pausedByTouch = false;
                    startAutoScroll();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        startAutoScroll();
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Each page is measured with unbounded height and the pager is then fixed to the
            // tallest; pages of 120 and 150 px give an exact 150 px.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int currentHeight = view.getMeasuredHeight();
            if (currentHeight > maxHeight) {
                maxHeight = currentHeight;
            }
        }

        //替换掉原来的heightMeasureSpec。
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void startAutoScroll() {
        autoScrolling = true;
        scheduleScroll(autoScrollDelay);
    }

    public void setAutoscrolldelaytime(int autoScrollDelay) {
        // Applies from the next schedule; a message already queued keeps its old delay.
        this.autoScrollDelay = autoScrollDelay;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopOnTouch = stopScrollWhenTouch;

    }
}
