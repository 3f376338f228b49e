/*
 * Shows the collapsed retention mark, an inflated layout holding an image that pulses with a scale
 * animation and a text view for the countdown time. setHaStatus places the mark in its
 * RelativeLayout parent using margins that are fixed fractions of the screen size. Starting and
 * stopping share one cached animation.
 */
package com.tormedex.view.recharge.wlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dz.lib.utils.ALog;
import com.melroro.R;

import app.core.DeviceInfoUtils2;

public class RechargeMarkOneView extends RelativeLayout {
    /**
     * Fraction of the usable screen height used as the top margin; 0 leaves the top margin
     * untouched.
     */
    public float topCoefficient = 0.7f;
    /**
     * Fraction of the screen width used as the right margin; 0 leaves it untouched.
     */
    public float rightCoefficient = 0.017f;
    public Context context;
    public ImageView markImage;
    public H5TextView textView;
    public Animation animation;

    public RechargeMarkOneView(Context context) {
        this(context, null);
    }

    public RechargeMarkOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initListeners();
        initData();

    }

    public final void initData() {
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_recharge_mark_one, this);
        markImage = view.findViewById(R.id.iv_circle_photo);
        textView = view.findViewById(R.id.tv_time);
    }

    public final void initListeners() {
    }

    public void startScaleAnimation() {
        // The animation is built once and reused, so later calls replay the same object.
        if (animation == null) {
            // Scales from 90% to full size about the image centre. With 10 repeats it plays 11
            // times, about 5.5 s at 500 ms each, and fill-after keeps the final scale.
            animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setRepeatCount(10);
            animation.setFillAfter(true);
        }
        // Clearing first makes a repeat call start over from the beginning.
        markImage.clearAnimation();
        markImage.startAnimation(animation);

    }

    public void setMarkText(String time) {
        textView.setText(time);
    }

    public void stopAnimation() {
        if (animation != null) {
            animation.cancel();
        }
        markImage.clearAnimation();

    }

    public void setHaStatus(boolean isDefault) {
        int realHeight = DeviceInfoUtils2.getCachedScreenHeight(this.context);
        int navHeight = DeviceInfoUtils2.getNavigationBarHeight(this.context);
        int statusHeight = DeviceInfoUtils2.getStatusBarHeightReflect(this.context);
        // The cast requires that the parent has given this view RelativeLayout params.
        LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
        if (topCoefficient != 0) {
            if (isDefault) {
                // Example: height 2340, navigation bar 130 and status bar 80 give (2340-130)*0.7 =
                // 1547 on this path and (2340-130-80)*0.7 = 1491 on the other, truncated to int.
                layoutParams.topMargin = (int) ((realHeight - navHeight) * topCoefficient);

            } else {
                layoutParams.topMargin = (int) ((realHeight - navHeight - statusHeight) * topCoefficient);
            }

        }
        if (rightCoefficient != 0) {
            // With a width of 1080 this is 1080*0.017 = 18.36, stored as 18.
            layoutParams.rightMargin = (int) (DeviceInfoUtils2.getScreenWidth(this.context) * rightCoefficient);
        }

        ALog.debug("topCoefficient:" + topCoefficient + " rightCoefficient:" + rightCoefficient + " layoutParams.topMargin:" + layoutParams.topMargin + " layoutParams.rightMargin:" +
                layoutParams.rightMargin + " realHeight:" + realHeight + " navHeight:" + navHeight + " statusHeight: " + statusHeight);

        this.setLayoutParams(layoutParams);


    }


}
