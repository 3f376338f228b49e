package anim;

import android.view.MotionEvent;

/** Receives the gestures that TouchHandler recognises (DzReaderLayout). */
public interface TouchEventTarget {

    void dispatchDown(MotionEvent event, int x, int y);

    void dispatchMove(MotionEvent event, int x, int y);

    void dispatchUp(MotionEvent event, int x, int y);

    void dispatchTap(MotionEvent e, int x, int y);

    void dispatchPress(MotionEvent e, int x, int y);

    void onLongPress(MotionEvent e, int x, int y);

    void dispatchSelectionTouch(MotionEvent e, int x, int y);
}
