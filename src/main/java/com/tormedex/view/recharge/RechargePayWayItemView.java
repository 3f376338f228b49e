/*
 * Shows one payment-method row. Inflation picks a layout and padding from ThemeStyles.isStyle20().
 * bind copies a RechargeListBean into the name, the check icon and the remote icon, and picks a
 * background from the row's position in the list. A tap hands the bean to the RechargeView2 given
 * through setListUI. The bean field is shared by bind and the click listener, so a tap acts on
 * whatever was last bound. Taps are debounced against lastClickTime, and onMeasure fixes the
 * height whatever the parent asks.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import app.core.ImageLoader2;
import app.core.ThemeStyles;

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
public class RechargePayWayItemView extends RelativeLayout {

    public RechargeListBean bean;
    public RechargeView2 listUI;
    public TextView nameView;
    public ImageView iconView;
    public ImageView checkIcon;
    public View divider;
    public Context context;
    /**
     * Time in milliseconds of the last tap that reached the end of the listener; starting at 0
     * lets the first tap pass the 500 ms check.
     */
    public long lastClickTime = 0;


    public RechargePayWayItemView(Context context) {
        this(context, null);
    }

    public RechargePayWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setClickListener();
    }

    public final void initData() {


    }

    private int getLayoutRes() {
        if (ThemeStyles.isStyle20()) {
            return R.layout.item_recharge_paywayitem_new;
        } else {
            return R.layout.item_recharge_paywayitem;
        }
    }

    public final void initView() {
        // Inflates into this view itself, so the layout's views become children of this
        // RelativeLayout and can be looked up below.
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), this);
        int paddingDpValue = 15;
        int paddingPx = DensityUtils.dpToPx(context, paddingDpValue);
        // Horizontal padding of 15 dp applies only to the older layout; style 20 gets none.
        if (ThemeStyles.isStyle20()) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(paddingPx, 0, paddingPx, 0);
        }

        nameView = view.findViewById(R.id.textView_name);
        iconView = view.findViewById(R.id.imageView_icon);
        checkIcon = view.findViewById(R.id.imageView_checkIcon);
        divider = view.findViewById(R.id.item_divider);
    }

    public final void setClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long timeNow = System.currentTimeMillis();
                // lastClickTime is updated even for ignored taps, so steady rapid tapping stays
                // blocked: taps at 0, 300 and 700 ms let only the first through, because each gap
                // is under 500 ms.
                if (timeNow - lastClickTime > 500) {

                    // Tapping the method that is already selected only records the tap and returns
                    // early, leaving lastClickTime unchanged.
                    if (bean != null && bean.isSelected) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    if (listUI != null) {
                        listUI.referenceSelectPaywayView(bean);
                    }
                }
                lastClickTime = timeNow;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 49 dp in pixels; width follows the parent's spec.
        int heightSize = DensityUtils.dpToPx(context, 49);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }

    /**
     * 绑定实体类 ui
     *
     * @param bean  实体类
     * @param index 当前位置
     * @param count 集合长度
     */
    public void bind(RechargeListBean bean, int index, int count) {
        // The field is assigned before the null check, so binding null also clears the bean that
        // the click listener sees.
        this.bean = bean;
        if (bean == null) {
            return;
        }

        // Outside style 20 the index picks the rounded piece. With count 3, index 0 gets top with
        // divider, 1 center with divider, and 2 bottom without. With count 1 the index 0 branch
        // wins, giving the top piece.
        if (ThemeStyles.isStyle20()) {
            setBackgroundResource(R.drawable.bg_recharge_item2);
            divider.setVisibility(GONE);
        } else if (index == 0) {
            //按顺序 排列
            divider.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.bg_recharge_pay_item_top);
        } else if (index == count - 1) {
            divider.setVisibility(GONE);
            setBackgroundResource(R.drawable.bg_recharge_pay_item_bottom);
        } else {
            divider.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.bg_recharge_pay_item_center);
        }

        nameView.setText(bean.getName());
        checkIcon.setSelected(bean.isSelected);
        // The cast requires the context to be an Activity.
        ImageLoader2.getInstance().loadImageActivityDefault((Activity) context, iconView,
                bean.getIcon());
    }


    public void setListUI(RechargeView2 listUI) {
        this.listUI = listUI;
    }
}
