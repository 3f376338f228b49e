/*
 * A short text bubble placed above one tab in a row of equal-width tabs inside a ConstraintLayout
 * parent. The constructor converts fixed dp spacings to pixels and applies the text style.
 * setPosition then uses the tab index to choose a background shape and layout constraints. The
 * first tab anchors to the parent's left edge, the last to its right edge, and a middle tab gets a
 * left margin computed from the screen width so the bubble sits over its tab.
 */
package com.tormedex.view;

import app.core.DeviceInfoUtils2;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dz.lib.utils.DensityUtils;
import com.melroro.R;

import util.ColorResolver;

public class MainTabBubbleView extends AppCompatTextView {

    public final int rightMarginPx;
    public final int offsetPx;
    public final int leftMarginPx;
    public final int paddingPx;
    /**
     * Index last passed to setPosition; it is only stored, for getPosition.
     */
    public int position;

    public MainTabBubbleView(Context context) {
        this(context, null);
    }

    public MainTabBubbleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rightMarginPx = DensityUtils.dpToPx(getContext(), 3);
        offsetPx = DensityUtils.dpToPx(getContext(), 5);
        leftMarginPx = DensityUtils.dpToPx(getContext(), 8);
        paddingPx = DensityUtils.dpToPx(getContext(), 10);
        initStyle();
    }

    public final void initStyle() {
        setGravity(Gravity.CENTER);
        setTextColor(ColorResolver.getColor(getContext(), R.color.main_navy_tab_color));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        // Caps the text at 6 characters, including text set through setText.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int index, int taskSize) {
        this.position = index;
        final int backgroundResId = backgroundResourceFor(index, taskSize);
        this.setBackgroundResource(backgroundResId);
        // Padding and background are applied before updateLayoutParams, because computeOffset
        // measures the bubble and its width depends on them.
        this.setPadding(paddingPx, 0, paddingPx, paddingPx);
        updateLayoutParams(index, taskSize);
    }

    public final void updateLayoutParams(int index, int taskSize) {
        final ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 is tested first, so with a single tab (taskSize 1) the bubble is left-anchored,
        // not right-anchored.
        if (index == 0) {
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftMargin = leftMarginPx;
        } else if (index == taskSize - 1) {
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightMargin = rightMarginPx;
        } else {
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.leftMargin = computeOffset(index, taskSize);
        }
        setLayoutParams(layoutParams);
    }

    public final int backgroundResourceFor(int index, int taskSize) {
        if (index == 0) {
            return R.drawable.bg_main_tab_bubble_left_bottom;
        } else if (index == taskSize - 1) {
            return R.drawable.bg_main_tab_bubble_right_bottom;
        }
        return R.drawable.bg_main_tab_bubble_center_bottom;
    }

    public final int computeOffset(int index, int taskSize) {
        // Measures the bubble here so getMeasuredWidth reflects the current text and padding
        // before the margin is computed.
        this.measure(-1, -1);
        final int screenWidth = DeviceInfoUtils2.getScreenWidth(getContext());
        final int itemWidth = screenWidth / taskSize;
        final int bubbleWidth = this.getMeasuredWidth();
        // Centres the bubble on its tab, then shifts it right by offsetPx. For example, screen
        // 1080 px and 4 tabs give itemWidth 270; index 2 with a 100 px bubble and offsetPx 15
        // gives 540 + 135 - 50 + 15 = 640.
        return index * itemWidth + itemWidth / 2 - bubbleWidth / 2 + offsetPx;
    }
}
