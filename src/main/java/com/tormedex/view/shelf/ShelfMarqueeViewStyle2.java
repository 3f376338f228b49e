/*
 * Marquee variant whose layout is chosen by StyleConfig, the style11 layout when the style string
 * is "style11" and the style2 layout otherwise; both must contain tv_include_marquee_start.
 */
package com.tormedex.view.shelf;

import app.core.StyleConfig;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tormedex.R;
import com.iss.view.common.MarqueeTextView;

/**
 * ShelfMarqueeView 跑马等view
 *
 */
public class ShelfMarqueeViewStyle2 extends ShelfMarqueeBaseView {

    public ShelfMarqueeViewStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initTextView(AttributeSet attrs) {
        View view;
        if (StyleConfig.getStyle().equals("style11")) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.include_marquee_textview_front_style11, this);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.include_marquee_textview_front_style2, this);
        }
        noticeText = view.findViewById(R.id.tv_include_marquee_start);

        // Type 2 makes the base class prefix each item with its title and skip per-item colors.
        setType(2);
        // MarqueeTextView's own scrolling is turned off when the bound view is one; the base class
        // does the item rotation.
        if (noticeText instanceof MarqueeTextView) {
            ((MarqueeTextView) noticeText).setEnableMarquee(false);
        }
    }

}
