/*
 * Slides a shelf cell sideways toward or away from the right edge of its parent, and hides the
 * cell unless a flag lets its data through. Both animation methods measure the parent and the cell
 * when they are called, so they need a finished layout. They share parentWidth, which initData
 * seeds and each animation overwrites when the parent is a LinearLayout. setData passes data to
 * the superclass only when setLimitWlView has enabled the flag and the recharge countdown is not
 * running.
 */
package com.tormedex.view.shelf;

import app.core.DeviceInfoUtils2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.view.ActionImageCellView;

import com.dz.lib.utils.ALog;
import app.recharge.webview.RechargeCountdown;

/**
 * cell项显示
 *
 */
public class ShelfBottomCellView extends ActionImageCellView {

    /**
     * Read by setData; while this stays false, every setData call hides the cell.
     */
    public boolean limitWlEnabled = false;
    /**
     * Stays 0 with the one-argument constructor until an animation runs inside a LinearLayout.
     */
    public int parentWidth = 0;

    public ShelfBottomCellView(Context context) {
        // Unlike the two-argument constructor, this one does not call initData.
        super(context);
    }

    public ShelfBottomCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public void startScrollAnim() {
        if (getParent() instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) getParent();
            parentWidth = linearLayout.getMeasuredWidth();
        }
        int left = getLeft();

        int widthSelf = getMeasuredWidth();
        // This offset leaves a quarter of the cell showing at the parent's right edge: parent
        // 1080, left 800, width 200 gives offsetWid 80 and countOff 80 + 150 = 230, so the cell
        // sits at 1030..1230 with 50 px visible.
        int offsetWid = parentWidth - left - widthSelf;
        int countOff = offsetWid + widthSelf * 3 / 4;
        ALog.debug("ShelfBottomCellView", "startScrollAnim width:" + parentWidth + "  widthSelf:" + widthSelf);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX", countOff, 0);
        objectAnimator.setDuration(200);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }

    public void startStopAnim() {
        if (getParent() instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) getParent();
            parentWidth = linearLayout.getMeasuredWidth();
        }
        int left = getLeft();

        int widthSelf = getMeasuredWidth();
        int offsetWid = parentWidth - left - widthSelf;
        int countOff = offsetWid + widthSelf * 3 / 4;
        ALog.debug("ShelfBottomCellView", "startStopAnim width:" + parentWidth + "  widthSelf:" + widthSelf);
        // Reverse of startScrollAnim: moves from the laid-out position out to the same
        // quarter-visible offset in 200 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, countOff);
        objectAnimator.setDuration(200);
        objectAnimator.setInterpolator(new LinearInterpolator());

        objectAnimator.start();
    }

    public final void initData() {
        parentWidth = DeviceInfoUtils2.getScreenWidth(getContext());
    }


    @Override
    public void setData(CellRechargeBean cellRechargeBean, String pageName, String actionName, String actionCode,
                        String pageTag, String actionId) {
        if (limitWlEnabled && !RechargeCountdown.getInstance().isRunning()) {
            super.setData(cellRechargeBean, pageName, actionName, actionCode, pageTag, actionId);
            return;
        }
        // This override only hides the cell here; it never makes the cell visible again itself.
        setVisibility(GONE);
    }

    public void setLimitWlView(boolean enabled) {
        this.limitWlEnabled = enabled;
    }
}
