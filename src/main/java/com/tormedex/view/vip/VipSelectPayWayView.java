/*
 * Shows one payment-method row of fixed height, filled by setData from a SuperMoneyBean: the name,
 * an optional tip, an icon and a selection marker. For beans whose isKDPay() is true, the row also
 * shows an amount line, and its text, opacity and clickability depend on whether the bean is
 * enabled. A click passes the last bound bean to the VipPayView given to setVipUI. Both setVipUI
 * and setData must run before the row is clicked.
 */
package com.tormedex.view.vip;

import app.comic.select.VipPayView;

import app.core.ImageLoader2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipSelectPayWayView extends RelativeLayout {

    public ImageView iconView, selectIcon;
    public TextView payName, tipsView, amountView;
    public Context context;
    public View divider;

    public VipPayView vipUi;
    public SuperMoneyBean payBean;

    public VipSelectPayWayView(Context context) {
        this(context, null);
    }

    public VipSelectPayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initData();
        initListener();
    }

    public final void initData() {

    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(2131493955, this);
        iconView = view.findViewById(2131297104);
        selectIcon = view.findViewById(2131297085);
        payName = view.findViewById(2131298767);
        amountView = view.findViewById(2131298776);
        tipsView = view.findViewById(2131298771);
        divider = view.findViewById(2131299443);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 48 dp, while the width is measured in the usual way.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 48), MeasureSpec.EXACTLY));
    }

    /**
     * update data
     *
     * @param superMoneyBean superMoneyBean
     */
    public void setData(SuperMoneyBean superMoneyBean,VipOpenListBeanInfo.VipOpenListBean vipOpenListBean, boolean isnewStyle) {
        // A null bean leaves the row unchanged, including the payBean kept from an earlier call.
        if (superMoneyBean == null) {
            return;
        }
        // The new style hides the divider, and the old style shows it.
        if (isnewStyle) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(VISIBLE);
        }
        payBean = superMoneyBean;
        payName.setText(superMoneyBean.getName());
        // The tip line is shown only when typeTips is non-empty; null or an empty string hides it.
        if (!TextUtils.isEmpty(superMoneyBean.typeTips)) {
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(superMoneyBean.typeTips);
        } else {
            tipsView.setVisibility(GONE);
        }
        // isKDPay rows use a fixed local icon with 4 dp of padding on every side. Other rows load
        // the bean's icon URL with no padding, and that call needs an Activity context because of
        // the cast.
        if (superMoneyBean.isKDPay()) {
            int padding = DensityUtils.dpToPx(context, 4);
            iconView.setPadding(padding, padding, padding, padding);
            iconView.setBackgroundResource(2131232968);
            iconView.setImageResource(2131232376);
        } else {
            int padding = DensityUtils.dpToPx(context, 0);
            iconView.setPadding(padding, padding, padding, padding);
            iconView.setBackgroundResource(2131232971);
            ImageLoader2.getInstance().loadImageActivityDefault((Activity) context, iconView, superMoneyBean.icon);
        }
        // Sets the marker from the bean first; the isKDPay branch below may override it. For other
        // beans, the amount line keeps whatever visibility it had before.
        selectIcon.setSelected(superMoneyBean.isSelected);
        if (superMoneyBean.isKDPay()) {
            // An enabled bean gives a fully opaque marker and a clickable row, and the amount line
            // formats payTotal into a string resource.
            if (superMoneyBean.isEnable) {
                selectIcon.setSelected(superMoneyBean.isSelected);
                selectIcon.setImageAlpha(255);
                setClickable(true);

                // Without a vipOpenListBean, the amount line is hidden.
                if (vipOpenListBean != null) {
                    amountView.setText(String.format(context.getString(2131756290), vipOpenListBean.payTotal));
                    amountView.setEnabled(true);
                    amountView.setVisibility(VISIBLE);
                } else {
                    amountView.setVisibility(GONE);
                }
            } else {
                // A disabled bean forces the marker to selected, draws it at 128 of 255 opacity,
                // and stops the row from taking clicks.
                selectIcon.setSelected(true);
                selectIcon.setImageAlpha(128);
                setClickable(false);
                if (vipOpenListBean != null) {
                    int remainPay = 0;
                    int payTotal = 0;
                    float price_cur = 0;
                    float price_dikd = 0;
                    try {
                        remainPay = Integer.parseInt(vipOpenListBean.remainPay);
                        payTotal = Integer.parseInt(vipOpenListBean.payTotal);
                        price_cur = Float.parseFloat(vipOpenListBean.price_cur);
                        price_dikd = Float.parseFloat(vipOpenListBean.price_dikd);
                    } catch (Exception ex) {
                        // values from the first unparsable one on stay 0
                    }
                    // For example, price_cur "30" and price_dikd "12.5" give a price of 17.5, and
                    // payTotal "100" with remainPay "40" gives a num of 60.
                    float price = price_cur - price_dikd;
                    int num = payTotal - remainPay;
                    // num is passed as a string and price as a float into the format resource, and
                    // the line is shown in its disabled state.
                    amountView.setText(String.format(context.getString(2131756291), num + "", price));
                    amountView.setEnabled(false);
                    amountView.setVisibility(VISIBLE);
                } else {
                    // Without a vipOpenListBean, the amount line is hidden here as well.
                    amountView.setVisibility(GONE);
                }
            }
        }
    }

    public final void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Hands over the bean from the latest non-null setData call.
                vipUi.setSuperMoney(payBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setVipUI(VipPayView vipUI) {
        this.vipUi = vipUI;
    }
}
