/*
 * Shows one consumption record (name, amount, time and an optional arrow) as an 88dp row with a
 * bottom divider, and opens the consumption detail when tapped. bindData stores the bean that the
 * click handler reads, and shows the amount and the arrow only when their fields are non-empty;
 * the constructor hides both until then. A tap opens the detail only when setPresenter has run and
 * the bound record has a consumeId, and it passes that id with the record's bookId.
 */
package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.ConsumePresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.ConsumeSecondBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConsumeSecondView extends RelativeLayout {

    public TextView nameText;
    public TextView consumeSumText;
    public TextView timeText;
    public ImageView consumeIcon;
    public View divider;

    public ConsumePresenter presenter;
    public ConsumeSecondBean bean;


    public ConsumeSecondView(Context context) {
        this(context, null);
    }

    /**
     * 绑定数据
     *
     * @param consumeSecondBean 消费实体类
     * @param divide            是否隐藏底部分割线
     */
    public void bindData(ConsumeSecondBean consumeSecondBean, boolean divide) {
        // A null bean leaves the row and the stored bean as they were.
        if (consumeSecondBean != null) {
            bean = consumeSecondBean;

            // An empty sum hides the sum view, so a reused row does not show the previous value.
            if (!TextUtils.isEmpty(consumeSecondBean.consumeSum)) {
                consumeSumText.setVisibility(View.VISIBLE);
                consumeSumText.setText(consumeSecondBean.consumeSum);
            } else {
                consumeSumText.setVisibility(View.GONE);
            }
            // 若Id不为空，底部显示一个箭头进入消费详情界面;为空时，不显示
            if (!TextUtils.isEmpty(consumeSecondBean.consumeId)) {
                consumeIcon.setVisibility(View.VISIBLE);
            } else {
                consumeIcon.setVisibility(View.GONE);
            }
            nameText.setText(consumeSecondBean.name);
            timeText.setText(consumeSecondBean.time);

            // The flag is inverted: true hides the divider and false shows it. The check skips
            // setVisibility when the divider already has that state.
            int dividerVisibility = divide ? View.GONE : View.VISIBLE;
            if (divider.getVisibility() != dividerVisibility) {
                divider.setVisibility(dividerVisibility);
            }
        }
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        setBackgroundResource(R.drawable.list_item_background);
        int height = DensityUtils.dpToPx(getContext(), 88);
        int padding = DensityUtils.dpToPx(getContext(), 16);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(layoutParams);
        // 设置整体的padding
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER_VERTICAL);

        View consumeSecondView = LayoutInflater.from(getContext()).inflate(R.layout.layout_consume_second, this);
        nameText = consumeSecondView.findViewById(R.id.textView_name);
        consumeSumText = consumeSecondView.findViewById(R.id.textView_consumeSum);
        timeText = consumeSecondView.findViewById(R.id.textView_time);
        consumeIcon = consumeSecondView.findViewById(R.id.imageView_consume_icon);
        // Looked up on this view, which the layout was inflated into, so it reaches the same
        // divider as a lookup on the inflated root.
        divider = findViewById(R.id.view_bottom_line);

    }

    /**
     * 初始化点击事件
     */
    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // bean is read without a null check, so once a presenter is set, the row must be
                // bound before any tap.
                if (presenter != null) {

                    if (!TextUtils.isEmpty(bean.consumeId)) {
                        presenter.openConsumeDetail(bean.consumeId, bean.bookId);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 隐藏消费值，消费右箭头
     */
    public final void hideConsumeViews() {
        // Both start hidden, so a row never shows a sum or an arrow before bindData decides from
        // its data.
        consumeSumText.setVisibility(GONE);
        consumeIcon.setVisibility(GONE);
    }

    public ConsumeSecondView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
        hideConsumeViews();
        initClickListener();
    }

    public void setPresenter(ConsumePresenter presenter) {
        this.presenter = presenter;
    }
}
