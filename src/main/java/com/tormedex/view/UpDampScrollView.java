/*
 * Adds a damped pull-up to a scroll view. Once the content is scrolled to its bottom, further
 * upward drags shift the single child up by a quarter of the finger travel, and lifting or
 * cancelling springs it back. The original bounds saved in originalRect double as the moved flag,
 * and pulledOver records whether the shift has gone past 100 px. Scroll changes are forwarded to
 * ScrollListener, and ReleaseListener learns on lift whether the threshold was passed.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class UpDampScrollView extends ObservableScrollView {
    public View contentView;
    /**
     * 上次触摸的Y坐标
     */
    public float lastTouchY;
    /**
     * 移动之前的矩形框
     */
    public Rect originalRect = new Rect();
    /**
     * 是否上拉超过阈值的标志位
     */
    public boolean pulledOver = false;
    /**
     * 滑动监听
     */
    public ScrollListener scrollListener = null;
    /**
     * 释放监听
     */
    public ReleaseListener releaseListener = null;

    public UpDampScrollView(Context context) {
        super(context);
    }

    public UpDampScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is tracked. Without a child, touches go straight to normal
            // scroll handling.
            contentView = getChildAt(0);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }
        // The damped shift runs first and the event is still passed on, so normal scrolling
        // continues alongside it.
        handleTouch(ev);

        return super.onTouchEvent(ev);
    }


    /**
     * 设置滑动监听器
     *
     * @param scrollListener ScrollListener
     */
    public void setChangeListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScrollViewListener(ReleaseListener releaseListener) {
        this.releaseListener = releaseListener;
    }


    /**
     * 是否已滚动到底部
     *
     * @return boolean
     */
    public boolean isAtBottom() {
        int scrollY = getScrollY();
        // The view is at the bottom when the scroll offset equals child height minus viewport
        // height; a 2000 px child in an 800 px view is at the bottom at scrollY 1200.
        int heit =
                contentView.getMeasuredHeight() - getHeight();
        return scrollY == heit;
    }

    /**
     * 回到初始状态
     */
    public void restoreContent() {
        // The animation runs from the current top back to the saved one, while layout snaps the
        // child back at once. Clearing the rect afterwards makes isMoved false.
        TranslateAnimation anima =
                new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        anima.setDuration(200);
        contentView.startAnimation(anima);
        //回到原位
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    /**
     * 手指移动的时候，是否移动了布局
     *
     * @return boolean
     */
    public boolean isMoved() {
        return !originalRect.isEmpty();
    }

    /**
     * handle touch
     *
     * @param event MotionEvent
     */
    public void handleTouch(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pulledOver = false;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = event.getY();
                // A positive value means the finger moved up. The cast and the division by 4 both
                // truncate, so a 40 px drag shifts 10 px and a 3 px drag shifts nothing.
                int distance = (int) (lastTouchY - nowY);
                distance /= 4;
                lastTouchY = nowY;
                if (distance > 0 && isAtBottom()) {
                    // The first qualifying move only saves the starting bounds and does not shift
                    // the child.
                    if (originalRect.isEmpty()) {
                        // 记下初始位置
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                        return;
                    }
                    int compress = contentView.getTop() - distance;
                    // The top only decreases in this branch, so once compress passes -100 the flag
                    // stays true until the next ACTION_DOWN. With top at -95 and distance 10,
                    // compress is -105 and pulledOver becomes true.
                    if (compress < -100) {
                        pulledOver = true;
                    } else {
                        pulledOver = false;
                    }
                    contentView.layout(contentView.getLeft(), compress, contentView.getRight()
                            , contentView.getBottom() - distance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 如果在移动结束事件之后，contentView发生过移动才回移
                if (isMoved()) {
                    restoreContent();
                    if (releaseListener != null && action == MotionEvent.ACTION_UP) {
                        // Called only on a lift when the content actually moved, after the
                        // spring-back has started.
                        releaseListener.onReleased(pulledOver);
                    }
                }
                break;
            default:
        }
    }


    /**
     * Scroll Listener
     */
    public interface ScrollListener {
        /**
         * 滚动位置变化回调
         *
         * @param scrollview 控件
         * @param x          x
         * @param y          y
         * @param oldX       oldX
         * @param oldY       oldY
         */
        void onScrolled(UpDampScrollView scrollview, int x, int y, int oldX, int oldY);
    }

    /**
     * Release Listener
     */
    public interface ReleaseListener {

        /**
         * 松手回弹时回调
         *
         * @param pulledOver 是否上拉超过阈值
         */
        void onReleased(boolean pulledOver);

    }
}
