package anim;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns the reader view's touch events into gestures for its target: a tap, a drag (started,
 * moved, ended, each with the point the finger went down at), and a long press, which selects
 * (press, then long press) and makes later moves drag the selection.
 */
public class TouchHandler {

    public final View view;
    public final TouchEventTarget target;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final int touchSlop;
    public int downX, downY;
    public boolean dragging, longPressed;
    public MotionEvent downEvent;

    public final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            target.dispatchPress(downEvent, downX, downY);
            target.onLongPress(downEvent, downX, downY);
        }
    };

    public TouchHandler(View view, TouchEventTarget target) {
        this.view = view;
        this.target = target;
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    public boolean onTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragging = false;
                longPressed = false;
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(event);
                handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (longPressed) {
                    target.dispatchSelectionTouch(event, x, y);
                } else if (dragging) {
                    target.dispatchMove(event, downX, downY);
                } else if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    handler.removeCallbacks(longPress);
                    dragging = true;
                    target.dispatchDown(event, downX, downY);
                    target.dispatchMove(event, downX, downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPress);
                if (dragging) {
                    target.dispatchUp(event, downX, downY);
                } else if (!longPressed) {
                    target.dispatchTap(event, x, y);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                if (dragging) {
                    target.dispatchUp(event, downX, downY);
                }
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
