/*
 * Vertical two-child container that hides the top of a header behind a negative top padding and
 * reveals it through its own scrollY, where negative means pulled down. Touch handling feeds
 * finger movement to moveBy. On release, settle animates to 0 or -maxScrollOffset through
 * ScrollAnimator, which runs on the view's message queue. Both paths report the offset and state
 * to the header, and scroll changes update a title tint. measureOffsets must run before any
 * scroll; the first global layout does this and then reveals the header.
 */
package com.tormedex.view.shelf.pull;

import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dz.lib.utils.ALog;
import com.tormedex.view.shelf.ShelfTitleView;

public class PullView extends LinearLayout {
    public BaseHeaderView header;


    public ShelfTitleView titleView;


    public ScrollAnimator scrollAnimator;

    /**
     * Scroll range in pixels, equal to the header size minus the title height; scrollTo never goes
     * below its negative.
     */
    public int maxScrollOffset;


    /**
     * Header content size minus the title height. When it is 0, moveBy and the animator skip all
     * header callbacks.
     */
    public int contentScrollRange;


    /**
     * Set by onInterceptTouchEvent once a move qualifies as a pull; onTouchEvent reads it and
     * clears it on release.
     */
    public boolean dragging;

    public int headerHeight;


    public boolean pullEnabled;

    public View contentView;


    public float lastTouchY;

    public float downY;


    public boolean showing;

    public float offsetRatio = 1f;


    public ScrollEndListener scrollEndListener;


    public PullDownListener pullDownListener;

    public boolean managerEnabled;

    public boolean refreshing;

    public PullView(Context context) {
        this(context, null);
    }

    public PullView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragging = false;
        setOrientation(VERTICAL);
    }




    public final void setContentHeight(int width, int height) {
        // Sets the content child's height to this view's height, requesting layout only when the
        // value differs.
        LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        if (contentParam.height != height) {
            contentParam.height = height;
            contentView.requestLayout();
        }
    }

    public final void addLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once, on the first global layout. Offsets are measured before showHeader
                // because showHeader scrolls to -maxScrollOffset; the listener then removes
                // itself.
                measureOffsets();
                showHeader();
                updateTint();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public final void measureOffsets() {
        if (titleView != null) {
            headerHeight = titleView.getMeasuredHeight();
        }
        // Example: a header measured at 300 and a title at 100 give maxScrollOffset 200 and a top
        // padding of -200, so only the header's last 100 pixels show at scrollY 0. Without a title
        // view, headerHeight keeps its last value, which starts at 0.
        maxScrollOffset = header.getParentViewSize() - headerHeight;
        contentScrollRange = header.getContentViewSize() - headerHeight;
        setPadding(getPaddingLeft(), -maxScrollOffset, getPaddingRight(), 0);
    }

    private void setTint(float position) {
        if (titleView != null) {
            titleView.setTint(position);
        }
        if (pullDownListener != null) {
            // Reports the title as visible only at a full tint of 1.
            pullDownListener.onTitleVisibilityChanged(position == 1);
        }
    }

    public final void updateTint() {
        float offset = 0f;
        int yPos = getScrollY();
        if (titleView != null){
            if (headerHeight > 0) {
                // Between scrollY 0 and -headerHeight the tint fades linearly. With headerHeight
                // 100 and scrollY -50 it gives 255 - 127.5 = 127.5, then 0.5 after dividing by
                // 255; scrollY 0 gives 1 and -100 gives 0.
                if (0 >= yPos && -yPos <= headerHeight) {///淡入
                    offset = 255f - (Math.abs(yPos) * 255f / headerHeight);
                    ALog.w("offset:" + offset);
                    if (offset > 255f) {
                        offset = 255f;
                    }
                    if (offset < 0f) {
                        offset = 0f;
                    }
                    offset = offset / 255f;
                } else if (0 < yPos || -yPos <= headerHeight) {
                    // This branch is taken only when scrollY > 0, giving 1. Pulled past
                    // -headerHeight, the tint stays 0, and nothing is set while headerHeight is 0.
                    offset = 1f;
                }
                setTint(offset);
            }
        }
    }

    /**
     * 按手指移动的距离滚动
     */
    public void moveBy(float deltaY) {
        int scrollY = getScrollY();
        // A finger moving up far enough to carry scrollY to 0 or above snaps to 0 and resets the
        // header; for example, scrollY -30 with deltaY -40 would reach 10.
        if (deltaY < 0f && scrollY - deltaY >= 0f) {
            scrollTo(0, 0);
            //如果up一动，就回弹到原点
            if (header != null && contentScrollRange != 0) {
                header.setState(BaseHeaderView.State.RESET);
                header.onOffsetChanged(0, isRefreshing());
            }
            return;
        }
        // scrollBy goes through the overridden scrollTo, so the pull stops at -maxScrollOffset and
        // has no effect while manager mode is on.
        scrollBy(0, -(int) deltaY);

        int absScrollY = Math.abs(getScrollY());
        if (header == null || contentScrollRange == 0) {
            return;
        }
        // At or beyond the full range the header enters ARRIVED_LIST_HEIGHT, and setState ignores
        // repeats; offsetRatio returns to 1 in either branch.
        if (absScrollY >= maxScrollOffset) {
            header.setState(BaseHeaderView.State.ARRIVED_LIST_HEIGHT);
            setOffsetRadio(1f);
        } else {
            setOffsetRadio(1f);
        }
        header.onOffsetChanged(absScrollY, isRefreshing());
    }


    public boolean canPullDown(float distance) {
        // True when the view is already pulled, or when it is at rest and the finger moves down;
        // && binds tighter than ||.
        return getScrollY() < 0 || getScrollY() == 0 && distance > 0f;
    }


    public void settle() {
        if (isRefreshing()) {
            smoothScrollTo(0);
        } else {
            smoothScrollTo(-maxScrollOffset);
        }
    }


    public final void smoothScrollTo(int to) {
        startScroll(to, getSmoothScrollDuration(), 0);
    }


    /**
     * The listener stays set after this call, so it also fires at the end of later animations
     * until it is replaced.
     */
    public void smoothScrollToTop(ScrollEndListener listener) {
        this.scrollEndListener = listener;
        startScroll(0, 200L, 0);
    }


    public boolean isManagerEnabled() {
        return managerEnabled;
    }


    public int getParentViewSize() {
        return maxScrollOffset;
    }


    public boolean getShowStatus() {
        return showing;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Offsets are remeasured on each size change. The relayout is posted so that it runs after
        // the current pass rather than inside it.
        measureOffsets();
        setContentHeight(w, h);
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Exactly two children are required, a BaseHeaderView first and the content second; any
        // other arrangement throws IllegalStateException during inflation.
        if (getChildCount() != 2) {
            throw new IllegalStateException("布局只能为两个，包含header和content");
        }

        View firstView = getChildAt(0);
        if (firstView == null) {
            throw new IllegalStateException("header不能为空");
        }
        if (!(firstView instanceof BaseHeaderView)) {
            throw new IllegalStateException("布局只能为两个，header必须为BaseHeaderView");
        }
        header = (BaseHeaderView) firstView;

        contentView = getChildAt(1);
        if (contentView == null) {
            throw new IllegalStateException("contentView不能为空");
        }
        addLayoutListener();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float delta;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                delta = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                ALog.w("getScrollY()" + getScrollY() + ";parentViewSize:" + maxScrollOffset);
                // Once the view is pulled beyond the range, moves are consumed without scrolling
                // further.
                if (getScrollY() < 0 && -getScrollY() > maxScrollOffset) {
                    ALog.w("ACTION_MOVE:" + true);
                    return true;
                }
                // The finger delta is divided by offsetRatio, which moveBy keeps at 1. Returning
                // false leaves non-pull moves unhandled.
                if (isPullEnabled() && canPullDown(delta)) {
                    moveBy(delta / offsetRatio);
                    return true;
                } else {
                    dragging = false;
                    return false;
                }
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                delta = event.getY() - downY;
                boolean isUpDragger;
                // The threshold is a quarter of the range; with maxScrollOffset 200 it is 50. A
                // net upward move of 60 sets refreshing and settles to 0, while a downward move of
                // 80 clears it and settles to -200. A downward move of 30 sets it only while
                // scrollY is above -200.
                if (delta > 0) {
                    isUpDragger = !(delta > (maxScrollOffset * 1.0f / 4))
                            && (getScrollY() >= 0 || -getScrollY() < maxScrollOffset);
                } else {
                    isUpDragger = Math.abs(delta) > maxScrollOffset * 1.0f / 4;
                }
                setUp(isUpDragger);
                // Settling happens only if onInterceptTouchEvent claimed the gesture and the
                // header is still pulled, with scrollY < 0.
                if (dragging) {
                    dragging = false;
                    if (canPullDown(0)) {
                        settle();
                        return true;
                    }
                }
                break;
            default:
                return false;
        }
        return false;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Tint follows the scroll only when the listed style and the tint preference are both on.
        if (DeviceInfoUtils2.isListedStyle()) {
            if (PrefsStore.initInstance(getContext()).isTintEnabled()) {
                updateTint();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        float delta;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragging = false;
            return false;
        }
        // Once a drag has started, every later event other than DOWN is claimed, so onTouchEvent
        // receives it.
        if (action != MotionEvent.ACTION_DOWN && dragging) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                delta = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                if (isPullEnabled()) {
                    // A move must exceed half a pixel and count as a pull under canPullDown before
                    // the gesture is taken from the child.
                    boolean maybeStartDragging = (delta > 0.5f || delta < -0.5f);
                    dragging = maybeStartDragging && canPullDown(delta);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (isManagerEnabled()) return;
        // Manager mode blocks every scroll, including animations. Only the lower bound is clamped,
        // so any y below -maxScrollOffset becomes -maxScrollOffset.
        super.scrollTo(x, y < -maxScrollOffset ? -maxScrollOffset : y);
    }

    public boolean isPullEnabled() {
        return pullEnabled;
    }

    public void setManagerStatus(boolean status) {
        this.managerEnabled = status;
    }



    /**
     * 开始滚动
     */
    public void showHeader() {
        ALog.w("show");
        // With a 1 ms duration, the first frame only records the start time, and the next frame,
        // 16 ms later, lands on the target.
        startScroll(-maxScrollOffset, 1, 0);
    }


    public long getSmoothScrollDuration() {
        return 200L;
    }

    public void setUp(boolean refreshing) {
        this.refreshing = refreshing;
    }


    public boolean isRefreshing() {
        return refreshing;
    }

    public void setScrollEndListener(ScrollEndListener listener) {
        this.scrollEndListener = listener;
    }


    public void setOffsetRadio(float ratio) {
        this.offsetRatio = ratio;
    }


    public void setOnPullDownChangeListener(PullDownListener listener) {
        this.pullDownListener = listener;
    }

    public void setPullEnabled(boolean pullEnabled) {
        this.pullEnabled = pullEnabled;
    }

    public void setTitleView(ShelfTitleView titleView) {
        this.titleView = titleView;
    }


    public interface ScrollEndListener {
        void onScrollEnd();
    }

    public interface PullDownListener {

        void onTitleVisibilityChanged(boolean isShow);
    }



    public final class ScrollAnimator implements Runnable {
        public final int startOffset;
        public final int targetOffset;
        public final Interpolator interpolator;
        public final long duration;
        public boolean running;
        public long startTime;
        /**
         * Stays -1 until the first computed frame, so a target of -1 ends the run after the first
         * frame without scrolling.
         */
        public int currentOffset;

        public ScrollAnimator(int start, int end, long duration) {
            running = true;
            startTime = -1L;
            currentOffset = -1;
            startOffset = start;
            targetOffset = end;
            this.duration = duration;
            interpolator = new DecelerateInterpolator();
        }


        public void cancel() {
            running = false;
            removeCallbacks(this);
        }

        @Override
        public void run() {
            // A non-positive duration jumps straight to the target and returns before either
            // reposting or calling the end listener.
            if (duration <= 0) {
                scrollTo(0, targetOffset);
                return;
            } else {
                long now = System.currentTimeMillis();
                if (startTime == -1L) {
                    startTime = System.currentTimeMillis();
                } else {
                    // Elapsed time in thousandths of the duration, clamped to 0..1000. Example:
                    // scrolling from 0 to -200 over 200 ms, at 100 ms this gives 500; decelerate
                    // gives 1 - 0.5² = 0.75, so deltaY is 150 and the offset is -150.
                    long normalizedTime = (1000L * (now - startTime)) / duration;
                    normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0);

                    int deltaY = Math.round((startOffset - targetOffset)
                            * interpolator.getInterpolation(normalizedTime / 1000f));
                    currentOffset = startOffset - deltaY;
                    scrollTo(0, currentOffset);
                    // Header state follows the frame: RESET at 0 and ARRIVED_LIST_HEIGHT at the
                    // full range, while intermediate frames only report the offset.
                    if (header != null && contentScrollRange != 0) {
                        header.onOffsetChanged(Math.abs(currentOffset), isRefreshing());

                        if (currentOffset == 0) {
                            header.setState(BaseHeaderView.State.RESET);
                        }
                        if (Math.abs(currentOffset) == maxScrollOffset) {
                            header.setState(BaseHeaderView.State.ARRIVED_LIST_HEIGHT);
                        }
                    }
                }
            }

            // Frames repeat every 16 ms until cancel or until the target is reached. At time 1000
            // the interpolation is exactly 1, so the last frame lands on the target, and then the
            // end listener fires.
            if (running && targetOffset != currentOffset) {
                postDelayed(this, 16L);
            } else {
                if (scrollEndListener != null) {
                    scrollEndListener.onScrollEnd();
                }
            }
        }
    }


    public final void startScroll(int to, long duration, long delayMillis) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }

        showing = to != 0;
        int oldScrollValue = getScrollY();
        // If the view is already at the target, nothing is posted and the end listener is not
        // called, although the previous animator was still cancelled.
        boolean post = oldScrollValue != to;

        if (post) {
            scrollAnimator = new ScrollAnimator(oldScrollValue, to, duration);
        }
        //如果跟当前的位置差不多，就不用弹
        if (post) {
            if (delayMillis > 0) {
                postDelayed(scrollAnimator, delayMillis);
            } else {
                post(scrollAnimator);
            }
        }
    }
}
