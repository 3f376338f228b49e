/*
 * Lays out children left to right and wraps to a new row when the next child with its margins
 * would pass the width inside the padding. onMeasure sizes the view from the widest row and the
 * summed row heights unless a dimension is EXACTLY; onLayout regroups the visible children into
 * lines and lineHeights and places them row by row, and getLineNum reads that grouping. Children
 * must carry MarginLayoutParams, which both generate methods supply.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dz.lib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持多行、自动换行的流式布局
 */
public class BlockFlowLayout extends ViewGroup {
    /**
     * Rebuilt on each onLayout, so getLineNum reflects the last layout pass; lineHeights holds
     * each line's tallest child plus vertical margins.
     */
    public List<List<View>> lines = new ArrayList<>();
    public List<Integer> lineHeights = new ArrayList<>();

    public BlockFlowLayout(Context context) {
        this(context, null);
    }

    public BlockFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlockFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children added without params get 10 dp top and left margins, which count toward both
        // line width and height.
        MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 10);
        layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 10);
        return layoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public int getLineNum() {
        if (lines != null) {
            return lines.size();
        } else {
            return 0;
        }
    }

    /**
     * Clears the cached lines along with all children, so getLineNum returns 0 until the next
     * layout.
     */
    public void reset() {

        lineHeights.clear();
        lines.clear();
        removeAllViews();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();
        int viewWidth = getWidth();
        List<View> lineViews = new ArrayList<>();
        int lineWidth = 0;
        int childCount = getChildCount();
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams layoutParams = (MarginLayoutParams) v.getLayoutParams();
            int measuredWidth = v.getMeasuredWidth();
            int measuredHeight = v.getMeasuredHeight();

            // A child that does not fit starts a new line, unless the current line is still empty.
            if (!lineViews.isEmpty() && lineWidth + measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin > viewWidth - getPaddingLeft() - getPaddingRight()) {
                // The finished line is stored and the overflowing child opens the next one, its
                // own height seeding lineHeight.
                lineHeights.add(lineHeight);
                lines.add(lineViews);

                lineWidth = 0;
                lineHeight = measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin;
                lineViews = new ArrayList<>();
            }
            // Example with 300 px inner width and children 110 px wide including margins: the
            // first two make 220, the third would reach 330, which is over 300, so it starts line
            // two.
            lineWidth += measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin;
            lineHeight = Math.max(lineHeight, measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin);
            lineViews.add(v);
        }

        // The last open line is never closed inside the loop, so it is added here.
        lines.add(lineViews);
        lineHeights.add(lineHeight);

        int curL = getPaddingLeft();
        int curT = getPaddingTop();
        int lineNums = lines.size();
        for (int i = 0; i < lineNums; i++) {
            lineViews = lines.get(i);
            lineHeight = lineHeights.get(i);

            int lineViewSize = lineViews.size();
            for (int j = 0; j < lineViewSize; j++) {
                View child = lineViews.get(j);
                // GONE children are left out when lines are grouped above and are skipped here
                // as well.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int lc = curL + lp.leftMargin;
                int ct = curT + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = ct + child.getMeasuredHeight();
                child.layout(lc, ct, rc, bc);
                // The next child starts after this child's width and both horizontal margins,
                // matching the sums used for grouping.
                curL += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            curL = getPaddingLeft();
            // Rows stack by their stored height, so a row's top is the top padding plus the
            // heights of all rows above it.
            curT += lineHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int lineWidth = 0;
        int lineHeight = 0;
        int width2 = 0;
        int height2 = 0;

        int childCount = getChildCount();

        // Visible children are counted first so the loop can tell when it reaches the last one and
        // close the final line.
        int realViewNum = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                realViewNum++;
            }
        }

        int seen = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            seen++;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            // There is no empty-line guard here, but for an empty line this branch adds zero
            // height and starts the child alone, so both passes group the same way.
            if (lineWidth + childWidth > width - getPaddingLeft() - getPaddingRight()) {
                width2 = Math.max(width2, lineWidth);
                height2 += lineHeight;

                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // After the last visible child its line's width and height are folded in; with no
            // visible children this never runs and both sums stay 0.
            if (seen == realViewNum) {
                width2 = Math.max(lineWidth, width2);
                height2 += lineHeight;
            }
        }

        // An EXACTLY spec is used as given; otherwise the content size plus padding is reported,
        // even when it exceeds the spec size.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? width : width2 + getPaddingLeft() + getPaddingRight(),
                heightMode == MeasureSpec.EXACTLY ? height : height2 + getPaddingBottom() + getPaddingTop());
    }

}
