/*
 * Shows a book's unlock state as a status label plus a progress bar that fills as the unlock time
 * passes. setBookInfo chooses between the "opened" text and the "opening" text with a progress
 * bar, then setProgressData redraws the bar and schedules itself again through the handler every
 * second until the time runs out. Pending ticks are cleared when a new book is set and when the
 * view is detached, and the loop restarts when the view is attached again. The height is always
 * measured as 16dp, and XML attributes choose the label background and the bar's side padding.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.database.bean.BookInfo;
import com.melroro.R;

/**
 * Book LockStatus ParentView
 */
public class ShelfUnLockView extends RelativeLayout {

    /**
     * The book last passed to setBookInfo. Each handler tick reads it again.
     */
    public BookInfo bookInfo;

    public TextView statusText;

    public ProgressBar progressBar;

    public Context context;

    public ShelfUnLockView(Context context) {

        this(context, null);
    }

    public ShelfUnLockView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        initViews();
        // Runs after initViews because it styles statusText and progressBar, which initViews looks
        // up.
        initAttributes(attrs);
        afterInit();
    }

    /**
     * Remaining seconds are lockCompeleteTime minus the current epoch seconds. Example: totalTime
     * 600 with completion 150s away gives max 600 and progress 450, and another tick is queued 1s
     * later. At zero or below the label becomes "opened", the bar hides and no tick is queued.
     */
    private void setProgressData(BookInfo bookInfo) {
        int remaineTime = bookInfo.lockCompeleteTime - (int) (System.currentTimeMillis() / 1000);
        if (remaineTime <= 0) {
            statusText.setText(context.getString(R.string.book_opened));
            progressBar.setVisibility(GONE);
        } else {
            progressBar.setMax(bookInfo.totalTime);
            progressBar.setProgress(bookInfo.totalTime - remaineTime);
            progressBar.setVisibility(VISIBLE);
            progressHandler.sendEmptyMessageDelayed(0, 1000);
        }

    }

    /**
     * Removes queued ticks first so that only one refresh loop runs per view. bookInfo must be
     * non-null. An unlockStatus of 2 shows "opened" without starting the timer.
     */
    public void setBookInfo(BookInfo bookInfo) {
        progressHandler.removeCallbacksAndMessages(null);
        this.bookInfo = bookInfo;
        if (bookInfo.unlockStatus == 2) {
            statusText.setText(context.getString(R.string.book_opened));
            progressBar.setVisibility(GONE);
        } else {
            statusText.setText(context.getString(R.string.book_opening));
            setProgressData(bookInfo);
        }

    }

    public final void initViews() {

        View view = LayoutInflater.from(context).inflate(R.layout.book_lock_status_progress_view, this);

        statusText = view.findViewById(R.id.tv_book_status);

        progressBar = view.findViewById(R.id.progress_bar);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 16dp whatever the parent allows, while the width is
        // measured from the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 16), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the queued ticks, so the loop is restarted here for a book still
        // unlocking. Clearing first avoids running two loops.
        if (bookInfo != null && bookInfo.unlockStatus != 2) {
            progressHandler.removeCallbacksAndMessages(null);
            setProgressData(bookInfo);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        progressHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Bound to the looper of the thread that constructs the view. Each message redraws the
     * progress, which queues the next message while time remains.
     */
    public Handler progressHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setProgressData(bookInfo);
        }
    };

    /**
     * Reads styleable index 0 as the label style, where 0 selects the unlock drawable and any
     * other value a colour resource. Index 1 is a padding in dp, converted to pixels and applied
     * to the bar's left and right. Without attributes, as in the code-only constructor, the
     * inflated layout's defaults stay.
     */
    public final void initAttributes(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShelfUnLockView);
            int statusStyle = typedArray.getInt(0, 0);

            if (statusStyle == 0) {
                statusText.setBackgroundResource(R.drawable.book_cover_unlock);
            } else {
                statusText.setBackgroundColor(context.getResources().getColor(R.color.color_60000000));
            }
            int progressPadding = typedArray.getInt(1, 0);
            progressPadding = DensityUtils.dpToPx(context, progressPadding);
            progressBar.setPadding(progressPadding, 0, progressPadding, 0);
            typedArray.recycle();

        }
    }

    public final void afterInit() {

    }

}
