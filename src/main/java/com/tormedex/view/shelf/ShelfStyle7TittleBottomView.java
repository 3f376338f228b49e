/*
 * Bottom bar for the style-7 shelf, built as a FrameLayout. It inflates its layout and routes taps
 * on the search, message and tool entries to a single onClick. Search logs b_shelf_seach and opens
 * SearchActivity. The message entry opens the message center, or shows a toast in restricted mode.
 * The tool entry opens settings, but only outside restricted mode. Every constructor goes through
 * init, and taps are throttled to one per second.
 */
package com.tormedex.view.shelf;

import app.core.PrefsStore;
import app.core.StatisticsHelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppState;

import com.tormedex.activity.search.SearchActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.jsbridge.ActionRouter;

import app.widget.ToastUtils;

public class ShelfStyle7TittleBottomView extends FrameLayout implements View.OnClickListener {

    public View searchView;
    public TextView messageText;
    public LinearLayout toolLayout;
    /**
     * Time of the last tap of any kind, whether it was accepted or rejected.
     */
    public long lastClickTime;

    public ShelfStyle7TittleBottomView(Context context) {
        super(context);
        init();
    }

    public ShelfStyle7TittleBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShelfStyle7TittleBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        initView();
        initData();
    }

    public final void initData() {
    }

    /**
     * Null or empty input does nothing. A null element inside the array throws, so each id looked
     * up in initView must exist in the layout.
     */
    private void setViewsListener(View... views) {
        if (views != null && views.length > 0) {
            for (View view1 : views) {
                view1.setOnClickListener(this);
            }
        }
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_style7_bottom_layout, this);
        searchView = findViewById(R.id.rl_search);

        toolLayout = findViewById(R.id.bottom_menu_book_shelf);

        messageText = findViewById(R.id.bookshelf_message_texts);
        setViewsListener(searchView, messageText, toolLayout);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime > 1000) {
            if (view == searchView) {
                StatisticsHelper.logEventCount(getContext(), "b_shelf_seach", null, 1L);
                // The cast requires this view's context to be an Activity.
                SearchActivity.launch((Activity) getContext());
            } else if (view == messageText) {
                PrefsStore prefsStore = PrefsStore.initInstance(getContext());
                // In restricted mode the message entry shows a toast instead of opening messages.
                // The toast uses AppState.restrictedTip, or stat_tip_update_line when that tip is
                // empty.
                if (prefsStore.isRestrictedMode()) {
                    String messageStr = AppState.restrictedTip;
                    ToastUtils.showShortGravity(TextUtils.isEmpty(messageStr) ? getContext().getString(R.string.stat_tip_update_line) : messageStr);
                } else {
                    ActionRouter.getInstance().openMessageCenter("sj", "书架", getContext());
                }
            } else if (view == toolLayout) {
                PrefsStore prefsStore = PrefsStore.initInstance(getContext());
                // In restricted mode a tap on the tool entry does nothing at all.
                if (!prefsStore.isRestrictedMode()) {
                    ActionRouter.getInstance().openSettings(getContext());
                }
            }
        }
        // Updated even for rejected taps, so every tap restarts the one-second window. Taps at t,
        // t+800 and t+1600 act only at t, because t+1600 comes just 800 ms after t+800.
        lastClickTime = nowTime;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
