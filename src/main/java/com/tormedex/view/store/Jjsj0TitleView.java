/*
 * Shows a category heading bar with its own background at a fixed height of 48 dp. Tapping it
 * opens the category's second-level page and reports the click. bind stores the template that the
 * click handler later passes to the presenter, so a tap before any bind sends a null template.
 */
package com.tormedex.view.store;

import app.core.ViewUtils2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 空间信息:标题控件
 * 大类标题控件;
 * 套餐信息：大类
 *
 */
public class Jjsj0TitleView extends RelativeLayout {


    public TextView titleView;

    public Context context;
    public StoreTempletPresenter tracker;

    /**
     * Set by bind and read by the click handler.
     */
    public TempletInfo templet;

    /**
     * 构造函数
     *
     * @param context   应用上下文
     * @param presenter p
     */
    public Jjsj0TitleView(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.context = context;
        this.tracker = presenter;
        initViews();
        initBackground();
        initListener();
    }


    public final void initViews() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_store_jjsj_item_jjsj0_title, this);

        titleView = rootView.findViewById(R.id.textview_title);
        ViewUtils2.applyTextStyle(titleView);

    }

    public final void initBackground() {
        setBackgroundResource(R.drawable.bg_store_jjsj_item_jjsj0_title_bg);
    }

    /**
     * Moves only when a tap is accepted, so the 500 ms window counts from the last tap that did
     * something.
     */
    public long lastClickTime = 0L;

    public final void initListener() {

        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                long mCurTime = System.currentTimeMillis();
                // 500ms 内的重复点击不处理
                if ((mCurTime - lastClickTime) > 500L) {
                    lastClickTime = mCurTime;
                    // The same stored template goes to both the navigation call and the click
                    // report; the codes 29 and 1001 are passed as written.
                    tracker.openVipTwoLevel(templet);
                    tracker.reportTempletClick(29, 1001, templet);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    public void bind(TempletInfo templetInfo) {
        // A null template keeps the previously stored one, so taps still act on it.
        if (templetInfo == null) {
            return;
        }

        templet = templetInfo;
        titleView.setText(templetInfo.title);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with an exact 48 dp, so the bar keeps that height
        // whatever space or layout params it gets; width is measured as usual.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 48), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
