/*
 * Shows one discount coupon as a 90dp-high row with a left view, a right price view and a use
 * button, and opens the recharge list with the coupon's id when an unused coupon's button is
 * tapped. setData must run first: it stores the status, list position, coupon id and title, and
 * the three status strings that the click handler reads back for its statistics events. Only
 * status 1 keeps the button clickable and passes the handler's check. When the view sits inside
 * CouponActivity and its intent carries a push id, that id travels to the recharge list in extra
 * params.
 */
package com.tormedex.view;

import app.core.TimeUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.presenter.RechargeListPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.bean.recharge.RechargeExtraParams;
import com.dzrecharge.constant.RechargeAction;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;
import app.analytics.RechargeConstants;

/**
 * 减免券样式通用View
 */
public class CommonCouponView extends LinearLayout {

    public Context context;
    public CommonCouponLeftView leftView;
    public CommonCouponRightView rightView;
    public TextView unusedText;
    public TextView statusText;
    public LinearLayout useButton;
    public String title;
    public String couponId = "";
    /**
     * Time of the last tap on the use button, in milliseconds; it is updated on every tap, whether
     * the tap was acted on or not.
     */
    public long lastClickTime = 0;
    public int status = 0;
    public int position;


    /**
     * Tag, label and code sent with the use-button statistics event; setData sets them for
     * statuses 1 to 3 and leaves them unchanged for any other status.
     */
    public String statusTag = "";
    public String statusLabel = "";
    public String statusCode = "0";

    public CommonCouponView(Context context) {
        this(context, null);
    }

    /**
     * 初始化界面
     *
     * @param context
     */
    public final void initViews(Context context) {
        int lvHeight = DensityUtils.dpToPx(getContext(), 90);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lvHeight);
        setLayoutParams(layoutParams);
        View commonCouponView = LayoutInflater.from(context).inflate(R.layout.layout_common_coupon, this);
        leftView = commonCouponView.findViewById(R.id.common_coupon_view_left);
        rightView = commonCouponView.findViewById(R.id.common_coupon_view_right);
        unusedText = commonCouponView.findViewById(R.id.textView_unused);
        statusText = commonCouponView.findViewById(R.id.textView_status);
        useButton = commonCouponView.findViewById(R.id.linearLayout_use);
    }

    /**
     * 初始化点击事件
     */
    public final void initClickListener() {
        useButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Taps less than 500 ms after the previous tap are dropped. With taps at t, t+300
                // and t+900 ms, the first acts, the second is dropped, and the third acts because
                // 900 - 300 = 600 > 500.
                if (currentTime - lastClickTime > 500) {
                    if (status == 1) {
                        StatisticsManager.getInstance()
                                .logEvent("mycoupon", "2", "mycoupon", "我的优惠券", "0",
                                        statusTag, statusLabel, statusCode, couponId, title, position + "", "10",
                                        TimeUtils.getCurrentTime());
                        // Extra params stay null unless a push id is found, so the recharge list
                        // receives them only when the page was opened with one.
                        RechargeExtraParams extraParams = null;
                        String pushId = getPushId();
                        if (!TextUtils.isEmpty(pushId)) {
                            extraParams = new RechargeExtraParams();
                            extraParams.setPushId(pushId);
                        }
                        RechargeListPresenter.openRechargeList(context, null, RechargeConstants.FROM_COUPON, "", RechargeAction.RECHARGE.ordinal(), null,
                                null, null, null, couponId, 0, 0, extraParams);
                        StatisticsManager.getInstance().logEvent("mycoupon", "hb_use", couponId, null, "");
                    }
                }
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 设置数据
     *
     * @param couponBean       优惠券实体类
     * @param couponStatusType 优惠券状态;1未使用;2已使用;3过期未使用
     * @param position         优惠券列表位置
     */
    public void setData(CouponBean couponBean, int couponStatusType, int position) {
        this.status = couponStatusType;
        this.position = position;
        if (couponBean != null) {
            leftView.setData(couponBean, couponStatusType);
            rightView.setData(couponBean.price + "", couponStatusType);
            couponId = couponBean.id;
            title = couponBean.title;
        }
        // Status 1 keeps the button clickable and shows the unused text. Statuses 2 and 3 disable
        // the button and show the status text. Any other value only disables the button and keeps
        // the earlier statistics strings.
        if (couponStatusType == 1) {
            useButton.setClickable(true);
            unusedText.setVisibility(VISIBLE);
            statusLabel = "未使用";
            statusCode = "0";
            statusTag = "wsj";
        } else if (couponStatusType == 2) {
            useButton.setClickable(false);
            statusText.setVisibility(VISIBLE);
            statusText.setText("已使用");
            statusLabel = "已使用";
            statusCode = "1";
            statusTag = "ysj";
        } else if (couponStatusType == 3) {
            useButton.setClickable(false);
            statusText.setVisibility(VISIBLE);
            statusText.setText("已过期");
            statusLabel = "已过期";
            statusCode = "3";
            statusTag = "ygq";
        } else {
            useButton.setClickable(false);
        }
    }

    /**
     * 获取页面上的push_id
     *
     * @return String
     */
    private String getPushId() {
        // Starts empty and becomes null when the intent has no push_id extra; the caller checks
        // both cases with TextUtils.isEmpty.
        String pushId = "";
        if (getContext() instanceof CouponActivity) {
            Intent intent = ((CouponActivity) getContext()).getIntent();
            if (intent != null) {
                pushId = intent.getStringExtra("push_id");
            }
        }
        return pushId;
    }

    /**
     * Stores the context that the click handler passes on, inflates the layout, then attaches the
     * listener, which needs the useButton that initViews finds.
     */
    public CommonCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
        initClickListener();

    }
}
