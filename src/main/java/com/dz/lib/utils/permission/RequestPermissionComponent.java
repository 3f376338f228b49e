/*
 * Shows a dimmed full-screen overlay with a rounded white card explaining why a permission is
 * needed, while a PermissionManager requests that permission. The constructors build the overlay
 * and inflate the card. requestPermission fills in the description, attaches the overlay to the
 * activity's decor view with a short slide-in, and then hands the request to the manager with a
 * wrapped callback. Whichever result arrives, the wrapper removes the overlay first and then
 * forwards to the caller's callback.
 */
package com.dz.lib.utils.permission;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dz.lib.base.R;
import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;

public class RequestPermissionComponent extends FrameLayout {

    public PermissionManager permissionManager;
    public View contentView;

    public RequestPermissionComponent(@NonNull Context context) {
        this(context, null);
    }

    public RequestPermissionComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequestPermissionComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RequestPermissionComponent(@NonNull Context context, @Nullable AttributeSet attrs,
                                      int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    public final void initialize(Context context){
        permissionManager = new PermissionManager();
        // Translucent black dims the screen beneath the card.
        setBackgroundColor(Color.parseColor("#55000000"));
        inflateView(context);
    }

    public final void inflateView(Context context) {
        // The card sits 40dp from the top with 15dp side margins and has a white background with
        // 10dp rounded corners.
        contentView = LayoutInflater.from(context).inflate(R.layout.request_permission_view, null, false);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        params.topMargin = DensityUtils.dpToPx(context, 40);
        params.leftMargin = DensityUtils.dpToPx(context, 15);
        params.rightMargin = DensityUtils.dpToPx(context, 15);
        GradientDrawable drawable = createRoundedDrawable(DensityUtils.dpToPx(context, 10), Color.parseColor("#ffffffff"));
        contentView.setBackground(drawable);
        addView(contentView, params);
    }

    public static GradientDrawable createRoundedDrawable(int radius, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A negative radius yields a drawable with neither corners nor color set.
        if(radius < 0){
            return gradientDrawable;
        }
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public final void attachToWindow() {
        // The component's own context must be an Activity whose decor view is a FrameLayout. The
        // overlay is added there so that it covers the whole window.
        ViewGroup contentView = (FrameLayout) ((Activity) getContext()).getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        contentView.addView(this, params);
        animateIn();
    }

    public final void animateIn() {
        final int[] location = new int[2];
        contentView.getLocationInWindow(location);
        // The card slides from 50dp (converted to pixels) above its current window position down
        // to that position over 200 ms. For example, with location 0, translationY runs from minus
        // 50dp to 0.
        int startY = location[1];
        int endY = startY;
        startY = startY - DensityUtils.dpToPx(getContext(), 50);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(contentView, "translationY", startY, endY);//通过translationY实现，从上方滑入到指定位置
        translationY.setDuration(200);
        translationY.start();
    }

    public final void removeFromParent() {
        ViewParent parent = getParent();
        // Does nothing when the component is not attached, so a second dismiss has no effect.
        if (parent == null || !(parent instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) parent).removeView(this);
    }

    /**
     * 隐藏
     */
    public static void dismissComponent(RequestPermissionComponent t) {
        t.removeFromParent();
    }


    private void setDesText(String des) {
        TextView textView = findViewById(R.id.tv_des);
        textView.setText(des);
    }

    public void requestPermission(PermissionHost host, int requestCode, String requestDes, PermissionManager.PermissionCallback callback) {
        // Hosts that are not Activities are ignored, and the callback is never called.
        if(!(host instanceof Activity)){
            return;
        }
        setDesText(requestDes);
        PermissionManager.PermissionCallback callback1 = new PermissionManager.PermissionCallback() {
            @Override
            public void onPermissionDenied() {
                dismissComponent(RequestPermissionComponent.this);
                ALog.debug("splashInit", "requestPhoneStatePermission onPermissionDenied");
                callback.onPermissionDenied();
            }

            @Override
            public void onPermissionGranted() {
                dismissComponent(RequestPermissionComponent.this);
                ALog.debug("splashInit", "requestPhoneStatePermission onPermissionGranted");
                callback.onPermissionGranted();
            }
        };
        // Attaching must come first. If the permission is already granted or the device is below
        // API 23, the wrapper runs synchronously inside this call and removes the overlay. If
        // attaching came later, the overlay would be added afterwards and stay on screen.
        attachToWindow();
        permissionManager.requestPermissionFromHost(host, requestCode, callback1);
    }


}
