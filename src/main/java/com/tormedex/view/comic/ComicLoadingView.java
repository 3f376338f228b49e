/*
 * A placeholder page shown while comic content loads. setState switches it between hidden, a
 * spinner and a retry button. mode selects what the page stands for: 1 the whole comic (retry
 * calls initComic), 2 the previous chapter, 3 the next chapter. For modes other than 1 the view
 * subscribes to the EventBus while attached, and onEvent turns the matching start, error and
 * success strings into states 1, 2 and 0. When an action listener is set, taps go through a
 * GestureDetector to TapZones, so the center, left and right areas open the menu or turn pages as
 * in the reader.
 */
package com.tormedex.view.comic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormedex.activity.comic.ComicActivity;
import com.tormedex.activity.comic.ComicContract;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.event.EventBus;
import com.tormedex.view.PageView.LoadingView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.reader2.TapZones;
import app.reader2.ReaderClickListener;

/**
 * 章节加载提示页面
 */
public class ComicLoadingView extends LinearLayout implements View.OnClickListener {
    public ImageView retryButton;
    public TextView titleText;
    public LoadingView loadingView;
    public int mode;
    public ReaderClickListener actionListener;
    public TapZones touchHelper;
    public GestureDetector gestureDetector;

    public ComicLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public ComicLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Call this before the view is attached: attach and detach both read mode to decide whether to
     * register and unregister, so changing it in between leaves the two out of step.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public final void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_loading_comic, this, true);
        loadingView = findViewById(R.id.loadingView);
        retryButton = findViewById(R.id.retryButton);
        titleText = findViewById(2131298475);
        // Starts with the retry button visible until an event or a caller changes the state.
        setState(2);
        retryButton.setOnClickListener(this);
        touchHelper = new TapZones();
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture.
                // Without it, no single tap would be reported.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (actionListener == null) {
                    return false;
                }
                float x = e.getX();
                float y = e.getY();
                if (touchHelper.isInCenterZone(x, y)) {
                    actionListener.onMenuAreaClick();
                } else if (touchHelper.isInLeftZone(x, y)) {
                    actionListener.onTurnPreClick();
                } else if (touchHelper.isInRightZone(x, y)) {
                    actionListener.onTurnNextClick();
                }
                return true;
            }
        });
    }

    /**
     * 获取重试相关操作的后台
     */
    public ComicContract.Presenter getPresenter() {
        // A presenter is returned only when the context is the ComicActivity itself. Otherwise the
        // result is null and retry does nothing.
        if (getContext() instanceof ComicActivity) {
            ComicActivity comicActivity = (ComicActivity) getContext();
            return comicActivity.getPresenter();
        } else {
            return null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Mode 1 never subscribes, because the whole-comic page has no matching events in onEvent.
        if (mode != 1) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.retryButton) {
            final ComicContract.Presenter presenter = getPresenter();
            // With no presenter the click is still reported to the tracking helper before
            // returning.
            if (presenter == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            switch (mode) {
                case 1:
                    presenter.initComic();
                    break;
                case 2:
                    presenter.loadChapterBefore();
                    break;
                case 3:
                    presenter.loadChapterBehind();
                    break;
                default:
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mode != 1) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only the event strings for the current mode have any effect. For example, in mode 2
     * "event_comic_next_start" is ignored. Unknown strings are also ignored.
     */
    public void onEvent(String action) {
        switch (mode) {
            case 2:
                if (TextUtils.equals(action, "event_comic_pre_start")) {
                    setState(1);
                } else if (TextUtils.equals(action, "event_comic_pre_error")) {
                    setState(2);
                } else if (TextUtils.equals(action, "event_comic_pre_success")) {
                    setState(0);
                }
                break;
            case 3:
                if (TextUtils.equals(action, "event_comic_next_start")) {
                    setState(1);
                } else if (TextUtils.equals(action, "event_comic_next_error")) {
                    setState(2);
                } else if (TextUtils.equals(action, "event_comic_next_success")) {
                    setState(0);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zones are recomputed on every size change, so hit tests match the current width and
        // height.
        touchHelper.layoutZones(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (actionListener == null) {
            return super.onTouchEvent(event);
        }
        // The detector gets the event first. The default handling runs only when the detector does
        // not consume it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * 设置标题
     */
    public void setTitle(ComicCatalogInfo info) {
        // A missing chapter or an empty name shows a blank title rather than leaving the old one.
        if (info == null || TextUtils.isEmpty(info.catalogName)) {
            titleText.setText("");
        } else {
            titleText.setText(info.catalogName);
        }
    }

    public void setActionListener(ReaderClickListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * state 0:隐藏 1:加载中 2:显示重试按钮
     */
    public void setState(int state) {
        // Any state other than 1 or 2 hides everything. INVISIBLE keeps the view's layout space.
        switch (state) {
            case 1:
                setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                break;
            case 2:
                setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                break;
            default:
                setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
