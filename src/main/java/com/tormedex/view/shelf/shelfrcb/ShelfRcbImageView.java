/*
 * Image view that keeps the width spec it is given and forces an exact height derived from the
 * screen width.
 */
package com.tormedex.view.shelf.shelfrcb;

import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ShelfRcbImageView extends AppCompatImageView {

    public ShelfRcbImageView(@NonNull Context context) {
        super(context);
    }

    public ShelfRcbImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each step uses integer division, so a 1080 px screen gives 1080*280/360 = 840, then
        // 840*360/280 = 1080. That is the same height ShelfRcbItemView measures for the same
        // screen.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DeviceInfoUtils2.getScreenWidth(getContext()) * 280 / 360 * 360 / 280, MeasureSpec.EXACTLY));
    }
}
