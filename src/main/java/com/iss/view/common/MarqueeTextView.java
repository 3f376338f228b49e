package com.iss.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line text that scrolls sideways when it does not fit, while marquee is enabled.
 */
public class MarqueeTextView extends TextView {

    private boolean enableMarquee = true;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setEnableMarquee(boolean enable) {
        enableMarquee = enable;
        setEllipsize(enable ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        setSelected(enable);
    }

    /**
     * The marquee runs only on a focused view, so the view reports focus while marquee is enabled.
     */
    @Override
    public boolean isFocused() {
        return enableMarquee;
    }
}
