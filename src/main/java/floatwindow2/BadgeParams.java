/*
 * Holds a badge's size and margins in dp and turns them into FrameLayout parameters pinned to the
 * top-right corner, converting each value to pixels for the given context. Values are written
 * through set and read back through the getters.
 */
package floatwindow2;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import util.DimenUtils;

/**
 * 徽章参数
 */
public class BadgeParams {

    public int width;
    public int height;
    public int rightMargin;
    public int leftMargin;
    public int topMargin;
    public int bottomMargin;

    public int getBottomMargin() {
        return bottomMargin;
    }

    /**
     * The argument order puts rightMargin before leftMargin, unlike the usual left-first order, so
     * callers must pass them in exactly this order.
     */
    public void set(int width, int height, int rightMargin, int leftMargin, int topMargin, int bottomMargin) {
        this.width = width;
        this.height = height;
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getWidth() {
        return width;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "FloatWindowBadgeParams[width=" + width + ",height=" + height + ",rightMargin=" + rightMargin + ",leftMargin=" + leftMargin + ",topMargin=" + topMargin + ",bottomMargin=" + bottomMargin;
    }

    /**
     * Every dp value goes through DimenUtils.dip2px, and Gravity.TOP | Gravity.RIGHT anchors the
     * badge to the top-right corner of its FrameLayout parent.
     */
    public FrameLayout.LayoutParams toLayoutParams(Context context) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(context, getWidth()), DimenUtils.dip2px(context, getHeight()), Gravity.TOP | Gravity.RIGHT);
        layoutParams.rightMargin = DimenUtils.dip2px(context, getRightMargin());
        layoutParams.leftMargin = DimenUtils.dip2px(context, getLeftMargin());
        layoutParams.topMargin = DimenUtils.dip2px(context, getTopMargin());
        layoutParams.bottomMargin = DimenUtils.dip2px(context, getBottomMargin());
        return layoutParams;
    }
}
