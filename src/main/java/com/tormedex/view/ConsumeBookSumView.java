/*
 * Shows one book's consumption summary (cover, name, total spent and last consumption time) as an
 * 88dp row, and opens the next page for that book when tapped. setData stores the bean that the
 * click handler later reads, and shows the right arrow only when the bean has a nextId; the
 * constructor hides the arrow until then. A tap does something only after setData and
 * setMainShelfPresenter have supplied both a bean and a presenter.
 */
package com.tormedex.view;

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

import app.presenter.ConsumeBookSumPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.ConsumeBookSumBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 按书籍显示
 */
public class ConsumeBookSumView extends RelativeLayout {

    public Context context;
    public ImageView coverImage;
    public TextView bookNameText;
    public TextView consumeSumText;
    public TextView lastConsumeTimeText;
    public ImageView nextArrow;
    public ConsumeBookSumPresenter presenter;
    public ConsumeBookSumBean bean;


    public ConsumeBookSumView(Context context) {
        this(context, null);
    }

    /**
     * 设置数据到页面
     *
     * @param consumeBookSumBean 消费返回的实体类
     */
    public void setData(ConsumeBookSumBean consumeBookSumBean) {

        // A null bean changes nothing, so the row keeps whatever it showed before.
        if (consumeBookSumBean != null) {

            bean = consumeBookSumBean;
            if (!TextUtils.isEmpty(bean.nextId)) {
                // nextId不为空时，展示右箭头（nextArrow）
                nextArrow.setVisibility(View.VISIBLE);
            } else {
                nextArrow.setVisibility(View.GONE);
            }
            // The cast requires the view's context to be an Activity; any other context throws
            // ClassCastException here.
            ImageLoader2.getInstance()
                    .loadUrlWithPlaceholder((Activity) context, coverImage, bean.coverWap, R.drawable.shape_placeholder_bg);
            bookNameText.setText(bean.bookName);
            consumeSumText.setText(bean.consumeSum);
            lastConsumeTimeText.setText(bean.lastConsumeTime);
        }
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        int lvHeight = DensityUtils.dpToPx(context, 88);
        int padding = DensityUtils.dpToPx(context, 16);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, lvHeight);
        setLayoutParams(layoutParams);
        View consumeBookSumView = LayoutInflater.from(context).inflate(R.layout.layout_consume_book_sum, this);
        // 设置整体的padding
        consumeBookSumView.setPadding(padding, 0, padding, 0);
        bookNameText = (TextView) consumeBookSumView.findViewById(R.id.textView_bookName);
        consumeSumText = (TextView) consumeBookSumView.findViewById(R.id.textView_book_consumeSum);
        lastConsumeTimeText = (TextView) consumeBookSumView.findViewById(R.id.textView_lastConsumeTime);
        coverImage = (ImageView) consumeBookSumView.findViewById(R.id.imageView_cover);
        nextArrow = (ImageView) consumeBookSumView.findViewById(R.id.imageView_open_detail);
        View divideLine = consumeBookSumView.findViewById(R.id.view_bottom_line);

    }

    /**
     * 初始化点击事件
     */
    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only beans with a non-empty nextId open a page, which matches the rows that show
                // the arrow; the first argument is always "1".
                if (bean != null && presenter != null) {
                    if (!TextUtils.isEmpty(bean.nextId)) {
                        presenter.openNextPage("1", bean.nextId);
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 隐藏下一页箭头
     */
    public final void hideNextArrow() {
        nextArrow.setVisibility(View.GONE);
    }

    public ConsumeBookSumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        hideNextArrow();
        initClickListener();
    }

    /**
     * Supplies the presenter that the click handler needs; until it is set, taps are only tracked.
     */
    public void setMainShelfPresenter(ConsumeBookSumPresenter presenter) {
        this.presenter = presenter;
    }
}
