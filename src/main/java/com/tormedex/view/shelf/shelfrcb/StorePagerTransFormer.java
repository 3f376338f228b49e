/*
 * Page transformer that shrinks each page and pulls it toward the center according to how far the
 * page's center sits from the pager's center. That distance comes from layout positions and the
 * pager's scroll, not from the position argument.
 */
package com.tormedex.view.shelf.shelfrcb;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;

public class StorePagerTransFormer implements ViewPager.PageTransformer {

    /**
     * 60 dp converted to pixels; it scales the sideways shift.
     */
    public int offsetPx;
    //偏移百分比
    private static final float OFFSET_RATE = 0.32f;
    public ViewPager viewPager;

    public StorePagerTransFormer(Context context) {
        offsetPx = DensityUtils.dpToPx(context, 60);
    }

    @Override
    public void transformPage(View page, float position) {
        // The parent pager is looked up once, on the first call, and reused after that.
        if (viewPager == null) {
            ViewPager pager = (ViewPager) page.getParent();
            viewPager = pager;
        }
        int viewLeft = page.getLeft();
        int scrollX = viewPager.getScrollX();
        int leftInScreen = viewLeft - scrollX;
        int measureViewWidth = page.getMeasuredWidth();
        int measureViewPagerWidth = viewPager.getMeasuredWidth();
        int centerXInViewPager = leftInScreen + measureViewWidth / 2;
        int offsetX = centerXInViewPager - measureViewPagerWidth / 2;
        // Example: with a 1080 px pager and a page center 540 px right of center, the rate is
        // 540*0.32/1080 = 0.16, so the scale is 0.84.
        float offsetRate = (offsetX * OFFSET_RATE) / measureViewPagerWidth;
        float scaleFactor = 1 - Math.abs(offsetRate);
        ALog.debug("viewLeft:" + viewLeft +
                " scrollX:" + scrollX +
                " leftInScreen:" + leftInScreen +
                " measureViewWidth:" + measureViewWidth +
                " measureViewPagerWidth:" + measureViewPagerWidth +
                " centerXInViewPager:" + centerXInViewPager +
                " offsetX:" + offsetX +
                " offsetRate: " + offsetRate +
                " scaleFactor:" + scaleFactor);
        // The scale stays positive unless the page center is at least 3.125 pager widths away. The
        // shift of -offsetPx*rate moves a right-hand page left; at 180 px, a rate of 0.16 gives
        // -28.8 px.
        if (scaleFactor > 0) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            //调整X轴偏移
            page.setTranslationX(-offsetPx * offsetRate);
        }
    }
}
