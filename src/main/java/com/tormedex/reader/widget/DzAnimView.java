/*
 * A View that hands drawing, touch and scrolling to one replaceable PageAnim chosen by an integer
 * style. setAnimStyle pauses the current PageAnim, builds the new one for the reader host and asks
 * for a redraw. start() rebuilds from the current anim's mode or, if there is none yet, from
 * ReaderSettings. Touch callbacks, computeScroll and onDraw are forwarded to that PageAnim, which
 * also receives the view's single Scroller; each forward is skipped while no PageAnim exists.
 */
package com.tormedex.reader.widget;

import anim.AnimView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import app.reader3.CurlAnimation;
import app.reader3.NonePageAnim;
import app.reader3.PageAnim;
import app.reader3.ScrollPageAnim;
import app.reader3.ScrollPageAnim2;
import app.reader3.SlidePageAnim;
import app.reader3.TapPageAnim;

import book.BookInfo2;

import reader.ReaderSettings;

public class DzAnimView extends View implements AnimView {


    public final Scroller scroller;
    public PageAnim pageAnim;
    public BookInfo2 readerHost;

    public DzAnimView(BookInfo2 readerHost) {
        super(readerHost.getContext());
        this.readerHost = readerHost;
        scroller = new Scroller(readerHost.getContext());
    }

    public DzAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the BookInfo2 constructor can be used, so this view cannot be inflated from XML.
        throw new RuntimeException("not support");
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clipping to the view bounds keeps anything the animation draws outside them off screen.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        drawPage(canvas);
    }


    public void handleTap(MotionEvent event, int x, int y) {
        // The width is split into thirds: with width 1080, x up to 360 calls onRightTap, x from
        // 720 calls onLeftTap, and 361 to 719 goes to the host listener's menu callback, which is
        // not guarded by the null check.
        if (x <= getWidth() / (3f)) {
            if (pageAnim != null) {
                pageAnim.onRightTap(event, x, y);
            }

        } else if (x >= getWidth() * 2 / 3f) {
            if (pageAnim != null) {
                pageAnim.onLeftTap(event, x, y);
            }

        } else {
            readerHost.getReaderListener().onMenuAreaClick();
        }
    }


    public void stop() {
        // computeScrollOffset returns true only while the scroll is unfinished, so the abort runs
        // only on a running scroll.
        if (scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }
    }


    public void onTouchUp(MotionEvent event, int x, int y) {
        if (pageAnim != null) {
            pageAnim.onUp(event, x, y);
        }

    }

    public void onTouchMove(MotionEvent event, int x, int y) {
        if (pageAnim != null) {
            pageAnim.onMove(event, x, y);
        }

    }

    public void onTouchDown(MotionEvent event, int x, int y) {
        if (pageAnim != null) {
            pageAnim.onDown(event, x, y);
        }
    }

    @Override
    public void computeScroll() {
        if (pageAnim != null) {
            pageAnim.computeScroll(scroller);
        }
    }

    public void finishAnim() {
        if (pageAnim != null) {
            pageAnim.onCancel();
        }
    }

    public PageAnim getPageAnim() {
        return pageAnim;

    }

    @Override
    public Scroller getScroller() {
        return scroller;
    }

    /**
     * resetAnim pauses and releaseAnim resumes the current anim; neither one replaces it.
     */
    public void resetAnim() {
        if (pageAnim != null) {
            pageAnim.onPause();
        }

    }

    public void releaseAnim() {
        if (pageAnim != null) {
            pageAnim.onResume();
        }
    }

    @Override
    public void start() {
        if (pageAnim != null) {
            // Rebuilding from pageAnim.mode gives a fresh instance of the same style and drops any
            // state the old one held.
            setAnimStyle(pageAnim.mode);
        } else {
            setAnimStyle(ReaderSettings.getInstance(readerHost.getContext()).getAnimStyle());
        }
    }

    public void drawPage(Canvas canvas) {
        if (pageAnim != null) {
            pageAnim.onDraw(canvas);
        }
    }

    @Override
    public void setAnimStyle(int animMode) {
        // The outgoing anim is paused before the reference is overwritten.
        if (pageAnim != null) {
            pageAnim.onPause();
        }
        // Mode 2 and any unlisted value fall through to ScrollPageAnim; 4 and 5 both build
        // ScrollPageAnim2 and differ only in the boolean passed.
        switch (animMode) {
            case 0:
                pageAnim = new NonePageAnim(readerHost);
                break;
            case 1:
                pageAnim = new TapPageAnim(readerHost);
                break;
            case 3:
                pageAnim = new CurlAnimation(readerHost);
                break;
            case 4:
                pageAnim = new ScrollPageAnim2(readerHost, true);
                break;
            case 5:
                pageAnim = new ScrollPageAnim2(readerHost, false);
                break;
            case 6:
                pageAnim = new SlidePageAnim(readerHost);
                break;
            default:
                pageAnim = new ScrollPageAnim(readerHost);
                break;
        }
        requestRedraw();
    }


    public void setSpeed(int speed) {
        if (pageAnim != null) {
            pageAnim.onScaleChange(speed);
        }

    }


    @Override
    public void requestRedraw() {
        // postInvalidate queues the redraw, so this may be called from a non-UI thread.
        postInvalidate();
    }


}
