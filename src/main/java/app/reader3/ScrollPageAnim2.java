/*
 * Continuous vertical scrolling between pages. The current and next page bitmaps are drawn as two
 * sliding pieces inside a band between a fixed top margin and a bottom strip, offset by
 * scrollOffset plus the in-progress drag pendingDelta. Touch callbacks update these offsets, and
 * onUp may start a Scroller fling whose position computeScroll copies back. In mode 4 an
 * AnimRunner is started, and while it reports running each onDraw calls advanceScroll. Whenever
 * the offset reaches a full scroll range, the page is flipped and the offsets return to zero.
 */
package app.reader3;

import util.DimenUtils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import book.BookInfo2;
import reader.ReaderDimens;
import reader.ReaderSettings;

public class ScrollPageAnim2 extends PageAnim {

	public ScrollPageAnim2(BookInfo2 view,boolean scroll) {
		super(view);
		// Velocities in pixels per second from the system configuration; onUp caps the measured
		// velocity at the maximum and flings only above the minimum.
		maxFlingVelocity = ViewConfiguration.get(view.getContext())
				.getScaledMaximumFlingVelocity();
		minFlingVelocity = ViewConfiguration.get(view.getContext())
				.getScaledMinimumFlingVelocity();
		ReaderDimens dims=new ReaderDimens(view.getContext(), view.getViewWidth(),view.getViewHeight());
		topHeight=dims.topMargin;
		bottomHeight=dims.minSize;
		srcRect = new Rect();
		dstRect = new Rect();
		velocityTracker = VelocityTracker.obtain();
		scrollHelper=new AnimRunner(this, 10);
		initContainer();
		getRenderManager().setEnabled(false);
		// Step per frame is 0.1 + speed * 0.2 dip, converted to pixels; e.g. a speed of 2 gives
		// 0.5 dip.
		float total=0.1f;
		float scale=ReaderSettings.getInstance(view.getContext()).getAutoReadSpeed();
		total=total+scale*0.2f;
		scrollStep=DimenUtils.dip2px(view.getContext(),total);
		// True selects mode 4, where the runner starts automatic scrolling; false selects mode 5
		// with the runner paused.
		if(scroll){
			mode=4;
			canFlip(false);
			animated=true;
			scrollHelper.start();
		}else{
			mode=5;
			animated=false;
			scrollHelper.pause();
		}
	}

	@Override
	public void onMove(MotionEvent e, int x, int y) {
		recordTouch(e);
		handleMove(touchY);
		velocityTracker.addMovement(e);
		invalidateAnim();
	}

	@Override
	public void onPause() {
		super.onPause();
		scrollHelper.pause();
	}

	public final void handleMove(int y) {
		// The drag is measured from dragStartY, so the total offset is scrollOffset +
		// pendingDelta; e.g. range 1000, offset 0, start 100 and y 1150 give 1050, which flips
		// forward.
		pendingDelta = y - dragStartY;
		int currY = scrollOffset + pendingDelta;
		if (currY >= getScrollRange()) {
			flipPage(true);
			scrollOffset=0;
			pendingDelta = 0;
			// Rebasing dragStartY to the current y lets a continuing drag measure from zero on the
			// new page.
			dragStartY=y;
			edgeDirection = 0;
		} else if (currY <= -getScrollRange()) {
			flipPage(false);
			scrollOffset=0;
			pendingDelta = 0;
			dragStartY=y;
			edgeDirection = 0;
		} else {
			// canFlip is asked again only when the offset changes side or the last answer was no;
			// edgeDirection caches the yes.
			if (currY > 0 && edgeDirection != -1) {
				edgeDirection = canFlip(true) ? -1 : 0;
			} else if (currY < 0 && edgeDirection != 1) {
				edgeDirection = canFlip(false) ? 1 : 0;
			}
		}
	}

	@Override
	public void onDown(MotionEvent e, int x, int y) {
		if(animated){
			// The finger takes over from automatic scrolling; onUp resumes the runner.
			scrollHelper.stop();
		}
		flinging = false;
		this.dragStartY = y;
		recordTouch(e);
		// pendingDelta here is touchY - y, which is zero when the event position matches the
		// argument.
		handleMove(touchY);
		velocityTracker.clear();
		velocityTracker.addMovement(e);
		invalidateAnim();
	}

	@Override
	public void onResume() {
		super.onResume();
		scrollHelper.resume();
	}

	@Override
	public void onUp(MotionEvent e, int x, int y) {
		recordTouch(e);
		handleMove(touchY);
		// The finished drag is folded into scrollOffset, and dragStartY becomes 0 so that
		// endFling's handleMove(0) adds no delta.
		scrollOffset = scrollOffset + pendingDelta;
		pendingDelta = 0;
		this.dragStartY = 0;
		velocityTracker.addMovement(e);
		invalidateAnim();
		// 1000 makes the velocity pixels per second.
		velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
		int initialVelocity = (int) velocityTracker.getYVelocity();
		// When the renderer is not ready, the sign of the offset selects the callback: positive
		// reports the book start, anything else the book end.
		if (!isReady()) {
			edgeDirection = 0;
			if (scrollOffset > 0) {
				getListener().onBookStart();
			} else {
				getListener().onBookEnd();
			}
			scrollOffset = 0;
		}else if (Math.abs(initialVelocity) > minFlingVelocity && !animated) {
			flinging = true;
			if (scrollOffset > 0) {
				fling(0, scrollOffset, 0, initialVelocity, 0, 0, 0,
						getScrollRange());
			} else if (scrollOffset < 0) {
				fling(0, scrollOffset, 0, initialVelocity, 0, 0,
						-getScrollRange(), 0);
			}
		}
		if(animated){
			scrollHelper.resume();
		}
	}

	@Override
	public void computeScroll(Scroller scroller) {
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrY();
			// The fling ends when the Scroller reaches its final Y or stops reporting motion.
			if (scrollOffset == scroller.getFinalY()) {
				endFling();
			} else {
				invalidateAnim();
			}
		} else {
			endFling();
		}
	}

	public final void endFling() {
		if (flinging) {
			flinging = false;
			// With dragStartY at 0, this checks the fling's final offset against the range and
			// flips the page if it was reached.
			handleMove(0);
			invalidateAnim();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// While the runner runs, each frame advances the automatic scroll by one step.
		if(animated&&scrollHelper.isRunning()){
			advanceScroll();
		}
		// Rows above topHeight and from delta2 to the view bottom are copied unchanged; only the
		// band between delta1 and delta2 slides.
		int totalDy = this.scrollOffset + this.pendingDelta;

		int delta1 = topHeight;
		int delta2 = getScrollRange() + topHeight;

		srcRect.set(0, 0, view.getViewWidth(), topHeight);
		dstRect.set(0, 0, view.getViewWidth(), topHeight);
		canvas.drawBitmap(getCurrentBitmap(), srcRect, dstRect, null);

		srcRect.set(0, delta2, view.getViewWidth(), view.getViewHeight());
		dstRect.set(0, delta2, view.getViewWidth(), view.getViewHeight());
		canvas.drawBitmap(getCurrentBitmap(), srcRect, dstRect, null);
		if (totalDy > 0 && isReady()) {
			// With topHeight 50, range 1000 and offset 200: next rows 850..1050 fill 50..250, and
			// current rows 50..850 move to 250..1050.
			srcRect.set(0, delta2 - totalDy, view.getViewWidth(), delta2);
			dstRect.set(0, delta1, view.getViewWidth(), totalDy
					+ topHeight);
			canvas.drawBitmap(getNextBitmap(), srcRect, dstRect, null);

			srcRect.set(0, delta1, view.getViewWidth(), delta2 - totalDy);
			dstRect.set(0, totalDy + topHeight, view.getViewWidth(), delta2);
			canvas.drawBitmap(getCurrentBitmap(), srcRect, dstRect, null);
		} else if (totalDy < 0 && isReady()) {
			// With offset -200: current rows 250..1050 move to 50..850, and next rows 50..250 fill
			// 850..1050.
			srcRect.set(0, delta1 - totalDy, view.getViewWidth(), delta2);
			dstRect.set(0, delta1, view.getViewWidth(), totalDy + delta2);
			canvas.drawBitmap(getCurrentBitmap(), srcRect, dstRect, null);

			srcRect.set(0, delta1, view.getViewWidth(), delta1 - totalDy);
			dstRect.set(0, totalDy + delta2, view.getViewWidth(), delta2);
			canvas.drawBitmap(getNextBitmap(), srcRect, dstRect, null);

		} else {
			// A zero offset or an unready renderer resets the offsets and shows the plain current
			// page.
			pendingDelta = 0;
			scrollOffset = 0;
			edgeDirection=0;
			srcRect.set(0, delta1, view.getViewWidth(), delta2);
			dstRect.set(0, delta1, view.getViewWidth(), delta2);
			canvas.drawBitmap(getCurrentBitmap(), srcRect, dstRect, null);
		}
	}
	public int maxFlingVelocity;
	public int minFlingVelocity;

	public int dragStartY;
	public AnimRunner scrollHelper;
	public Rect srcRect;
	public Rect dstRect;
	public boolean flinging = false;
	public int pendingDelta;
	public int scrollOffset;
	public int topHeight;
	public int bottomHeight;
	public VelocityTracker velocityTracker;

	
	public int scrollStep = 1;
	// 1 when the following page is prepared, -1 for the previous one
	public int edgeDirection = 0;

	public boolean animated;
	/**
	 * Height of the sliding band, e.g. a view of 1200 with bottom 150 and top 50 gives 1000.
	 */
	public final int getScrollRange(){
		return view.getViewHeight() - bottomHeight - topHeight;
	}
	// one step of automatic scrolling
	public final void advanceScroll() {
		// Automatic scrolling always moves the offset toward the negative side, so normally the
		// flipPage(false) branch fires; a failed flip stops the runner and reports the book end.
		scrollOffset=scrollOffset-scrollStep;
		if ((scrollOffset <= -getScrollRange())) {
			boolean flip=flipPage(false);
			scrollOffset = 0;
			pendingDelta = 0;
			edgeDirection = 0;
			if(!flip){
				scrollHelper.stop();
				getListener().onBookEnd();
			}
		} else if (scrollOffset >= getScrollRange()) {
			boolean flip=flipPage(true);
			scrollOffset = 0;
			pendingDelta = 0;
			edgeDirection = 0;
			if(!flip){
				scrollHelper.stop();
				getListener().onBookStart();
			}
		} else {
			if (scrollOffset < 0 && edgeDirection != 1) {
				edgeDirection = canFlip(false) ? 1 : 0;
			} else if (scrollOffset > 0 && edgeDirection != -1) {
				edgeDirection = canFlip(true) ? -1 : 0;
			}
		}
	}

	@Override
	public void onLeftTap(MotionEvent e, int x, int y) {
	}

	@Override
	public void onRightTap(MotionEvent e, int x, int y) {
	}
	@Override
	public void onCancel(){
		super.onCancel();
		// A cancelled gesture stops the runner instead of resuming it.
		scrollHelper.stop();
	}
	@Override
	public void onScaleChange(float f) {
		super.onScaleChange(f);
		float scale = f;
		// A negative speed is clamped to 0, giving the minimum 0.1 dip step; the runner is then
		// started.
		if (scale < 0) {
			scale = 0;
		}
		float total=0.1f;
		total=total+scale*0.2f;
		scrollStep=DimenUtils.dip2px(view.getContext(), total);
		scrollHelper.start();
	}
}
