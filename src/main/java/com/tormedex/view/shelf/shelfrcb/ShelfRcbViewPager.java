package com.tormedex.view.shelf.shelfrcb;

import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ShelfRcbViewPager extends ViewPager {

    public ShelfRcbViewPager(@NonNull Context context) {
        super(context);
    }

    public ShelfRcbViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each step uses integer division, so 1080 px gives 840, then 1080, which is the card
        // height that ShelfRcbItemView measures.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DeviceInfoUtils2.getScreenWidth(getContext()) * 280 / 360 * 360 / 280, MeasureSpec.EXACTLY));
    }
}
