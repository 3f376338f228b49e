/*
 * A simpler payment-method row with only a name and an icon. bind stores the bean and fills both
 * views, and a debounced tap passes the bean to RechargeView2.intentToTwoLevelPage. Unlike the
 * checkable row, it has no selection state, divider or style switch, and its height is fixed at 49
 * dp.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import app.core.ImageLoader2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.recharge.RechargeListBean;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 充值页面 支付方式item view
 *
 */
public class RechargePayWayItemView2 extends RelativeLayout {

    public RechargeListBean bean;
    public RechargeView2 listUI;
    public TextView nameView;
    public ImageView iconView;
    public Context context;
    /**
     * Updated on every tap, ignored ones included, so a tap acts only when it comes more than 500
     * ms after the previous tap.
     */
    public long lastClickTime = 0;


    public RechargePayWayItemView2(Context context) {
        this(context, null);
    }

    public RechargePayWayItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setClickListener();
    }

    public final void initData() {


    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_paywayiteme2, this);
        int paddingDpValue = 15;
        int paddingPx = DensityUtils.dpToPx(context, paddingDpValue);
        // 15 dp of padding on the left and right sides, none at the top or bottom.
        setPadding(paddingPx, 0, paddingPx, 0);
        nameView = view.findViewById(R.id.textView_name);
        iconView = view.findViewById(R.id.imageView_icon);
    }

    public final void setClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long timeNow = System.currentTimeMillis();
                if (timeNow - lastClickTime > 500) {

                    // Nothing is passed on until bind has supplied a bean and setListUI a target;
                    // the tap is still tracked either way.
                    if (bean != null && listUI != null) {
                        listUI.intentToTwoLevelPage(bean);
                    }
                }
                lastClickTime = timeNow;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is exactly 49 dp in pixels; width is left to the parent.
        int heightSize = DensityUtils.dpToPx(context, 49);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }

    /**
     * 绑定实体类 ui
     *
     * @param bean 实体类
     */
    public void bind(RechargeListBean bean) {
        // A null bean returns before assignment, so the row keeps its previous bean and text.
        if (bean == null) {
            return;
        }
        this.bean = bean;
        nameView.setText(bean.getName());
        // Needs an Activity context for the cast.
        ImageLoader2.getInstance().loadImageActivityDefault((Activity) context, iconView,
                bean.getIcon());
    }


    public void setListUI(RechargeView2 listUI) {
        this.listUI = listUI;
    }
}
