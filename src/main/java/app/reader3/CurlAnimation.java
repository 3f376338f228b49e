/*
 * Drives an auto-scrolling page mode in which a horizontal boundary moves down the view by
 * scrollScale pixels per frame, with the next page's bitmap drawn above it and the current page's
 * bitmap below it. AnimRunner repaints periodically, and each onDraw advances the boundary through
 * advanceAnimation while the runner is running. A touch stops the runner, onMove pans the boundary
 * through dragOffset within limits, and onUp folds the drag into offset and resumes. When the
 * boundary reaches viewHeight - pageExtent, the page is flipped and the boundary restarts at
 * minOffset; if the flip fails, the book-end listener fires and scrolling stops.
 */
package app.reader3;

import util.DimenUtils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.Scroller;

import book.BookInfo2;

import reader.ReaderDimens;
import reader.ReaderSettings;

public class CurlAnimation extends PageAnim {
    /**
     * Cached at construction, so the scroll limit viewHeight - pageExtent does not follow later
     * view size changes.
     */
    public int viewHeight = 0;
    public int offset; // The offset of viewing region from (0,0)
    public int pageExtent;
    public int minOffset;

    /**
     * Temporary pan added on top of offset during a touch; onUp moves it into offset and resets it
     * to 0.
     */
    public int dragOffset;
    public float scrollScale = 1;
    public Rect srcRect = null;
    public Rect dstRect = null;

    /**
     * Becomes 1 once the boundary passes minOffset and canFlip(false) accepts; stays 0 while
     * canFlip refuses, so the check is repeated every frame.
     */
    public int turnState = 0;

    public int shadowWidth;
    public GradientDrawable topShadow;
    public GradientDrawable bottomShadow;

    public AnimRunner animRunner;

    public CurlAnimation(BookInfo2 view) {
        super(view);

        mode = 3;

        ReaderDimens dimens = new ReaderDimens(view.getContext(), view.getViewWidth(), view.getViewHeight());
        minOffset = dimens.topMargin;
        pageExtent = dimens.minSize;

        viewHeight = view.getViewHeight();

        srcRect = new Rect();
        dstRect = new Rect();

        offset = minOffset;

        shadowWidth = DimenUtils.dip2px(view.getContext(), 3.5f);
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                    0x88333333,
                    0x77333333,
                    0x66333333,
                    0x55333333,
                    0x44333333,
                    0x33333333,
                    0x22333333,
                    0x11333333,
                    0x00333333});
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
                    0x66FDFDFD,
                    0x55FDFDFD,
                    0x44FDFDFD,
                    0x33FDFDFD,
                    0x22FDFDFD,
                    0x11FDFDFD,
                    0x00FDFDFD});

        int dragScale = ReaderSettings.getInstance(view.getContext()).getAutoReadSpeed();
        // A higher auto-read speed gives a faster scroll; for example, speed 2 gives 0.1 + 0.4 =
        // 0.5 dp per frame, converted to pixels.
        scrollScale = DimenUtils.dip2px(this.view.getContext(), 0.1f + 0.2f * dragScale); // Speed factor

        initContainer();

        getRenderManager().setEnabled(false);

        animRunner = new AnimRunner(this, 18);
        animRunner.start();
    }

    @Override
    public void computeScroll(Scroller scroller) {

    }

    @Override
    public void onDown(MotionEvent e, int x, int y) {
        // Stop scrolling
        recordTouch(e);
        animRunner.stop();
    }

    @Override
    public void onUp(MotionEvent e, int x, int y) {
        // Continue scrolling
        offset += dragOffset;
        dragOffset = 0;
        invalidateAnim();
        animRunner.resume();
    }

    @Override
    public void onLeftTap(MotionEvent e, int x, int y) {
    }

    @Override
    public void onRightTap(MotionEvent e, int x, int y) {
    }

    @Override
    public void onMove(MotionEvent e, int x, int y) {
        int lastY = touchY;
        recordTouch(e);

        // Pan
        dragOffset += lastY - y;
        if (dragOffset > 0) {
            // Bottom/Right to Top/Left
            if (offset + dragOffset >= viewHeight - pageExtent) {
                // Reach the end
                dragOffset = 0;
                offset = viewHeight - pageExtent;
            }
        } else { // dragOffset <= 0
            // Top/Left to Bot/Right
            if (offset + dragOffset <= minOffset) {
                dragOffset = 0;
                offset = minOffset;
            }
        }
        invalidateAnim();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(animRunner.isRunning()){
            advanceAnimation();
        }
        // Effective boundary used for both the bitmap split and the shadows.
        int mOffset = offset + dragOffset;

        canvas.clipRect(0, 0, view.getViewWidth(), view.getViewHeight());

        // Until isReady() is true, only the current page is drawn over the whole view, with no
        // split.
        if (isReady()) {
            srcRect.set(0, mOffset, view.getViewWidth(), view.getViewHeight());
            dstRect.set(0, mOffset, view.getViewWidth(), view.getViewHeight());
            canvas.drawBitmap(getCurrentBitmap(), srcRect, dstRect, null);
            srcRect.set(0, 0, view.getViewWidth(), mOffset);
            dstRect.set(0, 0, view.getViewWidth(), mOffset);
            canvas.drawBitmap(getNextBitmap(), srcRect, dstRect, null);
        } else {
            srcRect.set(0, 0, view.getViewWidth(), view.getViewHeight());
            dstRect.set(0, 0, view.getViewWidth(), view.getViewHeight());
            canvas.drawBitmap(getCurrentBitmap(), srcRect, dstRect, null);
        }

        // The shadow strip sits just below the boundary, on the current page.
        topShadow.setBounds(0, mOffset, view.getViewWidth(), mOffset + shadowWidth);
        topShadow.draw(canvas);
        // The second strip sits just above the boundary, on the next page.
        bottomShadow.setBounds(0, mOffset - shadowWidth, view.getViewWidth(), mOffset);
        bottomShadow.draw(canvas);
    }

    public final void advanceAnimation() {
        // The compound assignment narrows the sum back to int, so any fraction of scrollScale is
        // dropped on each frame.
        offset += scrollScale;
        int mOffset = offset + dragOffset;
        if(mOffset >= viewHeight - pageExtent){
            // Reach bot
            boolean ret = flipPage(false);
            dragOffset = 0;
            offset = minOffset;
            turnState = 0;
            if(!ret){
                getListener().onBookEnd();
                animRunner.stop();
            }
        } else if(mOffset >= minOffset){
            if(turnState != 1){
                turnState = 1;
                if(!canFlip(false)){
                    turnState = 0;
                }
            }
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        animRunner.stop();
    }

    @Override
    public void onPause(){
        super.onPause();
        animRunner.pause();
    }

    @Override
    public void onResume(){
        super.onResume();
        animRunner.resume();
    }

    @Override
    public void onScaleChange(float scale){
        super.onScaleChange(scale);
        // A negative scale is treated as 0, giving the minimum speed of 0.1 dp per frame.
        if(scale < 0){
            scale = 0;
        }
        scrollScale = DimenUtils.dip2px(view.getContext(), 0.1f + 0.2f * scale); // Speed factor
        animRunner.start();
    }
}
