/*
 * Hosts a book reader as a FrameLayout that stacks a page view under an animation view. It
 * forwards most reading, navigation, selection and TTS calls to a ReaderController,
 * SelectionController and RenderManager built in initViews. Touches go to a TouchHandler, which
 * calls back the dispatch methods. Each gesture is offered to the SelectionController first and
 * reaches the animation view only when selection does not take it. While attached, a receiver
 * redraws on every time tick and copies battery level and charging state into readConfig, which
 * dispatchDraw passes to the page footer. Page turns can also be driven in code by synthesizing a
 * short swipe.
 */
package com.tormedex.reader.widget;

import anim.AnimView;
import container.ClassifyBookListFragment;
import container.ReaderContainer;

import app.reader3.PageAnim;
import app.reader3.ScrollPageAnim;
import app.reader3.SlidePageAnim;
import app.reader3.TapPageAnim;
import anim.TouchEventTarget;
import anim.TouchHandler;

import reader.CharItem;
import reader.PageContent;
import reader.ReadConfig;
import reader.ReaderDimens;
import reader.ReaderSettings;
import reader.control.PageController;
import reader.control.PageDrawer;
import reader.control.PageSection;
import reader.control.ReaderController;
import reader.control.RenderManager;
import reader.control.SelectionController;

import util.ActivityPayTaskAlt;
import com.dz.lib.utils.ALog;

import listener.LayoutListener;
import book.BookInfo2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.List;

public class DzReaderLayout extends FrameLayout implements BookInfo2, ReaderContainer, TouchEventTarget {

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the view; getMainHandler hands it out.
     */
    public Handler mainHandler = new Handler();

    /**
     * The battery receiver writes limit and enabled here, and dispatchDraw passes the whole object
     * to PageDrawer.drawPageFooter on each frame.
     */
    public ReadConfig readConfig = ReadConfig.createDefault();

    public Bitmap cover;
    public Bitmap copyrightImg;
    public DzPageView pageView;
    public DzAnimView animView;
    /**
     * Starts as a fresh ClassifyBookListFragment, and setReaderListener falls back to a new one
     * for null, so listener calls such as onSizeException have a target.
     */
    public LayoutListener readerListener = new ClassifyBookListFragment();
    /**
     * Gate checked first by isSelectable; when false, no page animation makes the text selectable.
     */
    public boolean longPressEnabled = true;
    public boolean traditionalChinese = false;
    public Bitmap coverPlaceholder;
    /**
     * Set by setCurrentTtsSection and cleared by resetTtsState; syncToTts does nothing past the
     * redraw while it is null.
     */
    public PageContent currentTtsSection;
    public RenderManager renderManager;
    public ReaderController readerController;
    public SelectionController selectionController;
    public TouchHandler touchHandler;

    /**
     * Updated only by onSizeChanged for non-zero, changed sizes; turnNext and turnPrev place their
     * synthetic touches from these values.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * Holds the last synthesized event; the delayed runnable in simulateSwipe reads this field
     * when it runs rather than a captured copy.
     */
    public MotionEvent simulatedEvent;

    public BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The analytics helper is notified before the null check, so it also sees null
            // intents.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                // The tick comes once a minute; the redraw lets the footer refresh its drawn
                // state.
                postInvalidate();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                //收到了电池电量变化的广播
                int i = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
                int iEnable = intent.getIntExtra(
                        BatteryManager.EXTRA_STATUS, -1);
                //充电状态
                boolean plugged = iEnable == BatteryManager.BATTERY_STATUS_CHARGING || iEnable == BatteryManager.BATTERY_STATUS_FULL;
                readConfig.limit = i;
                readConfig.enabled = plugged;
                postInvalidate();
            }
        }
    };

    public DzReaderLayout(Context context) {
        this(context, null);
    }

    public DzReaderLayout(Context context, AttributeSet arr) {
        super(context, arr);
        // Both constructors end here, so the controllers and child views exist before any layout
        // or touch callback.
        initViews(context);
    }

    // ===== View 生命周期 =====

    public void initViews(Context context) {
        // The controllers receive this layout as their container, so they can call back its
        // BookInfo2 and ReaderContainer methods.
        renderManager = new RenderManager(context, this);
        readerController = new ReaderController(context, this);
        selectionController = new SelectionController(this);
        touchHandler = new TouchHandler(this, this);

        // The page view is added first and the animation view second, so FrameLayout draws the
        // animation view on top.
        pageView = new DzPageView(this);
        addView(pageView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        animView = new DzAnimView(this);
        addView(animView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Zero sizes and repeated sizes are ignored. For example, a second layout pass at
        // 1080x1920 after one at 1080x1920 does not resize the renderers again.
        if (w == 0 || h == 0 || (viewWidth == w && viewHeight == h)) {
            return;
        }
        viewWidth = w;
        viewHeight = h;
        renderManager.setSize(w, h);
        PageDrawer.getInstance().resize(getContext(), w, h);
        // The document is marked ready only after the render manager and the shared PageDrawer
        // both know the new size.
        readerController.markDocReady();
        // Reports a height-only change with the width kept. For example, 1080x1920 to 1080x1800
        // calls onSizeException(1920, 1800). The first layout has ow 0, so it never triggers this.
        if (w > 0 && w == ow && h != oh) {
            getReaderListener().onSizeException(oh, h);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a receiver or context nothing is registered; onDetachedFromWindow still tries to
        // unregister and swallows the resulting exception.
        if (timeReceiver == null || getContext() == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK); // 每分钟变化
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED); // 监听电池电量变化
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once rather than waiting for the next change.
        getContext().registerReceiver(timeReceiver, intentFilter);
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            // Unregistering a receiver that was never registered throws, so the exception is
            // caught and logged.
            getContext().unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        super.onDetachedFromWindow();
    }

    // ===== 触摸事件分发 =====

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so ACTION_DOWN matches no matter which pointer it
        // came from.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // A new finger-down halts any running page animation before the TouchHandler sees the
            // gesture.
            animView.stop();
        }
        return touchHandler.onTouch(event);
    }

    @Override
    public void dispatchDown(MotionEvent event, int x, int y) {
        // Down, move, up and tap share one rule: the animation view gets the event only if the
        // selection controller returns false.
        if (!selectionController.onDown(event, x, y)) {
            animView.onTouchDown(event, x, y);
        }
    }

    @Override
    public void dispatchMove(MotionEvent event, int x, int y) {
        if (!selectionController.onHandleMove(event, x, y)) {
            animView.onTouchMove(event, x, y);
        }
    }

    @Override
    public void dispatchUp(MotionEvent event, int x, int y) {
        if (!selectionController.onUp(event, x, y)) {
            animView.onTouchUp(event, x, y);
        }
    }

    @Override
    public void dispatchTap(MotionEvent e, int x, int y) {
        if (!selectionController.onTap(e, x, y)) {
            animView.handleTap(e, x, y);
        }
    }

    @Override
    public void dispatchPress(MotionEvent e, int x, int y) {
        // Press, long press and handle drags go only to the selection controller and never reach
        // the animation view.
        selectionController.onPress(e, x, y);
    }

    @Override
    public void onLongPress(MotionEvent e, int x, int y) {
        selectionController.onLongPress(e, x, y);
    }

    @Override
    public void dispatchSelectionTouch(MotionEvent e, int x, int y) {
        selectionController.onHandleDrag(e, x, y);
    }

    @Override
    public boolean isSelectable() {
        if (!longPressEnabled) {
            return false;
        }
        // A null animation passes none of the instanceof tests, so it yields false.
        PageAnim anim = animView.getPageAnim();
        return anim instanceof ScrollPageAnim
                || anim instanceof SlidePageAnim
                || anim instanceof TapPageAnim;
    }

    // ===== BookInfo2：导航接口 =====

    @Override
    public PageContent getSectionAt(int charOffset) {
        // The navigation methods below only delegate; the page math lives in ReaderController.
        return readerController.seekToOffset(charOffset);
    }

    @Override
    public PageContent toSection(PageContent section) {
        return readerController.seekInCurrent(section);
    }

    @Override
    public boolean turnPage(boolean next) {
        return readerController.turnPage(next);
    }

    @Override
    public boolean canTurnPage(boolean backward) {
        return readerController.flipPage(backward);
    }

    /** A turn given up: the page stays, and the animation view shows it again. */
    @Override
    public boolean turnPageBack(boolean backward) {
        animView.requestRedraw();
        return true;
    }

    /** A page animation that shows the following page at once has it prepared. */
    @Override
    public void init() {
        readerController.flipPage(false);
    }

    @Override
    public void reset() {
        renderManager.clear();
    }

    @Override
    public boolean flipPageSilently(boolean next) {
        return readerController.flipPageSilently(next);
    }

    @Override
    public boolean refreshPage(boolean resize) {
        return readerController.refreshPage(resize);
    }

    @Override
    public void reloadCurrentDoc() {
        readerController.reloadCurrentDoc();
    }

    // ===== 选择接口 =====

    @Override
    public DzSelection getSelection(CharItem start, CharItem end) {
        return readerController.getSelection(start, end);
    }

    @Override
    public void applySelection(DzSelection s) {
        readerController.applySelection(s);
    }

    @Override
    public void removeSelection(DzSelection s) {
        readerController.removeSelection(s);
    }

    @Override
    public CharItem getBlockAt(int x, int y) {
        return readerController.findLineAt(x, y);
    }

    @Override
    public List<CharItem> getLongPressBlocks(CharItem line) {
        return readerController.getParagraphLines(line);
    }

    @Override
    public List<CharItem> getBlocksBetween(CharItem line, int startX, int endX) {
        return readerController.getLinesInRange(line, startX, endX);
    }

    @Override
    public DzSelection getBlockSelection(CharItem line) {
        return readerController.getSelectionFor(line);
    }

    @Override
    public String getImagePath(CharItem line) {
        return readerController.getSelectionText(line);
    }

    @Override
    public CharItem[] getSelectionEnds(DzSelection sel) {
        return readerController.getSelectionEnds(sel);
    }

    @Override
    public void clearSelection() {
        selectionController.clearSelection();
    }

    @Override
    public boolean hasSelection() {
        return selectionController.hasSelection();
    }

    @Override
    public List<CharItem> getSelectedChars() {
        return selectionController.getSelectedItems();
    }

    @Override
    public void seekByPercent(float percent) {
        readerController.seekByPercent(percent);
    }

    // ===== TTS 相关 =====

    @Override
    public PageContent getTtsSection() {
        // Each call asks the controller for the next section to read aloud, so repeated calls move
        // forward.
        return readerController.seekToNext();
    }

    @Override
    public PageContent getCurrentTtsSection() {
        return currentTtsSection;
    }

    @Override
    public void setCurrentTtsSection(PageContent section) {
        // Switches to style 6 (the mode isCurlAnim tests for) unless it is already active. The
        // stored section is what seekBackward returns, not the argument.
        if(!isCurlAnim()) {
            setAnimStyle(6);
        }
        currentTtsSection = readerController.seekBackward(section);
    }

    /**
     * 检查指定章节的指定字符是否在当前显示页中。
     */
    @Override
    public boolean isCharInCurrentPage(PageContent section, CharItem target) {
        // Returns false for a null target, page or chapter, or when the section title differs from
        // the chapter's file title (TextUtils.equals treats two nulls as equal). Otherwise the
        // current page decides.
        PageController currentChapter = readerController.getCurrentChapter();
        PageSection pageSection = readerController.getCurrentPage();
        if (target == null || pageSection == null || currentChapter == null) {
            return false;
        }
        if (!TextUtils.equals(section.title, currentChapter.getFileTitle())) {
            return false;
        }
        return pageSection.containsBlock(target);
    }

    @Override
    public void syncToTts(int sentenceIndex) {
        PageContent section = getCurrentTtsSection();
        // The animation view redraws on every call, even when there is no TTS section and the
        // method returns right after.
        animView.postInvalidate();
        if (section == null) {
            return;
        }
        CharItem firstChar = section.getLine(sentenceIndex - 1);
        PageController currentChapter = readerController.getCurrentChapter();
        PageSection pageSection = readerController.getCurrentPage();

        if (firstChar == null || currentChapter == null || pageSection == null) {
            return;
        }
        // Jumps when the page is nearly empty, belongs to another chapter, or ends before the
        // line's flags value. For example, a page ending at 1200 with flags 1350 triggers
        // switchChapter.
        boolean needChapterJump = pageSection.isNearlyEmpty()
                || !TextUtils.equals(section.title, currentChapter.getFileTitle())
                || pageSection.getEndOffset() < firstChar.flags;
        if (needChapterJump) {
            readerController.switchChapter(firstChar, section.title);
        }
    }

    @Override
    public void resetTtsState() {
        currentTtsSection = null;
        // The section is cleared first, so syncToTts(0) only redraws and never reaches
        // getLine(-1).
        syncToTts(0);
        // Puts back the style stored in ReaderSettings, undoing the forced style from
        // setCurrentTtsSection.
        setAnimStyle(ReaderSettings.getInstance(getContext()).getAnimStyle());
    }

    // ===== 阅读器配置 =====

    @Override
    public void setSpeed(int speed) {
        animView.setSpeed(speed);
    }

    public int getAnimStyle() {
        PageAnim anim = animView.getPageAnim();
        // Falls back to the stored setting while the animation view has no animation.
        return anim != null ? anim.mode : ReaderSettings.getInstance(getContext()).getAnimStyle();
    }

    @Override
    public void setAnimStyle(int style) {
        readerController.setAnimStyle(style);
    }

    @Override
    public boolean isCurlAnim() {
        PageAnim anim = animView.getPageAnim();
        return anim != null && anim.mode == 6;
    }

    @Override
    public void setCopyrightImg(Bitmap copyrightImg) {
        // A null bitmap clears the image without a redraw; otherwise the bitmap is scaled using
        // paddingSmall from ReaderDimens at the current width and height.
        if (copyrightImg == null) {
            this.copyrightImg = copyrightImg;
            return;
        }
        ReaderDimens dim = new ReaderDimens(getContext(), getWidth(), getHeight());
        this.copyrightImg = ActivityPayTaskAlt.scaleBitmap(copyrightImg, dim.paddingSmall);
        postInvalidate();
    }

    @Override
    public void setLayoutStyle(int type) {
        readerController.saveReadingStyle(type);
    }

    @Override
    public void setColorStyle(int style) {
        readerController.applyRecord(style);
    }

    @Override
    public void setFontSize() {
        readerController.saveReadingPosition();
    }

    // ===== BookInfo2：文档管理 =====

    @Override
    public RenderManager getRenderManager() {
        return renderManager;
    }

    @Override
    public void loadDocument(DzFile info) {
        readerController.setDocument(info);
    }

    @Override
    public void setChapterBlockView(View view) {
        pageView.setChapterBlockView(view);
    }

    public void setChapterTopBlockView(View view) {
        pageView.setChapterTopBlockView(view);
    }

    @Override
    public void setChapterEndBlockView(View view) {
        pageView.setChapterEndBlockView(view);
    }

    public void setCover(Bitmap cover) {
        this.cover = cover;
        postInvalidate();
    }

    public void setCoverPlaceholder(Bitmap bitmap) {
        this.coverPlaceholder = bitmap;
        postInvalidate();
    }

    public boolean getPageCurlCacheEnable() {
        return false;
    }

    @Override
    public View getMainView() {
        return this;
    }

    @Override
    public ReaderContainer getReaderContainer() {
        return this;
    }

    public View getAnimView() {
        return animView;
    }

    @Override
    public Bitmap getCover() {
        // The real cover takes precedence; the placeholder is returned only while cover is null.
        return cover != null ? cover : coverPlaceholder;
    }

    public Bitmap getCopyrightImg() {
        return copyrightImg;
    }

    @Override
    public LayoutListener getReaderListener() {
        return readerListener;
    }

    @Override
    public void setReaderListener(LayoutListener readerListener) {
        if (readerListener == null) {
            // Null is replaced by a new default listener rather than stored.
            this.readerListener = new ClassifyBookListFragment();
        } else {
            this.readerListener = readerListener;
        }
    }

    public void setLongPressEnabled(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
    }

    @Override
    public boolean getLongPressEnabled() {
        return longPressEnabled;
    }

    public void setTraditionalChineseEnable(boolean traditionalChinese) {
        this.traditionalChinese = traditionalChinese;
    }

    @Override
    public boolean isTraditionalChinese() {
        return traditionalChinese;
    }

    @Override
    public boolean isLocked(String chapterId) {
        // Every chapter id is reported unlocked.
        return false;
    }

    // ===== 分页内容接收 =====

    @Override
    public void setPageInfo(PageController chapter, PageSection page, boolean totalChapters) {
        pageView.setPageInfo(chapter, page, totalChapters);
        postInvalidate();
    }

    @Override
    public boolean hasVisibleBlock() {
        return pageView.hasVisibleBlock();
    }

    // ===== 绘制 =====

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        PageDrawer.getInstance().drawCopyright(canvas, readerController.getCurrentChapter(), getCopyrightImg());
        PageDrawer.getInstance().drawPageFooter(canvas, readerController.getCurrentChapter(), readerController.getCurrentPage(), readConfig);
        // 绘制文本选择
        selectionController.draw(canvas);
    }

    // ===== 文档获取 =====

    @Override
    public DzFile getDocument() {
        return readerController.getCurrentDoc();
    }

    @Override
    public void pause() {
        animView.finishAnim();
    }

    @Override
    public void stop() {
        animView.resetAnim();
    }

    @Override
    public void releaseAnim() {
        animView.releaseAnim();
    }

    @Override
    public void releaseChapters() {
        readerController.releaseChapters();
    }

    @Override
    public int getViewWidth() {
        return viewWidth;
    }

    @Override
    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public View getPageView() {
        return pageView;
    }

    @Override
    public AnimView getReaderAnim() {
        return animView;
    }

    @Override
    public void showAnimView() {
        animView.setVisibility(View.VISIBLE);
        // Page view touches stay off while the animation view is shown; hideAnimView turns them on
        // before hiding it.
        pageView.setTouchEnabled(false);
    }

    @Override
    public void hideAnimView() {
        pageView.setTouchEnabled(true);
        animView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void turnNext() {
        // The swipe starts 10 px inside the right edge at mid-height and moves 1 px left. For a
        // 1080-wide view that is down at 1070, move to 1069, and up at 1070.
        simulateSwipe(viewWidth - 10, viewHeight / 2, -1);
    }

    @Override
    public void turnPrev() {
        // Mirror of turnNext: starts at x 10 and moves 1 px right.
        simulateSwipe(10, viewHeight / 2, 1);
    }

    /**
     * The down and move events are dispatched at once, the move timestamped 50 ms after the down.
     * The up event is built now but dispatched 100 ms later through postDelayed. All three pass
     * through dispatchTouchEvent like real input.
     */
    public final void simulateSwipe(final int startX, final int startY, final int dir) {
        int duration = 100;
        final long now = SystemClock.uptimeMillis();
        simulatedEvent = MotionEvent.obtain(now, now,
                MotionEvent.ACTION_DOWN, startX,startY, 0);
        dispatchTouchEvent(simulatedEvent);
        simulatedEvent = MotionEvent.obtain(now + duration/2, now,
                MotionEvent.ACTION_MOVE, startX + dir, startY, 0);
        dispatchTouchEvent(simulatedEvent);
        simulatedEvent = MotionEvent.obtain(now+duration, now,
                MotionEvent.ACTION_UP, startX, startY, 0);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchTouchEvent(simulatedEvent);
            }
        }, duration);
    }
}
