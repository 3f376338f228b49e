/*
 * Shows one consumption entry with a name, an optional amount and a time, and sizes the row by
 * whether an amount exists. initViews sets a 64dp height and 16dp side padding. bindData switches
 * to 88dp and shows the amount when consumeSum is non-empty; otherwise it calls resetLayout and
 * returns to 64dp. The view has no click handling.
 */
package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.ConsumeThirdBean;

public class ConsumeThirdView extends RelativeLayout {

    public TextView nameText;
    public TextView consumeSumText;
    public TextView timeText;


    public ConsumeThirdView(Context context) {
        this(context, null);
    }

    /**
     * 绑定数据
     *
     * @param consumeThirdBean 消费实体类
     */
    public void bindData(ConsumeThirdBean consumeThirdBean) {
        if (consumeThirdBean != null) {
            // A row with a sum grows from 64dp to 88dp and gives the name an 11dp top margin. An
            // empty sum hides the sum and restores the 64dp height.
            if (!TextUtils.isEmpty(consumeThirdBean.consumeSum)) {
                consumeSumText.setVisibility(View.VISIBLE);
                consumeSumText.setText(consumeThirdBean.consumeSum);
                RelativeLayout.LayoutParams params = (LayoutParams) nameText.getLayoutParams();
                int topMargin = DensityUtils.dpToPx(getContext(), 11);
                params.topMargin = topMargin;
                nameText.setLayoutParams(params);
                int lvHeight = DensityUtils.dpToPx(getContext(), 88);
                // New layout params replace any that the parent set, so the row takes 88dp
                // whatever height it had before.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, lvHeight);
                setLayoutParams(layoutParams);

            } else {
                resetLayout();
                setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 64)));
            }
            nameText.setText(consumeThirdBean.name);
            timeText.setText(consumeThirdBean.time);

        }
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        int height = DensityUtils.dpToPx(getContext(), 64);
        int padding = DensityUtils.dpToPx(getContext(), 16);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(layoutParams);
        // 设置整体的padding
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        View consumeSecondView = LayoutInflater.from(getContext()).inflate(R.layout.layout_consume_third, this);
        nameText = consumeSecondView.findViewById(R.id.textView_name);
        consumeSumText = consumeSecondView.findViewById(R.id.textView_consumeSum);
        timeText = consumeSecondView.findViewById(R.id.textView_time);
    }

    /**
     * 重置布局
     */
    public final void resetLayout() {
        // Hides the amount and sets the name's top margin to 11dp, the same value the amount
        // branch of bindData uses, so in both row heights the name starts at the same offset.
        consumeSumText.setVisibility(GONE);
        RelativeLayout.LayoutParams params = (LayoutParams) nameText.getLayoutParams();
        int topMargin = DensityUtils.dpToPx(getContext(), 11);
        params.topMargin = topMargin;
        nameText.setLayoutParams(params);

    }

    /**
     * resetLayout runs after initViews because it needs consumeSumText and nameText to exist, and
     * it leaves the row in the no-amount state until bindData runs.
     */
    public ConsumeThirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        resetLayout();
        setupExtras();
    }

    public final void setupExtras() {
    }
}
