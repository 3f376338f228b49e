/*
 * Displays one voucher entry from a VouchersListBean. setData picks a status badge and background,
 * then setInfo copies the text fields. Statuses 1, 2 and 3 show a badge (39 dp for 1, 48 dp for 2
 * and 3), and 0 hides it. Statuses 0 and 1 use the effective background, and 2 and 3 the invalid
 * one. Views are inflated and bound in the two-argument constructor, which both construction paths
 * reach.
 */
package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.VouchersListBean;

public class VouchersListView extends RelativeLayout {

    /**
     * Assigned at the end of construction and used by setData for dp-to-pixel conversion.
     */
    public Context context;
    public ImageView iconView;

    public TextView remainText;

    public TextView amountText;

    public TextView descText;

    public TextView endTimeText;
    public LinearLayout container;

    public VouchersListView(Context context) {
        this(context, null);
        this.context = context;
    }


    public VouchersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListeners();
        initData();
        this.context = context;

    }

    public final void initData() {
    }

    public final void initListeners() {

    }


    /**
     * A field is written only when it is non-empty, so an empty value keeps whatever text the view
     * already showed.
     */
    private void setInfo(VouchersListBean bean) {
        //关于余额
        if (!bean.remain.isEmpty()) {
            remainText.setText(bean.remain);
        }
        if (!bean.amount.isEmpty()) {
            amountText.setText(bean.amount);
        }
        if (!TextUtils.isEmpty(bean.des)) {
            descText.setText(bean.des);
        }

        if (!TextUtils.isEmpty(bean.endTime)) {
            endTimeText.setText(bean.endTime);
        }
    }


    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_vouchers_item, this);
        remainText = view.findViewById(R.id.tv_vouchers_remain);
        amountText = view.findViewById(R.id.tv_vouchers_amount);
        descText = view.findViewById(R.id.tv_vouchers_desc);
        endTimeText = view.findViewById(R.id.tv_vouchers_invalid_time);
        iconView = view.findViewById(R.id.iv_vouchers_icon);
        container = view.findViewById(R.id.ll_voucher_item);
    }

    public void setData(VouchersListBean bean) {
        // A null bean changes nothing.
        if (bean != null) {
            // The icon's existing params are edited in place. The cast relies on the icon's parent
            // in the inflated layout being a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
            // A status outside 0 to 3 leaves the badge and background as they were, though the
            // text fields are still updated.
            switch (bean.status) {
                case 1:
                    //生效中
                    //显示生效标签
                    iconView.setVisibility(View.VISIBLE);
                    // At a density of 2, 39 dp gives a 78 px square badge, and the 48 dp below
                    // gives 96 px.
                    layoutParams.height = DensityUtils.dpToPx(context, 39);
                    layoutParams.width = DensityUtils.dpToPx(context, 39);
                    iconView.setLayoutParams(layoutParams);

                    iconView.setBackgroundResource(R.drawable.ic_vouchers_effecttive);
                    container.setBackgroundResource(R.drawable.bg_vouchers_effective);
                    break;
                // The badge is hidden without resizing it; statuses 1 to 3 set the size themselves
                // when they show it again.
                case 0:
                    //不需要添加标签
                    iconView.setVisibility(View.GONE);
                    container.setBackgroundResource(R.drawable.bg_vouchers_effective);
                    break;
                case 2:
                    //已过期
                    iconView.setVisibility(View.VISIBLE);
                    layoutParams.height = DensityUtils.dpToPx(context, 48);
                    layoutParams.width = DensityUtils.dpToPx(context, 48);
                    iconView.setLayoutParams(layoutParams);
                    //显示过期标签
                    iconView.setBackgroundResource(R.drawable.ic_vouchers_expired);

                    container.setBackgroundResource(R.drawable.bg_vouchers_invalid);
                    break;
                case 3:
                    //已失效
                    iconView.setVisibility(View.VISIBLE);
                    layoutParams.height = DensityUtils.dpToPx(context, 48);
                    layoutParams.width = DensityUtils.dpToPx(context, 48);
                    iconView.setLayoutParams(layoutParams);
                    //显示失效标签
                    iconView.setBackgroundResource(R.drawable.ic_vouchers_invalid);

                    container.setBackgroundResource(R.drawable.bg_vouchers_invalid);
                    break;
                default:
                    break;

            }
            setInfo(bean);
        }
    }
}
