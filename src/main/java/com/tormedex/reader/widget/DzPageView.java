/*
 * Shows one reading page: dispatchDraw paints the background and the page text through the shared
 * PageDrawer, then lets child views draw on top. Up to three block views, given through their
 * setters, are added as hidden children. setPageInfo shows, sizes and places them from the page's
 * tail, top and end block lines, and can call the host listener for each one shown. A touch switch
 * can keep events from the children, and hasVisibleBlock reports whether any block is currently
 * visible.
 */
package com.tormedex.reader.widget;

import reader.control.PageController;
import reader.control.PageDrawer;
import reader.control.PageSection;
import reader.control.TextLine;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import book.BookInfo2;


/**
 * 阅读页面View：负责一页的绘制和块视图的布局
 */

public class DzPageView extends FrameLayout {

    public PageController pageInfo;
    public PageSection pageData;

    public View chapterBlock;
    public View chapterEndBlock;
    public View chapterTopBlock;

    public boolean touchEnabled = true;
    public BookInfo2 readerHost;

    public DzPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        throw new RuntimeException("not support");
    }

    public DzPageView(BookInfo2 readerHost) {
        super(readerHost.getContext());
        this.readerHost = readerHost;
        setDrawingCacheEnabled(false);
    }


    /**
     * 设置页面数据并布局块视图。
     *
     * @param pageInfo    页面信息
     * @param pageData    页面数据
     * @param hasBookcase 是否回调块视图显示
     */
    public void setPageInfo(PageController pageInfo, PageSection pageData, boolean hasBookcase) {
        // Both fields are stored even when null, but the method then returns early, so the block
        // views keep their previous visibility and no redraw is posted.
        this.pageInfo = pageInfo;
        this.pageData = pageData;
        if (null == pageInfo || null == pageData) {
            return;
        }

        // tailBlock drives chapterBlock; topBlock and endBlock drive the views whose names match.
        layoutBlockView(chapterBlock, pageInfo, pageData.tailBlock, hasBookcase);
        layoutBlockView(chapterTopBlock, pageInfo, pageData.topBlock, hasBookcase);
        layoutBlockView(chapterEndBlock, pageInfo, pageData.endBlock, hasBookcase);

        postInvalidate();
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With touch disabled, intercepting keeps every event from the children, and onTouchEvent
        // then returns false so the event is left unhandled here.
        if (!touchEnabled) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 绘制页面
     *
     * @param canvas canvas
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        //记得先把背景绘制出来
        PageDrawer.getInstance().drawBackground(canvas, getContext());
        // 绘制文字
        PageDrawer.getInstance().drawContent(canvas, readerHost, pageInfo, pageData);
        // Children are drawn last, so block views cover the page text beneath them.
        super.dispatchDraw(canvas);
    }

    public void setChapterBlockView(View chapterBlock) {
        // The old child is removed first. A null argument throws a NullPointerException at
        // setVisibility. The new view starts invisible with full-width, wrap-content params until
        // layoutBlockView resizes it.
        if (this.chapterBlock != null) {
            removeView(this.chapterBlock);
        }
        this.chapterBlock = chapterBlock;
        this.chapterBlock.setVisibility(View.INVISIBLE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(this.chapterBlock, lp);
    }


    public void setChapterTopBlockView(View chapterTopBlock) {
        // Same replace-and-hide steps as setChapterBlockView, for the top block.
        if (this.chapterTopBlock != null) {
            removeView(this.chapterTopBlock);
        }
        this.chapterTopBlock = chapterTopBlock;
        this.chapterTopBlock.setVisibility(View.INVISIBLE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(this.chapterTopBlock, lp);
    }


    public void setChapterEndBlockView(View chapterEndBlock) {
        // Same replace-and-hide steps as setChapterBlockView, for the end block.
        if (this.chapterEndBlock != null) {
            removeView(this.chapterEndBlock);
        }
        this.chapterEndBlock = chapterEndBlock;
        this.chapterEndBlock.setVisibility(View.INVISIBLE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(this.chapterEndBlock, lp);
    }


    public final void layoutBlockView(View blockView, PageController pageInfo, TextLine blockData, boolean hasBookcase) {
        // A missing view is ignored; a view with no line data is hidden, so a block left from an
        // earlier page does not show.
        if (blockView == null) {
            return;
        }
        if (blockData == null) {
            blockView.setVisibility(INVISIBLE);
            return;
        }

        blockView.setVisibility(VISIBLE);
        int vw = PageDrawer.getInstance().getViewWidth();
        // Existing params are reused and must be FrameLayout params, as the setters create. Width
        // comes from PageDrawer's view width and height is maxHeight truncated to int.
        LayoutParams lp = (LayoutParams) blockView.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(vw, (int) blockData.maxHeight);
        } else {
            lp.width = vw;
            lp.height = (int) blockData.maxHeight;
        }
        // The top margin is the line top plus its inset, truncated: lineTop 120.6 and topInset
        // 10.5 give 131.
        lp.topMargin = (int) (blockData.lineTop + blockData.topInset);

        blockView.setLayoutParams(lp);

        if (hasBookcase) {
            // The listener gets the view, the line's info and the page's book file, only for
            // blocks that have just been made visible.
            readerHost.getReaderListener().onBlockViewShow(blockView, blockData.info, pageInfo.getBookFile());
        }
    }

    public boolean hasVisibleBlock() {
        // True as soon as any one of the three blocks is VISIBLE; INVISIBLE and GONE both count as
        // not visible.
        if (chapterBlock != null && chapterBlock.getVisibility() == VISIBLE) {
            return true;
        }

        if (chapterEndBlock != null && chapterEndBlock.getVisibility() == VISIBLE) {
            return true;
        }

        if (chapterTopBlock != null && chapterTopBlock.getVisibility() == VISIBLE) {
            return true;
        }

        return false;
    }


}
