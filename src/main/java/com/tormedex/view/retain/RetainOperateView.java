/*
 * Operation banner shown on leaving the reader. bind shows a title and an image from a
 * QuitReCommandBean and logs an impression. Tapping the image opens the bean's URL through
 * SchemeRouter, logs a click and finishes the host Activity, while the close button only finishes
 * it. init inflates the layout before attaching listeners, because bindClickListener looks up the
 * inflated close button and uses iconView.
 */
package com.tormedex.view.retain;

import app.core.ImageLoader2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.StatisticsManager;
import app.config.AppState;

import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.router.SchemeRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class RetainOperateView extends FrameLayout implements View.OnClickListener {

    public Context context;

    public TextView titleView;
    public ImageView iconView;

    /**
     * Set by bind and read by the click handler and trackAction, which both do nothing with it
     * while it is null.
     */
    public QuitReCommandBean operateBean;

    public RetainOperateView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RetainOperateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RetainOperateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public final void init() {
        initView();
        bindClickListener();
    }

    public final void bindClickListener() {
        // This view is the listener for both the close button and the image, and onClick tells
        // them apart by view id.
        findViewById(R.id.id_close_btn).setOnClickListener(this);
        iconView.setOnClickListener(this);
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.item_retain_operate_view, this);
        titleView = findViewById(R.id.id_tip_title);
        iconView = findViewById(R.id.id_icon);
    }

    public void bind(QuitReCommandBean bean) {
        operateBean = bean;
        titleView.setText(bean.operateTitle);
        // The image is loaded from operateImg through ImageLoader2's default-placeholder variant.
        ImageLoader2.getInstance().loadUrlDefault(getContext(), iconView, bean.operateImg);
        trackAction("1");
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_close_btn) {
            ((Activity) getContext()).finish();
        } else if (id == R.id.id_icon) {
            // Before bind, a tap on the image only records the auto-track click and returns
            // without opening anything.
            if (operateBean == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Opens the bean's URL, logs action "2", then finishes the host Activity, which must
            // be what this view's context is.
            SchemeRouter.openUrl((Activity) getContext(), operateBean.operateUrl);
            trackAction("2");
            ((Activity) getContext()).finish();// 关闭当前页面
        }
        // Every path through onClick ends with this auto-track call, including the early return
        // above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Logs one exit_reader_popup event carrying the bean's title, id, type string, URL, the given
     * action code and the current book id.
     */
    public final void trackAction(String action) {
        if (operateBean == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("content", operateBean.operateTitle);
        params.put("webid", operateBean.id);
        params.put("webtype", operateBean.getTypeLogString());
        params.put("url", operateBean.operateUrl);
        params.put("action", action);
        params.put("bid", AppState.currentBookId);
        StatisticsManager.getInstance().logEvent("exit_reader_popup", params, "");
    }
}
