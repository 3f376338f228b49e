/*
 * A RelativeLayout with the three standard view constructors, usable from code or XML layouts;
 * enableVipSkip changes nothing and returns this so it can be chained.
 */
package com.dz.ad.view.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FreeVipSkipAdView extends RelativeLayout {
    public FreeVipSkipAdView(Context context) {
        super(context);
    }

    public FreeVipSkipAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeVipSkipAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FreeVipSkipAdView enableVipSkip() {
        return this;
    }

}
