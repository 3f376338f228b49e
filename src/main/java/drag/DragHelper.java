package drag;

import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

/**
 * Drags a child view of a layout about with the finger and settles it where asked, by androidx's
 * ViewDragHelper; the callback picks the view and bounds its moves.
 */
public class DragHelper {
    private final ViewDragHelper helper;

    public abstract static class DragCallback extends ViewDragHelper.Callback {
    }

    private DragHelper(ViewDragHelper helper) {
        this.helper = helper;
    }

    /** sensitivity above 1 starts a drag after less movement. */
    public static DragHelper create(ViewGroup parent, float sensitivity, DragCallback callback) {
        return new DragHelper(ViewDragHelper.create(parent, sensitivity, callback));
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        return helper.shouldInterceptTouchEvent(ev);
    }

    public void processTouchEvent(MotionEvent ev) {
        helper.processTouchEvent(ev);
    }

    public boolean continueSettling(boolean deferCallbacks) {
        return helper.continueSettling(deferCallbacks);
    }

    public boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        return helper.settleCapturedViewAt(finalLeft, finalTop);
    }
}
