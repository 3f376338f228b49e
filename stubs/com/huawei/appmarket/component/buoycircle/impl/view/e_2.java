// Stand-in for the Huawei game buoy SDK's small floating window (the SDK can't be had): a plain
// circle that shows while the buoy is shown, with a red dot when there is news.
package com.huawei.appmarket.component.buoycircle.impl.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.appmarket.component.buoycircle.a.a_2;

public class e_2 extends FrameLayout {

    private final View redDot;
    private WindowManager.LayoutParams params;

    public e_2(Context context, a_2 appInfo) {
        super(context);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        View circle = new View(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#CC3A7BD5"));
        circle.setBackground(shape);
        addView(circle, new LayoutParams(size, size));
        redDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redDot.setBackground(dot);
        redDot.setVisibility(GONE);
        addView(redDot, new LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
    }

    /** Keeps the window's layout params. */
    public void f(WindowManager.LayoutParams params) {
        this.params = params;
    }

    /** Shows the buoy. */
    public void pS() {
        setVisibility(VISIBLE);
    }

    /** Refreshes the view after a state change. */
    public void Yc() {
        invalidate();
    }

    /** Shows or hides the red dot. */
    public void kn(boolean showRed) {
        redDot.setVisibility(showRed ? VISIBLE : GONE);
    }

    public int getTopBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
