/*
 * Shows one welfare item as a detail card: a title, a mark, the current price, and the original
 * price struck through. The constructor inflates the layout and styles the original-price text,
 * and bindData fills the four fields from a RechargeWealInfo.
 */
package com.tormedex.view.recharge.superweal;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.recharge.RechargeWealInfo;

/**
 * superWealDetail
 *
 */

public class SuperWealDetailView extends RelativeLayout {

    public Context context;

    public TextView wealMarkView;
    public TextView currentPriceView;
    public TextView sourcePriceView;
    public TextView titleView;

    public SuperWealDetailView(Context context) {
        this(context, null);
    }

    public SuperWealDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
        initData();
        initListener();
    }

    public final void initData() {

    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.recharge_super_weal_detail_view, this);

        wealMarkView = view.findViewById(R.id.tv_wealmark);
        currentPriceView = view.findViewById(R.id.tv_current_price);
        sourcePriceView = view.findViewById(R.id.tv_source_price);
        // setFlags replaces all of the paint's flags with these two, so the text is drawn struck
        // through and anti-aliased.
        sourcePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        titleView = view.findViewById(R.id.tv_detail_desc);
    }

    public final void initListener() {

    }

    public void bindData(RechargeWealInfo wealInfo) {
        // A null info is ignored, and the card keeps its previous content.
        if (wealInfo == null) {
            return;
        }

        titleView.setText(wealInfo.titleDetail);
        // Both prices are joined to the full-width yuan sign as they are, without the
        // TextFormatUtils.formatMoney formatting used elsewhere.
        sourcePriceView.setText("\uffe5" + wealInfo.sourcePrice);
        currentPriceView.setText("\uffe5"+wealInfo.currentPrice);
        wealMarkView.setText(wealInfo.wealMark);
    }
}
