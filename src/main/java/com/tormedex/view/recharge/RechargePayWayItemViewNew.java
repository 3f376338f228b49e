/*
 * Renders a selectable payment-method tile whose look comes from a selector background driven by
 * the view's selected state. bind fills the name and icon, and it swaps in a separate icon for the
 * other-way entry. It also asks the RechargeView2 for the selected amount to decide whether to
 * show a type tip and a non-secret-pay name suffix, so setListUI must be called before bind for
 * those to appear. onMeasure fixes the height at 56 dp and, in compact mode, the width as well.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import app.core.ImageLoader2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.melroro.R;

/**
 * 充值页面 支付方式item view
 *
 */
public class RechargePayWayItemViewNew extends ConstraintLayout {

    public RechargeView2 listUI;
    public TextView nameView;
    public TextView tipView;
    public ImageView iconView;
    public ImageView checkIcon;
    public ImageView otherWayIcon;
    public Context context;

    /**
     * Read only in onMeasure, so the constructor can assign it after the layout has already been
     * inflated and it still takes effect at the next measure.
     */
    public boolean compactMode = false;


    public RechargePayWayItemViewNew(Context context) {
        this(context, null);
    }


    public RechargePayWayItemViewNew(Context context, boolean compactMode) {
        this(context, null);
        this.compactMode = compactMode;
    }


    public RechargePayWayItemViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setListener();
    }

    public final void initData() {


    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_paywayitem_new2, this);
        setPadding(0, 0, 0, 0);

        nameView = view.findViewById(R.id.textView_name);
        tipView = view.findViewById(R.id.textView_tip);
        iconView = view.findViewById(R.id.imageView_icon);
        checkIcon = view.findViewById(R.id.imageView_checkIcon);
        otherWayIcon = view.findViewById(R.id.imageView_otherway);
    }

    public final void setListener() {

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = DensityUtils.dpToPx(context, 56);

        if (compactMode) {
            // Compact tiles ignore the parent's width and take exactly 100 dp.
            int w = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 100), MeasureSpec.EXACTLY);

            super.onMeasure(w
                    , MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec
                    , MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        }


    }

    /**
     * 绑定实体类 ui
     *
     * @param bean 实体类
     */
    public void bind(RechargeListBean bean) {
        if (bean == null) {
            return;
        }
        // The selector reads the selected state set below; setSelected on a ViewGroup also passes
        // that state down to its children, such as the check icon.
        setBackgroundResource(R.drawable.selector_recharge_item);

        nameView.setText(bean.getName());
        setSelected(bean.isSelected);
        // The placeholder shows while the icon loads; the cast needs an Activity context.
        ImageLoader2.getInstance().loadUrlWithPlaceholder((Activity) context, iconView, bean.getIcon(), R.drawable.yw_5_2_user_1_icon);

        // Exactly one of the two icons is visible after binding.
        if (bean.isOtherWay) {
            iconView.setVisibility(GONE);
            otherWayIcon.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(VISIBLE);
            otherWayIcon.setVisibility(GONE);
        }

        boolean show_type_tip = false;
        boolean show_secret_mark = false;
        if (listUI != null) {
            RechargeMoneyBean selectMoneyBean = listUI.getSelectMoneyBean();
            if (selectMoneyBean != null) {
                // The tip shows only when the chosen amount has show_type_tip equal to 1 and this
                // method has tip text; with no listUI or no selected amount, both flags stay
                // false.
                show_type_tip = selectMoneyBean.show_type_tip == 1
                        && !TextUtils.isEmpty(bean.getTypeTips());
                show_secret_mark = bean.isNonSecretPay()
                        && selectMoneyBean.isNonSecretPay();
            }
        }


        if (show_type_tip) {
            tipView.setVisibility(VISIBLE);
            tipView.setText(bean.getTypeTips());
        } else {
            tipView.setVisibility(GONE);
        }

        // The mark replaces the name set above with the name plus a suffix at 12 dip; both
        // branches set the size, so a rebound tile never keeps 12 dip from an earlier bind.
        if (show_secret_mark) {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            nameView.setText(String.format("%s免密支付", bean.getName()));
        } else {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    public void setListUI(RechargeView2 listUI) {
        this.listUI = listUI;
    }
}
