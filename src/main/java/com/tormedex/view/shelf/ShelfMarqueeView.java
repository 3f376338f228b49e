package com.tormedex.view.shelf;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The shelf's notice bar: one line of text, the notices taking turns (see ShelfMarqueeBaseView).
 */
public class ShelfMarqueeView extends ShelfMarqueeBaseView {

    public ShelfMarqueeView(Context context) {
        super(context);
    }

    public ShelfMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initTextView(AttributeSet attrs) {
        TextView text = new TextView(getContext());
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        text.setTextSize(13);
        text.setPadding(24, 12, 24, 12);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        noticeText = text;
        // Type 1 colours a notice's text with the colour it carries.
        setType(1);
    }
}
