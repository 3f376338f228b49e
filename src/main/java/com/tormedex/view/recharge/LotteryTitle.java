/*
 * Fixed-height title bar for the lottery dialog, with a title text and a close icon. It inflates
 * its layout on construction. onMeasure forces the height to 44dp, and the setters below write
 * into the child views after null checks.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;

/**
 * 抽奖弹窗title
 *
 */

public class LotteryTitle extends RelativeLayout {

    public TextView titleView;
    public ImageView closeView;
    public Context context;

    public LotteryTitle(Context context) {
        this(context, null);
    }

    public LotteryTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is stored before initView, which inflates with it.
        this.context = context;
        initView();
    }

    public final void initView() {
        // Inflating with this as the root attaches the layout, so the returned view is this bar
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_dialog_title, this);
        titleView = view.findViewById(R.id.tv_title);
        closeView = view.findViewById(R.id.iv_close);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces whatever height the parent offered with exactly 44dp converted to pixels, while
        // the width spec passes through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 44), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * setTitle
     *
     * @param title title
     */
    public void setTitle(String title) {
        // The null guard keeps the setter from throwing if the layout lacks the expected child id.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * setOnClosedListener
     *
     * @param l onClick
     */
    public void setOnClosedListener(OnClickListener l) {
        // Null-guarded like setTitle, so on a layout without the close icon the listener is
        // silently dropped.
        if (closeView != null) {
            closeView.setOnClickListener(l);
        }
    }
}
