/*
 * Shows the recharge coupon the user has chosen in a vertical row, and opens the coupon picker
 * screen when the row is tapped. The constructor inflates the layout, loads the two text colors
 * and installs the click handler, in that order. updateState then records the coupon map and the
 * selection, and switches the row between three display states. The click handler passes the
 * stored map and selection to the picker, so updateState has to run first for the picker to get
 * data. getSelectCoupon and getSelectCouponId read back the selection that updateState set.
 */
package com.tormedex.view.recharge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.recharge.ui.RechargeCouponActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

public class RechargeCouponView extends LinearLayout {
    public int selectedColor;
    public int normalColor;
    public Context context;

    public CouponBean selectedCoupon;//被选中的礼券

    public TextView descView;
    public ImageView iconView;
    public TextView priceView;

    public Map<String, List<CouponBean>> couponMap;
    /**
     * Time of the last tap in milliseconds. It is updated on every tap, including ignored ones, so
     * steady rapid tapping keeps pushing the 500 ms window forward.
     */
    public long lastClickTime = 0;

    public RechargeCouponView(Context context) {
        this(context, null);
    }

    public RechargeCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initColors();
        bindClickListener();
    }

    public final void bindClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A tap within 500 ms of the previous tap is dropped. For example, taps at t=0 and
                // t=300 launch once, and a third tap at t=900 launches again because 900-300 >
                // 500.
                if (System.currentTimeMillis() - lastClickTime > 500L) {
                    // The context is cast to Activity, so this view must be created with an
                    // Activity context. Request code 1001 identifies the picker's result in the
                    // hosting activity.
                    RechargeCouponActivity.launch((Activity) context, couponMap, selectedCoupon, 1001);
                }
                lastClickTime = System.currentTimeMillis();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * State 3 shows the given coupon, state 1 disables the row and shows placeholder text, and
     * state 2 keeps the row clickable and shows reason. Any other value only stores the map.
     */
    public void updateState(Map<String, List<CouponBean>> couponMap, CouponBean selectCoupon, int state, String reason) {
        this.couponMap = couponMap;
        if (3 == state) {
            // In state 3 with a null coupon, only the map changes, so the previous selection and
            // its visuals stay as they were.
            if (null != selectCoupon) {
                setClickable(true);
                selectedCoupon = selectCoupon;
                descView.setTextColor(selectedColor);
                descView.setText(selectedCoupon.getCouponDes());
                //显示优惠金额
                if (selectedCoupon.type == 0) {
                    priceView.setVisibility(View.VISIBLE);
                    priceView.setText("-" + selectedCoupon.price + "元");
                }
                iconView.setVisibility(View.VISIBLE);
            }
        } else if (1 == state) {
            setClickable(false);
            selectedCoupon = null;
            descView.setTextColor(normalColor);
            descView.setText(getResources().getString(R.string.please_select));
            iconView.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
        } else if (2 == state) {
            setClickable(true);
            selectedCoupon = null;
            descView.setTextColor(normalColor);
            descView.setText(reason);
            iconView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.GONE);
        }
    }

    public CouponBean getSelectCoupon() {
        return selectedCoupon;
    }

    /**
     * Returns an empty string instead of null when nothing is selected.
     */
    public String getSelectCouponId() {
        if (selectedCoupon != null) {
            return selectedCoupon.id;
        } else {
            return "";
        }
    }

    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // 15 dp of horizontal padding, converted to pixels for the current screen density.
        int padding = DensityUtils.dpToPx(context, 15);

        setPadding(padding, 0, padding, 0);

        // Inflating with this as the parent attaches the layout, so root is this view and the
        // three children are found inside it.
        View root = LayoutInflater.from(context).inflate(R.layout.item_recharge_coupon_view, this);
        descView = root.findViewById(R.id.textview_desc);
        iconView = root.findViewById(R.id.textview_icon);
        priceView = root.findViewById(R.id.textview_price);
    }

    public final void initColors() {
        selectedColor = getResources().getColor(R.color.color_FD9723);
        normalColor = getResources().getColor(R.color.color_999999);
    }

}
