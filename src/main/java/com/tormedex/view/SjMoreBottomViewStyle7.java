/*
 * Forces its own height to exactly 48 dp, converted to pixels for the current display, whatever
 * height the parent offers. The width constraint is passed through unchanged.
 */
package com.tormedex.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.dz.lib.utils.DensityUtils;

public class SjMoreBottomViewStyle7 extends RelativeLayout {
    public Context context;

    protected SjMoreBottomViewStyle7(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context,48), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
