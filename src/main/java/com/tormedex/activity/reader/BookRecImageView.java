/*
 * Rounded book-cover image that ignores its parent's size limits and always measures to a fixed
 * size. The size is 150 by 200 dp, or 112 by 150 dp when the screen width divided by the screen
 * height plus the navigation bar height is exactly 9:16.
 */
package com.tormedex.activity.reader;

import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.view.RoundRectImageView;

public class BookRecImageView extends RoundRectImageView {

    private Context mContext;

    public BookRecImageView(Context context) {
        this(context, null);
    }

    public BookRecImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * 屏幕宽高比（含导航栏）是否恰为 9:16
     */
    public boolean isHideNavigationBySize() {
        // The comparison is exact float equality, so only ratios that reduce to exactly 0.5625
        // match. For example, a 1080 px width with 1800 + 120 px height gives 1080 / 1920 =
        // 0.5625.
        float widthHeightRate = DeviceInfoUtils2.getScreenWidth(getContext()) / (float) (DeviceInfoUtils2.getScreenHeight(getContext()) + DeviceInfoUtils2.getNavigationBarHeightByMetrics(getContext()));
        return widthHeightRate == 0.5625f;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = DensityUtils.dpToPx(mContext, 150);
        int height = DensityUtils.dpToPx(mContext, 200);
        if (isHideNavigationBySize()) {
            width = DensityUtils.dpToPx(mContext, 112);
            height = DensityUtils.dpToPx(mContext, 150);
        }
        // Both specs are `EXACTLY`, so the incoming specs are discarded and the parent cannot
        // stretch or shrink the image.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
