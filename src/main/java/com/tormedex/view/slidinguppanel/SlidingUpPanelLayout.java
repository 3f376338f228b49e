package com.tormedex.view.slidinguppanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout whose last child is a panel that slides over the others: expanded it covers the layout,
 * collapsed it is moved down until only PANEL_HEIGHT_DP of it shows. Offset 1 is expanded, 0 collapsed.
 * The panel can be dragged between the two when touch is enabled; a tap on the uncovered part goes
 * to the fade click listener.
 */
public class SlidingUpPanelLayout extends FrameLayout {
    public static final int PANEL_HEIGHT_DP = 68;

    public enum PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private PanelState state = PanelState.EXPANDED;
    private PanelSlideListener slideListener;
    private OnClickListener fadeOnClickListener;
    private boolean touchEnabled = true;
    private int smoothTime = 400;
    private float downY;
    private float downTranslation;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View panel() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private float collapsedTranslation() {
        return Math.max(0, getHeight() - PANEL_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    public void setSmoothTime(int millis) {
        smoothTime = millis;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        fadeOnClickListener = listener;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        slideListener = listener;
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(final PanelState newState) {
        final View panel = panel();
        if (panel == null || newState == PanelState.DRAGGING) {
            return;
        }
        float target = newState == PanelState.COLLAPSED ? collapsedTranslation() : newState == PanelState.HIDDEN ? getHeight() : 0;
        ValueAnimator animator = ValueAnimator.ofFloat(panel.getTranslationY(), target).setDuration(smoothTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slideTo((Float) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f) {
                    changeState(newState);
                }
            }
        });
        animator.start();
    }

    private void slideTo(float translation) {
        View panel = panel();
        panel.setTranslationY(translation);
        float range = collapsedTranslation();
        if (slideListener != null) {
            slideListener.onPanelSlide(panel, range == 0 ? 1f : 1f - translation / range);
        }
    }

    private void changeState(PanelState newState) {
        PanelState previous = state;
        state = newState;
        if (slideListener != null && previous != newState) {
            slideListener.onPanelStateChanged(panel(), previous, newState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = panel();
        if (panel == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downTranslation = panel.getTranslationY();
            dragging = false;
            return false;
        }
        return touchEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > 24;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = panel();
        if (panel == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downTranslation = panel.getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchEnabled) {
                    dragging = true;
                    changeState(PanelState.DRAGGING);
                    slideTo(Math.max(0, Math.min(collapsedTranslation(), downTranslation + ev.getY() - downY)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setPanelState(panel.getTranslationY() > collapsedTranslation() / 2 ? PanelState.COLLAPSED : PanelState.EXPANDED);
                } else if (fadeOnClickListener != null && ev.getY() < panel.getTop() + panel.getTranslationY()) {
                    fadeOnClickListener.onClick(this);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
