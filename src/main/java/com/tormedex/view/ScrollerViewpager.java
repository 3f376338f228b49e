/*
 * Runs an endlessly looping banner. setBannerData installs an adapter that reports
 * Integer.MAX_VALUE pages and maps each page to a view by position modulo count. When there is
 * more than one view, it also starts a background thread that every interval seconds sends the
 * handler a message, and the handler advances one page. The thread loops only while the shared
 * volatile thread field still points at it, so endTimer ends it by clearing that field and
 * interrupting. A drag interrupts the thread into a long park, and the end of the drag interrupts
 * it again to restart a full wait. Detaching ends the timer, and attaching reruns the saved timer
 * runnable.
 */
package com.tormedex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.http.TaskRunner;

public class ScrollerViewpager extends ViewPager {

    public List<View> views;
    /**
     * Number of real views, cached by setBannerData; it is used as a divisor for virtual
     * positions, so the view list must not be empty.
     */
    public int count;
    /**
     * Seconds between advances; the thread sleeps interval * 1000 ms.
     */
    public int interval;

    public @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100002 && !bannerStop) {
                setCurrentItem(getCurrentItem() + 1);
            }
        }

        ;
    };
    /**
     * Current timer thread; volatile so the loop's identity check sees the value endTimer writes.
     */
    public volatile Thread thread;
    /**
     * Starts the timer thread; kept so that onAttachedToWindow can start it again.
     */
    public Runnable timer;
    public OnPageChangeListener pageListener;
    /**
     * True while the thread is in its timed wait, false while it is parked after a drag began;
     * onPageScrollStateChanged reads it to decide when to interrupt.
     */
    public boolean sleeping = true;
    public boolean bannerStop = false;

    public ScrollerViewpager(@NonNull Context context) {
        super(context);
    }

    public ScrollerViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerStop(boolean bannerStop) {
        this.bannerStop = bannerStop;
    }

    public void setBannerData(List<View> views, final int interval, final OnPageIndexListener listener) {
        this.views = views;
        this.count = views.size();
        this.interval = interval;
        this.bannerStop = false;
        // The old thread is let go first, so a second call does not leave two timers advancing the
        // pager.
        endTimer();
        setAdapter(new InnerAdapter());
        int startOffset = Integer.MAX_VALUE / 2 % this.views.size();
        if (count > 1) {
            TaskRunner.execute(timer = new Runnable() {
                @Override
                public void run() {
                    // The field is set before start(), so the loop condition holds on its first
                    // check.
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The thread runs until the pager lets it go for another one or on detach.
                            while (thread == Thread.currentThread()) {
                                try {
                                    try {
                                        if (!bannerStop) {
                                            sleeping = true;
                                            Thread.sleep(interval * 1000);
                                            handler.sendEmptyMessage(100002);
                                        } else {
                                            // stopped: wait an interval before looking again,
                                            // instead of spinning
                                            Thread.sleep(interval * 1000);
                                        }
                                    } catch (InterruptedException e) {
                                        // interrupted while waiting: park until the next interrupt,
                                        // unless the pager has let this thread go
                                        if (thread != Thread.currentThread()) {
                                            break;
                                        }
                                        // Parked until the end of the drag interrupts it; that
                                        // interrupt lands in the outer catch and the loop resumes
                                        // with a fresh full wait.
                                        sleeping = false;
                                        Thread.sleep(Integer.MAX_VALUE);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    thread.start();
                }
            });
        }
        // Only the listener of the latest call stays, so a new call does not add a second one.
        removeOnPageChangeListener(pageListener);
        this.addOnPageChangeListener(pageListener = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Maps the virtual position to a real index: with count 3, position 7 gives 1.
                listener.onPageIndex(position % count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {


                // Two cases interrupt: a drag starting while the thread waits (so it parks), and
                // any non-drag state while it is parked (so it resumes); other combinations leave
                // it alone.
                if ((!sleeping && state != ViewPager.SCROLL_STATE_DRAGGING) ||
                        (sleeping && state == ViewPager.SCROLL_STATE_DRAGGING)) {
                    if (null != thread) {
                        thread.interrupt();
                    }

                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer thread that detaching ended starts again.
        if (count > 1 && timer != null && thread == null) {
            // The checks skip pagers with one view, pagers that never got data, and pagers whose
            // thread is still running.
            TaskRunner.execute(timer);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        endTimer();
    }

    /**
     * Lets the timer thread go before interrupting it, so it ends instead of parking and no longer
     * holds the pager.
     */
    private void endTimer() {
        Thread old = thread;
        thread = null;
        if (old != null) {
            old.interrupt();
        }
    }

    public interface OnPageIndexListener {
        void onPageIndex(int pos);
    }

    public class InnerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A single view gives one page so it does not loop; otherwise the huge count lets the
            // pager keep advancing.
            return count == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position % count);
            // The same view serves many virtual positions; if it is already in the container it is
            // removed first, so addView does not get a child that already has a parent.
            if (v.getParent() == container) {
                container.removeView(v);
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }


}
