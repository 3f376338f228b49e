/*
 * Shows a list of claimable coupons with a limited-time banner whose countdown runs either until
 * the next batch appears or until the current one ends. The presenter created in initData fetches
 * the data and hands the result to showCoupons, which stores the bean, hides the loading and error
 * views, then fills the banner through bindTimeLimit and the list through bindCoupons. Reloads
 * come from swipe-to-refresh, the error view's retry button, a resume after a pause, and the end
 * of either countdown, so each bind clears and rebuilds what it shows. The two reported flags
 * limit analytics events to one per activity instance.
 */
package com.tormedex.functions.coupon.ui;

import app.contract.CouponView;

import app.core.DeviceInfoUtils2;
import app.core.CountDownHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dz.lib.utils.ALog;
import com.tormedex.AbsSkinActivity;
import com.tormedex.functions.coupon.bean.CouponItem;
import com.tormedex.functions.coupon.bean.CouponsBean;
import com.tormedex.functions.coupon.cell.CouponItemFooterView;
import com.tormedex.functions.coupon.cell.CouponItemView;
import com.tormedex.view.CustomSwipeRefreshLayout;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.common.recycler.SRecyclerViewAdapter;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import cell.CellBuilder;
import app.coupon.CouponPresenter;

public class ShareCouponsActivity extends AbsSkinActivity implements CouponView, SwipeRefreshLayout.OnRefreshListener {

    public DianZhongCommonTitle titleBar;
    public DianzhongDefaultView defaultView;
    public RecyclerView recyclerView;
    public View emptyView;

    public CustomSwipeRefreshLayout swipeRefreshLayout;

    public CouponPresenter presenter;
    public SRecyclerViewAdapter adapter;
    /**
     * Set after the first arrival event for a non-empty list; the empty-list branch of bindCoupons
     * tracks arrival on every bind without checking it.
     */
    public boolean reported;
    /**
     * Guard for reportCouponShow, so the show event is logged once per activity instance.
     */
    public boolean eventReported;
    /**
     * Set in onPause and cleared in onResume, so only a resume that follows a pause reloads
     * coupons.
     */
    public boolean paused = false;

    public TextView timeLimitText;
    public TextView dailyNewText;
    public TextView hourText;
    public TextView minuteText;
    public TextView secondText;
    public TextView countdownLabel;
    public View countdownLayout;
    public View loadingView;
    public View limitLayout;
    /**
     * Counts down to the next batch (distanceMs), while countdownTimer counts down to the end of
     * the current one (countdown); both are created lazily, reused across reloads and cancelled
     * and cleared in onDestroy.
     */
    public CountDownHelper distanceTimer;
    public CountDownHelper countdownTimer;
    /**
     * Last bean passed to showCoupons; it is null until the first result, which is why getGroupId
     * and getSetId fall back to an empty string.
     */
    public CouponsBean couponsBean;

    /**
     * 启动Activity
     *
     * @param context context
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ShareCouponsActivity.class);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void setRefreshing(boolean b) {
        // Called with the loading state; swipeRefreshLayout is only assigned in initView, so this
        // needs initView to have run.
        swipeRefreshLayout.setRefreshing(b);
    }

    /**
     * 是否沉浸式状态栏 true：沉浸 false：非沉浸
     *
     * @return boolean
     */
    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * 状态栏颜色
     *
     * @return color
     */
    @Override
    public int getStatusBarColor() {
        return R.color.transparent;
    }

    /**
     * 是否深灰色字体 true 黑色 false 白色
     *
     * @return boolean
     */
    @Override
    public boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_coupons);
    }

    @Override
    public void initView() {

        titleBar = findViewById(R.id.share_coupons_title_bar);
        // The background is cleared and a white back arrow and title colour are used because the
        // header sits under a transparent status bar that is not fitted to system windows.
        titleBar.setBackground(null);
        titleBar.setLeftBackImage(R.drawable.v2_ic_arrow_white_return);
        titleBar.setTitle(getResources().getColor(R.color.color_white_FEFEFE));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // Pushes the title bar down by the status bar height so it does not draw under the status
        // bar; the cast needs the title bar's parent to be a RelativeLayout.
        layoutParams.setMargins(layoutParams.leftMargin, DeviceInfoUtils2.getStatusBarHeightReflect(getContext()),
                layoutParams.rightMargin, layoutParams.bottomMargin);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshLayout = findViewById(R.id.swipegLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            swipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_orange_dark, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }

        timeLimitText = findViewById(R.id.tv_time_limit);
        dailyNewText = findViewById(R.id.tv_daily_new);
        hourText = findViewById(R.id.tv_hour);
        minuteText = findViewById(R.id.tv_minute);
        secondText = findViewById(R.id.tv_second);
        countdownLabel = findViewById(R.id.tv_count_desc);
        emptyView = findViewById(R.id.empty_view);
        defaultView = findViewById(R.id.default_view);
        loadingView = findViewById(R.id.load_layout);
        findViewById(2131299360);
        findViewById(2131299361);
        limitLayout = findViewById(R.id.limit_layout);
        countdownLayout = findViewById(R.id.count_layout);
    }

    @Override
    public void initData() {
        // The presenter receives this activity as its CouponView, so its results come back through
        // showCoupons, showDefaultView and setRefreshing.
        presenter = new CouponPresenter(this);
        presenter.loadCoupons();
    }

    @Override
    public String getTagName() {
        return ShareCouponsActivity.class.getSimpleName();
    }

    @Override
    public void setListener() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                // Reports the click to the Sensors analytics SDK after the activity is finished.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);

        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry: swaps the error view for the loading view, and showCoupons hides the
                // loading view again when data arrives.
                defaultView.setVisibility(View.GONE);
                if (presenter != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    presenter.loadCoupons();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public String getGroupId() {
        return couponsBean != null ? couponsBean.groupId : "";
    }

    public String getSetId() {
        return couponsBean != null ? couponsBean.setId : "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }

        if (distanceTimer != null) {
            distanceTimer.cancel();
            distanceTimer = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume paused is still false, so no extra load is started.
        if (presenter != null && paused) {
            //重新加载数据
            presenter.loadCoupons();
        }
        paused = false;
    }

    @Override
    public void onRefresh() {
        presenter.loadCoupons();
    }

    @Override
    public void showDefaultView() {
        defaultView.setVisibility(View.VISIBLE);
    }

    /**
     * Logs the show event with the first coupon's sclId at most once, even though bindCoupons
     * calls this on every non-empty load.
     */
    public final void reportCouponShow(String sclId) {
        if (eventReported) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("item_type", "activity_show");
        params.put("activity_id", sclId);
        StatisticsManager.getInstance().logEvent("event_share_coupons", params, null);
        eventReported = true;
    }

    /**
     * Rebuilds the list: existing cells are removed, then one CouponItemView cell is added per
     * coupon plus one footer cell, so three coupons give four cells. A null or empty coupon list
     * shows the empty view instead, and a null bean returns early and keeps the previous cells.
     */
    public final void bindCoupons(CouponsBean data) {

        if (data == null) {
            return;
        }

        // Created on the first bind and reused, so later binds only swap cells.
        if (adapter == null) {
            adapter = new SRecyclerViewAdapter(this);
            recyclerView.setAdapter(adapter);
        }

        if (adapter.getItemCount() > 0) {
            adapter.removeAllCells();
        }

        if (data.robCouponList != null && data.robCouponList.size() > 0) {

            // The first coupon's sclId identifies the activity for both the arrival and the show
            // events.
            String sclId = data.robCouponList.get(0).sclId;
            if (!reported) {
                EventTracker.trackCouponTransform("到达领券中心", sclId, "", data.setId, data.groupId);
                reported = true;
            }
            emptyView.setVisibility(View.GONE);

            int size = data.robCouponList.size();
            for (int i = 0; i < size; i++) {
                CouponItem item = data.robCouponList.get(i);

                // Each cell carries the presenter alongside its CouponItem.
                CellBuilder cellBuilder = CellBuilder.create();
                cellBuilder.setPresenter(presenter);
                cellBuilder.setData(item);
                cellBuilder.setCellClass(CouponItemView.class);
                adapter.addCell(cellBuilder);
            }

            CellBuilder cellBuilder = CellBuilder.create();
            cellBuilder.setPresenter(presenter);
            // The footer cell has no data item.
            cellBuilder.setData(null);
            cellBuilder.setCellClass(CouponItemFooterView.class);
            adapter.addCell(cellBuilder);
            reportCouponShow(data.robCouponList.get(0).sclId);
        } else {
            EventTracker.trackCouponTransform("到达领券中心", "", "", data.setId, data.groupId);
            emptyView.setVisibility(View.VISIBLE);
        }

        // One full refresh after the cells change covers both the filled and the emptied list.
        adapter.notifyDataSetChanged();
    }

    /**
     * The banner shows only when both timeLimit and dailyNew are non-empty. A positive distanceMs
     * means the next batch has not started, so the timer counts toward it; otherwise the remaining
     * countdown is shown, which may go straight to the ended state.
     */
    public final void bindTimeLimit(CouponsBean data) {

        if (data == null) {
            return;
        }

        if (TextUtils.isEmpty(data.timeLimit) || TextUtils.isEmpty(data.dailyNew)) {
            limitLayout.setVisibility(View.GONE);
        } else {
            limitLayout.setVisibility(View.VISIBLE);
            timeLimitText.setText("" + data.timeLimit);
            dailyNewText.setText("" + data.dailyNew);

            if (data.distanceMs > 0) {
                startDistanceCountdown(data);
            } else {
                startCountdown(data);
            }
        }
    }

    public final void startCountdown(final CouponsBean value) {

        // A countdown of zero or less shows the ended state and starts no timer.
        if (value.countdown <= 0) {
            showEnded();
            return;
        }

        countdownLabel.setText("距结束:");
        countdownLayout.setVisibility(View.VISIBLE);
        // The timer is created once and reused. Each call attaches a listener for the current bean
        // and restarts the timer.
        if (countdownTimer == null) {
            countdownTimer = new CountDownHelper();
        }
            // Shows the starting value before the first tick arrives.
            showCountdown(CountDownHelper.splitTime(value.countdown));

            // Replacing the listener drops the one bound to the previous bean, so ticks only
            // change the current bean.
            countdownTimer.setListener(new CountDownHelper.TickListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Subtracts 1000 ms from the bean each tick instead of reading
                    // millisUntilFinished, so 5000 becomes 4000 after the first tick and the bean
                    // keeps the remaining time.
                    value.countdown -= 1000;
                    ALog.debug("onTick  value.countdown:", value.countdown + "");
                    showCountdown(CountDownHelper.splitTime(value.countdown));
                }

                @Override
                public void onFinish() {
                    value.countdown = 0;
                    showEnded();
                    // When the current batch ends, reloading lets the banner and list take the new
                    // state.
                    presenter.loadCoupons();
                }
            });

        // Cancelling before start keeps a reload from leaving an earlier run ticking.
        countdownTimer.cancel();
        countdownTimer.start(value.countdown, 1000);
    }

    /**
     * Expects CountDownHelper.splitTime to return at least three parts in hour, minute, second
     * order.
     */
    public final void showCountdown(String[] times) {
        hourText.setText(times[0]);
        minuteText.setText(times[1]);
        secondText.setText(times[2]);
    }

    public final void showEnded() {
        countdownLabel.setText("已结束");
        countdownLayout.setVisibility(View.GONE);
    }

    /**
     * Has no zero guard like startCountdown; bindTimeLimit only calls it when distanceMs is
     * positive.
     */
    public final void startDistanceCountdown(final CouponsBean value) {

        countdownLabel.setText("距上新:");
        countdownLayout.setVisibility(View.VISIBLE);

        if (distanceTimer == null) {

            distanceTimer = new CountDownHelper();
        }
            showCountdown(CountDownHelper.splitTime(value.distanceMs));

            distanceTimer.setListener(new CountDownHelper.TickListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows the timer's own remaining time while lowering value.distanceMs by 1000
                    // in step, so the bean also keeps the remaining time.
                    showCountdown(CountDownHelper.splitTime(millisUntilFinished));
                    value.distanceMs -= 1000;
                }

                @Override
                public void onFinish() {
                    value.distanceMs = 0;
                    // Reloads when the next batch is due; bindTimeLimit then picks the timer from
                    // the new bean's distanceMs.
                    presenter.loadCoupons();
                }
            });

        distanceTimer.cancel();
        distanceTimer.start(value.distanceMs, 1000);
    }

    @Override
    public void showCoupons(CouponsBean data) {

        // Stored before binding so getGroupId and getSetId return the new bean's ids; a null
        // result clears the stored bean while both bind methods return early and leave the screen
        // as it was.
        couponsBean = data;
        loadingView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);

        bindTimeLimit(data);
        bindCoupons(data);
    }
}
