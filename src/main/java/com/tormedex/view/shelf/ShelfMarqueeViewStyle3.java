/*
 * Marquee variant that inflates the style3 layout, binds its tv_include_marquee_start text view
 * and sets type 3, so items show plain noticeInfo without per-item color; MarqueeTextView
 * scrolling is disabled when present.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tormedex.R;
import com.iss.view.common.MarqueeTextView;

public class ShelfMarqueeViewStyle3 extends ShelfMarqueeBaseView {

    public ShelfMarqueeViewStyle3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initTextView(AttributeSet attrs) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_marquee_textview_front_style3, this);
        noticeText = view.findViewById(R.id.tv_include_marquee_start);
        setType(3);
        if (noticeText instanceof MarqueeTextView) {
            ((MarqueeTextView) noticeText).setEnableMarquee(false);
        }

    }


}
