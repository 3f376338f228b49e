/*
 * A clickable coupon row that opens RechargeCouponActivity, passing the held coupon map, the
 * current selection and 1001. It also gives callers the selected coupon and its id. Clicks within
 * 500 ms of the last handled click are ignored. The constructor inflates the layout and styles the
 * coupon label through ViewUtils2.
 */
package com.tormedex.view.vip;

import app.core.ViewUtils2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.recharge.ui.RechargeCouponActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

public class VipRechargeCouponView extends RelativeLayout {


    public Context context;

    /**
     * Read by getSelectCoupon, getSelectCouponId and the click handler. This class never assigns
     * it itself.
     */
    public CouponBean selectedCoupon;
    /**
     * Passed unchanged to the coupon screen on each handled click, even when it is null.
     */
    public Map<String, List<CouponBean>> couponMap;

    public long lastClickTime = 0L;

    public VipRechargeCouponView(Context context) {
        this(context, null);
    }

    public VipRechargeCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initColors();
        initListener();
    }

    public final void initColors() {
        getResources().getColor(2131100307);
        getResources().getColor(2131099771);
    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(2131493946, this);
        TextView titleView = view.findViewById(2131298627);
        ImageView iconView = view.findViewById(2131297096);
        TextView couponView = view.findViewById(2131298628);
        ViewUtils2.applyTextStyle(couponView);
    }

    public final void initListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // ignore clicks within 500 ms of the last handled one
                if ((time - lastClickTime) > 500L) {
                    // The cast requires the view to be built with an Activity context; any other
                    // context throws ClassCastException on the first handled click.
                    RechargeCouponActivity.launch((Activity) context, couponMap, selectedCoupon, 1001);
                    // Only handled clicks move the window. For example, if a click is handled at
                    // 2,000 ms, clicks at 2,400 and 2,450 ms are dropped and a click at 2,600 ms
                    // launches again.
                    lastClickTime = time;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public CouponBean getSelectCoupon() {
        return selectedCoupon;
    }

    /**
     * Returns an empty string rather than null when no coupon is selected.
     */
    public String getSelectCouponId() {
        if (selectedCoupon != null) {
            return selectedCoupon.id;
        } else {
            return "";
        }
    }
}
