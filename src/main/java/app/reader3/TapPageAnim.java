/*
 * Turns pages with no animation. Taps and drags set a numeric state, and handleState turns it into
 * a container page flip, a flipPageBack or a book start or end callback, returning state to 0 in
 * each of these cases. Only the current bitmap is drawn, and computeScroll does nothing.
 */
package app.reader3;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import book.BookInfo2;

public class TapPageAnim extends PageAnim {

	public TapPageAnim(BookInfo2 view) {
		super(view);
		mode = 0;
		resetContainer();
		getRenderManager().setEnabled(false);
	}

	@Override
	public void onMove(MotionEvent e, int x, int y) {
		recordTouch(e);
		// Keeps the extreme X values of the drag so that onUp can detect a reversal.
		if (touchX > maxX) {
			maxX = touchX;
		}
		if (touchX < this.minX) {
			this.minX = touchX;
		}
	}

	public final void handleState() {
		if (state == 8) {
			state = 0;
			getListener().onBookStart();
		} else if (state == 7) {
			state = 0;
			getListener().onBookEnd();
		} else if (state == 3 || state == 1) {// previous page
			state = 0;
			flipPage(false);
		} else if (state == 4 || state ==2) {// next page
			state = 0;
			flipPage(true);

		} else if(state==5||state ==6){// drag reversed, stay on the page
			flipPageBack(false);
			state=0;
		}
	}

	@Override
	public void onDown(MotionEvent e, int x, int y) {
		maxX=x;
		this.minX = x;
		recordTouch(e);
		// The direction comes from comparing the event X with the x argument. When the page
		// cannot turn, the forward direction gets 8 (book start) and the backward direction gets 7
		// (book end).
		boolean f=touchX>x?true:false;
		boolean can=canFlip(f);
		if (f) {
			state = can?4:8;
		} else {
			state = can?3:7;
		}
		invalidateAnim();
	}
	public int minX,maxX;
	@Override
	public void onUp(MotionEvent e, int x, int y) {
		recordTouch(e);
		// A drag that ended more than touchSlop back from its extreme is reversed, e.g. slop 16,
		// minX 100 and release at 130: 130 - 16 = 114 > 100 gives state 5.
		if(state==3&&touchX-touchSlop>this.minX){
			state=5;
		}else if (state == 4&&touchX+touchSlop<this.maxX) {
			state=6;
		}
		handleState();
		invalidateAnim();
	}

	@Override
	public void onLeftTap(MotionEvent e, int x, int y) {
		recordTouch(e);
		boolean can=canFlip(false);
		// Taps skip the reversal check and use states 1 or 2, or 7 or 8 when no page is available.
		state=can?1:7;
		handleState();
		invalidateAnim();
	}

	@Override
	public void onRightTap(MotionEvent e, int x, int y) {
		recordTouch(e);
		boolean can=canFlip(true);
		state=can?2:8;
		handleState();
		invalidateAnim();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn unless the animation view is visible, and drawing is clipped to the
		// view size.
		if (getAnimVisibility() != View.VISIBLE) {
			return;
		}
		canvas.clipRect(0, 0,view.getViewWidth(), view.getViewHeight());
		canvas.drawBitmap(getCurrentBitmap(), 0, 0, null);
	}

	@Override
	public void computeScroll(Scroller s) {
	}

}
