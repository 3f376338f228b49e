/*
 * Shows one payment method in the alternative-payment dialog as a 48dp row with an icon, name,
 * check mark and divider. bindData fills the row from a RechargeListBean and uses the position to
 * decide the divider. A null bean leaves the row as it was.
 */
package com.tormedex.view.recharge;

import app.core.ImageLoader2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.recharge.RechargeListBean;

public class RechargeOtherPayDialogItemView extends RelativeLayout {

    public ImageView iconView;
    public ImageView checkView;
    public TextView nameView;
    public View dividerView;

    public Context context;

    public RechargeOtherPayDialogItemView(Context context) {
        this(context, null);
    }

    public RechargeOtherPayDialogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_other_pay_dialog_view, this);
        // Converts 16dp to pixels and uses it for both the left and right padding.
        int padding16 = DensityUtils.dpToPx(context, 16);
        setPadding(padding16, 0, padding16, 0);

        nameView = view.findViewById(R.id.item_payname_textview);
        iconView = view.findViewById(R.id.item_payicon_imageview);
        checkView = view.findViewById(R.id.itempaycheck_imageview);
        dividerView = view.findViewById(R.id.item_payline_view);
    }

    public void bindData(RechargeListBean rechargeListBean, int position, int count) {
        if (rechargeListBean == null) {
            return;
        }

        // The divider is hidden only on the last row, and position 0 is checked first. With count
        // 3, positions 0 and 1 show it and 2 hides it. With count 1, the single row keeps it.
        if (position == 0) {
            dividerView.setVisibility(View.VISIBLE);
        } else if (position == count - 1) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        nameView.setText(rechargeListBean.getName());
        checkView.setSelected(rechargeListBean.isSelected);
        // The icon is loaded from the bean's URL through ImageLoader2's default loading call.
        ImageLoader2.getInstance().loadUrlDefault(context, iconView, rechargeListBean.getIcon());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixes the row height at exactly 48dp, while the width comes from the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 48), MeasureSpec.EXACTLY));
    }
}
