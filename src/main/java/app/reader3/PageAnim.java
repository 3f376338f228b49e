/*
 * Abstract base for touch-driven page-turn animations that draw onto a canvas. Subclasses
 * implement the gesture callbacks, onDraw and computeScroll. The base looks up the reader
 * container, render manager, listener and animation view through the BookInfo2 view on every call.
 * It forwards page turns and turnability checks to the container, bitmaps and readiness to the
 * render manager, and fling or scroll motion to the animation view's Scroller. touchX and touchY
 * are filled by recordTouch; state, mode and duration are shared fields that subclasses read and
 * write.
 */
package app.reader3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import listener.LayoutListener;
import book.BookInfo2;
import anim.AnimView;
import container.ReaderContainer;
import reader.control.RenderManager;

public abstract class PageAnim {
	public int touchX;
	public int touchY;

	/**
	 * Gesture phase set and read by subclasses; TapPageAnim treats 0 as idle.
	 */
	public int state = 0;
	public int duration = 600;
	public BookInfo2 view;
	public int mode;
	public abstract void onMove(MotionEvent e, int x, int y);
	public void onCancel(){
	}
	public abstract void onLeftTap(MotionEvent e, int x, int y);
	public abstract void onRightTap(MotionEvent e, int x, int y);
	public abstract void onDown(MotionEvent e, int x, int y);
	public abstract void onUp(MotionEvent e, int x, int y);
	public int touchSlop;
	public PageAnim(BookInfo2 view) {
		this.view=view;
		// System distance in pixels that a touch may travel before it counts as a drag;
		// TapPageAnim uses it to tolerate small reversals.
		touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
	}
	public boolean flipPage(boolean next){
		// Returns the container's result; callers treat false as no page being available in that
		// direction.
		return getContainer().turnPage(next);
	}
	public boolean flipPageBack(boolean next){
		return getContainer().turnPageBack(next);
	}
	public ReaderContainer getContainer(){
		return view.getReaderContainer();
	}
	public LayoutListener getListener(){
		return view.getReaderListener();
	}
	public void setDuration(int d){
		duration=d;
	}
	public int getAnimVisibility(){
		return getAnim().getVisibility();
	}
	public boolean isReady(){
		return view.getRenderManager().isReady();
	}
	public void fling(int startX, int startY, int vX, int vY, int minX, int maxX, int minY, int maxY){
		if (getAnim() == null) {
			return;
		}
		getAnim().getScroller()
		.fling(startX, startY, vX, vY, minX, maxX, minY, maxY);
		// A redraw is requested so the new Scroller motion starts showing.
		this.invalidateAnim();
	}	
	public AnimView getAnim(){
		return view.getReaderAnim();
	}
	/**
	 * Unlike fling and startScroll, this does not check for a missing animation view.
	 */
	public void invalidateAnim(){
		getAnim().requestRedraw();
	}
	public RenderManager getRenderManager(){
		return view.getRenderManager();		
	}
	public Bitmap getNextBitmap(){
		return view.getRenderManager().getNext();
	}
	public Bitmap getCurrentBitmap(){
		return view.getRenderManager().getCurrent();
	}
	public void initContainer(){
		getContainer().init();
	}
	/**
	 * Uses the shared duration, 600 ms unless setDuration changed it; like fling, it does nothing
	 * without an animation view.
	 */
	public void startScroll(int startX, int startY, int dx, int dy){
		if (getAnim() == null) {
			return;
		}
		getAnim().getScroller()
		.startScroll(startX, startY, dx, dy, duration);
		this.invalidateAnim();
	}
	public void resetContainer(){
		getContainer().reset();
	}
	public boolean canFlip(boolean next){
		return getContainer().canTurnPage(next);
	}
	public abstract void onDraw(Canvas c);
	public abstract void computeScroll(Scroller s);

	public void recordTouch(MotionEvent e){
		// The casts truncate fractional event coordinates toward zero.
		touchX=(int) e.getX();
		touchY=(int) e.getY();
	}
	/**
	 * Empty lifecycle and scale hooks for subclasses to override.
	 */
	public void onPause(){}
	public void onResume(){}
	public void onScaleChange(float f){}
}
