/*
 * Recycler list that reports confirmed single taps to a ReaderClickListener as menu, previous or
 * next actions, chosen by TapZones area, with onSizeChanged passing each new size to the zones.
 * onTouchEvent hands every event to the GestureDetector first and lets the list handle the events
 * the detector leaves unconsumed.
 */
package com.tormedex.view.comic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.reader2.ReaderClickListener;
import app.reader2.TapZones;

public class ActionRecyclerView extends RecyclerView {
    public GestureDetector gestureDetector;
    public TapZones tapZoneHelper;

    public ReaderClickListener actionListener;

    public ActionRecyclerView(Context context) {
        this(context, null);
    }

    public ActionRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public final void initGestureDetector() {
        tapZoneHelper = new TapZones();
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With no listener the tap is reported unhandled; otherwise the center zone is
                // checked first, and a tap outside every zone is still consumed.
                if (actionListener == null) {
                    return false;
                }
                float x = e.getX();
                float y = e.getY();
                if (tapZoneHelper.isInCenterZone(x, y)) {
                    actionListener.onMenuAreaClick();
                } else if (tapZoneHelper.isInLeftZone(x, y)) {
                    actionListener.onTurnPreClick();
                } else if (tapZoneHelper.isInRightZone(x, y)) {
                    actionListener.onTurnNextClick();
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event keeps the detector tracking the gesture so it
                // can report the tap.
                return true;
            }
        });

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        tapZoneHelper.layoutZones(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return gestureDetector.onTouchEvent(e) || super.onTouchEvent(e);
    }

    public void setActionListener(ReaderClickListener actionListener) {
        this.actionListener = actionListener;
    }

}
