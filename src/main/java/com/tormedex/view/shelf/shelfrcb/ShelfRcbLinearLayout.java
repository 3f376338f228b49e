/*
 * Linear layout that keeps the width spec it is given and forces an exact height derived from the
 * screen width.
 */
package com.tormedex.view.shelf.shelfrcb;

import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ShelfRcbLinearLayout extends LinearLayout {

    public ShelfRcbLinearLayout(@NonNull Context context) {
        super(context);
    }

    public ShelfRcbLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each step uses integer division, so 1080 px gives 840, then 1080. That matches the card
        // height ShelfRcbItemView measures.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DeviceInfoUtils2.getScreenWidth(getContext()) * 280 / 360 * 360 / 280, MeasureSpec.EXACTLY));
    }
}
