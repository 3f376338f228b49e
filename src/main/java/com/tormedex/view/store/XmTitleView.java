/*
 * Shows a store section title and, when the template carries an end time, a countdown to it that
 * is refreshed once a second. bind stores the template and starts the countdown. updateCountdown
 * converts the remaining time into day, hour, minute and second strings, writes them into the
 * views, and posts the next tick to CountdownHandler, which calls updateCountdown again. Attaching
 * to a window restarts this tick chain and detaching cancels it. When time runs out, the simple
 * variant hides the countdown and the full variant asks the presenter to select tab "7"; only the
 * full variant opens a limit-free page on click.
 */
package com.tormedex.view.store;

import app.core.ViewUtils2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 顶部标题模型，带倒计时
 */

public class XmTitleView extends RelativeLayout implements View.OnClickListener {

    public TextView titleView;
    public TextView countdownView;
    public TextView minuteView;
    public TextView secondView;
    public TextView dayView;
    public TextView hourView;
    public ImageView closeIcon;
    public Context context;
    /**
     * Created in initData. Message 0 is the only message used, and each one triggers a single
     * countdown update.
     */
    public CountdownHandler handler;

    public TempletInfo templetInfo;
    public int action;
    public int type;
    /**
     * Fixed at construction. The simple form hides the close icon and hourView, takes no clicks,
     * and just hides the countdown when it expires.
     */
    public boolean simple = false;
    public StoreTempletPresenter listener;
    /**
     * Millisecond time of the last accepted click, used to drop clicks less than 500ms apart.
     */
    public long lastClickTime = 0;
    /**
     * Absolute end time in milliseconds, compared against System.currentTimeMillis(); 0 means
     * there is no countdown.
     */
    public long endTime = 0;

    public XmTitleView(Context context, boolean simple, StoreTempletPresenter listener) {
        super(context);

        this.context = context;
        this.simple = simple;
        this.listener = listener;
        // initView reads listener.getPageSource(), so the listener must be assigned before this
        // call.
        initView();
        initData();
        setupClick();
    }

    public void bind(TempletInfo templetInfo, int action, int type) {
        this.templetInfo = templetInfo;
        this.action = action;
        this.type = type;

        // A null template leaves the previous title and countdown untouched.
        if (templetInfo != null) {
            titleView.setText(templetInfo.title);
            endTime = templetInfo.counter;
            if (endTime == 0) {
                setTimeViewStatus(View.GONE);
            } else {
                updateCountdown();
                setTimeViewStatus(View.VISIBLE);
            }
        }

    }

    /**
     * hourView is not included here; its visibility is set only by the simple flag in initView.
     */
    private void setTimeViewStatus(int status) {
        countdownView.setVisibility(status);
        minuteView.setVisibility(status);
        secondView.setVisibility(status);
        dayView.setVisibility(status);
    }

    public final void initData() {
        handler = new CountdownHandler();
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.xm_view_store_title, this);
        titleView = view.findViewById(R.id.textview_title);
        ViewUtils2.applyTextStyle(titleView);
        String mPageSource = listener.getPageSource();
        // Page source "10" gets the grey title color; any other or empty source gets black.
        if (!TextUtils.isEmpty(mPageSource) && "10".equals(mPageSource)) {
            titleView.setTextColor(context.getResources().getColor(R.color.color_656565));
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.color_000000));
        }
        countdownView = view.findViewById(R.id.textview_actionbar_countdown_tips);
        ViewUtils2.applyTextStyle(countdownView);
        dayView = view.findViewById(R.id.textview_actionbar_countdown_day);
        secondView = view.findViewById(R.id.textview_actionbar_countdown_second);
        minuteView = view.findViewById(R.id.textview_actionbar_countdown_minute);
        closeIcon = view.findViewById(R.id.image_close);
        hourView = view.findViewById(R.id.textview_actionbar_countdown_timeline);

        if (simple) {
            closeIcon.setVisibility(GONE);
            hourView.setVisibility(GONE);
        } else {
            closeIcon.setVisibility(VISIBLE);
            hourView.setVisibility(VISIBLE);
        }
    }

    public final void setupClick() {
        if (!simple) {
            setOnClickListener(new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    long nowTime = System.currentTimeMillis();
                    // The 500ms gap filters double taps. Without a template the click does nothing
                    // here but is still passed to analytics below.
                    if (nowTime - lastClickTime > 500 && templetInfo != null) {
                        lastClickTime = nowTime;
                        String itemId = "";
                        // The first sub-template's id is sent when present. With no items, or a
                        // null first item, an empty id is sent; the items list itself must not be
                        // null.
                        if (templetInfo.items.size() > 0) {
                            SubTempletInfo subTempletInfo = templetInfo.items.get(0);
                            if (subTempletInfo != null) {
                                itemId = subTempletInfo.id;
                            }
                        }

                        listener.openLimitFree(templetInfo.title, templetInfo.action.data_id, itemId);
                        listener.reportTempletClick(action, type, templetInfo);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Splits a second count by integer division. For example, 90061 gives 1 day (86400), leaving
     * 3661. That gives 1 hour, leaving 61, which is 1 minute and 1 second. The result is
     * "01","01","01","01". Values under 10 get a leading zero, and days of 100 or more keep all
     * their digits.
     */
    public final String[] formatCountdown(long total) {
        int day, hour, minute, second;
        day = (int) (total / 86400L);
        total -= day * 86400L;
        hour = (int) (total / 3600L);
        total -= hour * 3600L;
        minute = (int) (total / 60);
        total -= minute * 60;
        second = (int) (total);

        String[] countdownList = new String[4];
        countdownList[0] = day < 10 ? "0" + day : "" + day;
        countdownList[1] = hour < 10 ? "0" + hour : "" + hour;
        countdownList[2] = minute < 10 ? "0" + minute : "" + minute;
        countdownList[3] = second < 10 ? "0" + second : "" + second;

        return countdownList;
    }

    public final void updateCountdown() {
        // Integer division truncates, so 999ms left gives 0 and counts as expired.
        long currentSeconds = (endTime - System.currentTimeMillis()) / 1000;
        if (currentSeconds <= 0) {
            if (simple) {
                setTimeViewStatus(GONE);
            } else {
                // The full variant needs context to be an Activity, because the cast is
                // unconditional. A finishing Activity skips the tab switch.
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing()) {
                    if (listener != null) {
                        listener.selectTab("7");
                    }
                }
            }
        } else {
            // Days fill the tip string in countdownView; hours, minutes and seconds fill the three
            // number views.
            String[] countdownList = formatCountdown(currentSeconds);
            if (!TextUtils.isEmpty(countdownList[0])) {
                countdownView.setText(context.getString(R.string.text_limit_free_tip, countdownList[0]));
                countdownView.setVisibility(VISIBLE);
            } else {
                countdownView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(countdownList[1])) {
                dayView.setText(countdownList[1]);
                dayView.setVisibility(VISIBLE);
            } else {
                dayView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(countdownList[2])) {
                secondView.setText(countdownList[2]);
                secondView.setVisibility(VISIBLE);
            } else {
                secondView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(countdownList[3])) {
                minuteView.setText(countdownList[3]);
                minuteView.setVisibility(VISIBLE);
            } else {
                minuteView.setVisibility(GONE);
            }

            // Only this branch posts the next tick, so the chain stops by itself once the
            // countdown has expired.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler != null) {
            // Pending ticks are cleared before posting so that reattaching never runs two chains
            // at once. The immediate post refreshes the display without waiting a second.
            handler.removeMessages(0);
            if (endTime != 0) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Cancels the queued tick so updateCountdown stops running while the view is off the
            // window.
            handler.removeMessages(0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at exactly 48dp; the width spec is passed through.
        int height = DensityUtils.dpToPx(context, 48);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only forwards the view to analytics; the title's click behavior is in the listener
        // registered by setupClick.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Built without a Looper argument, so it handles messages on the looper of the thread that
     * constructed the view.
     */
    public class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateCountdown();
        }
    }
}
