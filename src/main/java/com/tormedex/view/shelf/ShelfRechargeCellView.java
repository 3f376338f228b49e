/*
 * Shows a floating shelf cell with an icon and a countdown that ticks once per second and hides
 * the cell when it reaches zero. bindData stores the float item, loads its icon, starts the
 * countdown and logs an exposure. The countdown runs as an RxJava interval on the io scheduler, is
 * observed on the main thread, and its subscription is kept in countDownDisposable.
 * countDownEndTime holds the absolute end on the elapsedRealtime clock. Detaching disposes the
 * subscription, and reattaching restarts it with the seconds left. A click logs the event and
 * opens CenterDetailActivity with the item's link.
 */
package com.tormedex.view.shelf;

import app.core.TimeUtils;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.utils.H5ActivityManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;

import functional.ThrowingFunction;

/**
 * 书架充值免单活动浮窗
 */

public class ShelfRechargeCellView extends LinearLayout {

    /**
     * Filled by initViews from the inflated layout, so it and iconView are set before bindData can
     * use them.
     */
    public TextView countDownText;
    public ImageView iconView;
    /**
     * Null means nothing is bound: clicks then do no navigation, and onAttachedToWindow does not
     * restart the countdown.
     */
    public H5ActivityManager.H5ActBean.FloatItemBean floatItem;
    //倒计时操作
    public Disposable countDownDisposable;
    //倒计时结束时间(elapsedRealtime),0表示没有进行中的倒计时
    private long countDownEndTime;

    public ShelfRechargeCellView(@NonNull Context context) {
        this(context, null);
    }

    public ShelfRechargeCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run first, because the listener and later calls read the views it looks up.
     */
    public ShelfRechargeCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initClickListener();
    }

    public final void initClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An unbound click still reports to the auto-track helper before returning, so
                // every click is recorded.
                if (floatItem == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                EventTracker.updateChannelSourceName("书架充值免单悬浮窗");

                // Same arguments as the exposure log in bindData, except the second argument is
                // "2" here and "1" there.
                StatisticsManager.getInstance().logEvent("sj", "2", "sj", "书架", "0",
                        "shelf_recharge_cell", "书架充值免单悬浮窗", "0",
                        floatItem.linkUrl, floatItem.title, "0", "1", TimeUtils.getCurrentTime(),
                        floatItem.setId, floatItem.groupId);

                EventTracker.trackCellClick(floatItem.groupId, floatItem.setId, floatItem.actId);

                Intent intent = new Intent(getContext(), CenterDetailActivity.class);
                intent.putExtra("url", floatItem.linkUrl);
                intent.putExtra("notiTitle", "充值免单");
                getContext().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * h5ActBean itself must be non-null; a null actObj clears floatItem and returns, leaving the
     * icon and any running countdown as they are.
     */
    public void bindData(H5ActivityManager.H5ActBean h5ActBean) {
        floatItem = h5ActBean.actObj;
        if (floatItem == null) {
            return;
        }
        //加载Icon
        loadIcon(h5ActBean.actObj.icon);
        //开始倒计时
        startCountDown(floatItem.countDown);
        //曝光上报
        StatisticsManager.getInstance().logEvent("sj", "1", "sj", "书架",
                "0", "shelf_recharge_cell", "书架充值免单悬浮窗", "0",
                floatItem.linkUrl, floatItem.title, "0", "1", TimeUtils.getCurrentTime(),
                floatItem.setId, floatItem.groupId);
        EventTracker.trackExposure(floatItem.setId, floatItem.groupId, floatItem.actId, "sj", "sj", "书架", "",
                "shelf_recharge_cell", "书架充值免单悬浮窗", "0", floatItem.linkUrl, floatItem.title, "0", "1");
    }

    /**
     * countDown is in seconds. Nothing happens while a subscription is still active, so rebinding
     * during a countdown does not reset it. For countDown = 3, take(4) lets ticks 0..3 through,
     * which map to 3, 2, 1, 0, and then onComplete hides the view; countDown = 0 emits one 0 and
     * hides at once.
     */
    public final void startCountDown(long countDown) {

        if (countDownDisposable == null || countDownDisposable.isDisposed()) {
            // Shows the start value before the first tick arrives through the main-thread hop.
            countDownText.setText("倒计时:" + TimeUtils.formatCountDown(countDown));
            // elapsedRealtime is not affected by wall-clock changes, so the remaining time stays
            // correct across a detach.
            countDownEndTime = SystemClock.elapsedRealtime() + countDown * 1000L;
            Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .take(countDown + 1)
                    .map(new ThrowingFunction<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            // aLong is the tick index, starting at 0 because the initial delay is
                            // 0, so this gives the seconds left.
                            return countDown - aLong;
                        }
                    })
                    //切换到io
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    //切换到主线程
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so the guard in startCountDown and onDetachedFromWindow can see
                            // and stop this run.
                            countDownDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Skips ticks that reach the main thread after the subscription was
                            // disposed.
                            if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
                                if (countDownText != null) {
                                    countDownText.setText("倒计时:" + TimeUtils.formatCountDown(aLong));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            //设置控件不可见
                            ShelfRechargeCellView.this.setVisibility(GONE);
                            // Clearing the end time stops onAttachedToWindow from restarting a
                            // finished countdown.
                            countDownEndTime = 0L;
                            if (countDownDisposable != null) {
                                countDownDisposable.dispose();
                            }
                        }
                    });
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when an item is bound, a countdown had not finished, and none is running.
        // Example: end 100000 ms, reattached at 95500 ms gives 4500 / 1000 = 4 seconds, truncated.
        // If the end has passed, the max gives 0, which hides the view.
        if (floatItem != null && countDownEndTime > 0L
                && (countDownDisposable == null || countDownDisposable.isDisposed())) {
            startCountDown(Math.max(0L, (countDownEndTime - SystemClock.elapsedRealtime()) / 1000L));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks while the view is off screen; countDownEndTime is kept so attaching again
        // can resume.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 去加载图标
     */
    public final void loadIcon(String picUrl) {
        // A null or empty URL leaves the current image in place.
        if (!TextUtils.isEmpty(picUrl)) {
            //判断如果是gif就加载gif
            if (picUrl.contains(".gif")) {
                // Any URL containing ".gif" anywhere is loaded as an animated GIF.
                Glide.with(getContext()).asGif().load(picUrl).into(iconView);
            } else {
                Glide.with(getContext()).load(picUrl).into(iconView);
            }
        }
    }

    public final void initViews() {
        // attachToRoot is true, so the layout's children join this view and findViewById below can
        // find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_recharge_float, this, true);
        countDownText = findViewById(R.id.textView_time);
        iconView = findViewById(R.id.imageView_recharge_float);
    }
}
