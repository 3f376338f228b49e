package app.reader3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.Scroller;

import book.BookInfo2;

/**
 * Mode 2, the default: the page follows the finger sideways and uncovers the next page under it,
 * or the previous page comes in over it. Let go past the touch slop, the turn completes; else the
 * page slides back. A tap on a side zone turns with the same slide.
 */
public class ScrollPageAnim extends PageAnim {

    /** 0: no turn under way; 1: to the previous page; 2: to the next. */
    public int direction;
    /** How far the moving page is shifted sideways. */
    public int offset;
    public boolean settling, turning, slide;

    public ScrollPageAnim(BookInfo2 view) {
        super(view);
        mode = 2;
        setDuration(300);
        resetContainer();
        getRenderManager().setEnabled(false);
    }

    @Override
    public void onDown(MotionEvent e, int startX, int startY) {
        recordTouch(e);
        boolean backward = touchX > startX;
        direction = canFlip(backward) ? (backward ? 1 : 2) : 0;
        if (direction == 0) {
            if (backward) {
                getListener().onBookStart();
            } else {
                getListener().onBookEnd();
            }
        }
        follow(startX);
    }

    @Override
    public void onMove(MotionEvent e, int startX, int startY) {
        recordTouch(e);
        follow(startX);
    }

    public final void follow(int startX) {
        int dx = touchX - startX;
        offset = direction == 1 ? Math.max(0, dx) : direction == 2 ? Math.min(0, dx) : 0;
        invalidateAnim();
    }

    @Override
    public void onUp(MotionEvent e, int startX, int startY) {
        recordTouch(e);
        if (direction != 0) {
            settle(Math.abs(offset) > touchSlop);
        }
    }

    @Override
    public void onLeftTap(MotionEvent e, int x, int y) {
        tapTurn(false);
    }

    @Override
    public void onRightTap(MotionEvent e, int x, int y) {
        tapTurn(true);
    }

    public final void tapTurn(boolean backward) {
        if (settling) {
            return;
        }
        if (!canFlip(backward)) {
            if (backward) {
                getListener().onBookStart();
            } else {
                getListener().onBookEnd();
            }
            return;
        }
        direction = backward ? 1 : 2;
        offset = 0;
        settle(true);
    }

    /** Slides the page to its end: out when turning, back to 0 when not. */
    public final void settle(boolean turn) {
        turning = turn;
        settling = true;
        int width = view.getViewWidth();
        int target = !turn ? 0 : direction == 1 ? width : -width;
        startScroll(offset, 0, target - offset, 0);
    }

    @Override
    public void computeScroll(Scroller s) {
        if (!settling) {
            return;
        }
        if (s.computeScrollOffset()) {
            offset = s.getCurrX();
            invalidateAnim();
        } else {
            finish();
        }
    }

    public final void finish() {
        settling = false;
        if (turning) {
            flipPage(direction == 1);
        }
        turning = false;
        direction = 0;
        offset = 0;
        invalidateAnim();
    }

    @Override
    public void onCancel() {
        if (settling) {
            getAnim().getScroller().abortAnimation();
            finish();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap current = getCurrentBitmap();
        if (current == null) {
            return;
        }
        Bitmap next = getNextBitmap();
        int width = view.getViewWidth();
        if (direction == 0 || !isReady() || next == null) {
            canvas.drawBitmap(current, 0, 0, null);
        } else if (slide) {
            canvas.drawBitmap(current, offset, 0, null);
            canvas.drawBitmap(next, direction == 1 ? offset - width : offset + width, 0, null);
        } else if (direction == 2) {
            canvas.drawBitmap(next, 0, 0, null);
            canvas.drawBitmap(current, offset, 0, null);
        } else {
            canvas.drawBitmap(current, 0, 0, null);
            canvas.drawBitmap(next, offset - width, 0, null);
        }
    }
}
