/*
 * Shows a promotional recharge banner, but only after its image has downloaded. loadBanner stores
 * the bean and starts an async bitmap download. On success it sets the image and calls show; on
 * failure it notifies the ImageLoadListener and never shows the dialog. show reports a diversion
 * impression and, when shouldAnimate is true, starts a looping chain of animators over two overlay
 * views. onDetachedFromWindow stops that chain and hides both views. Tapping the banner routes
 * through CellRechargeRouter and closes the dialog, while tapping close only closes it.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.core.CellRechargeRouter;
import app.core.DiversionRouter;
import app.core.ImageLoader2;
import app.core.ViewAnimations;

import com.tormedex.bean.CellRechargeBean;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RechargeDialog extends AbsDialog implements View.OnClickListener {

    public CellRechargeBean rechargeBean; // banner 对应的内容；
    public ImageLoadListener imageLoadListener; // 加载图片的回调接口；
    /**
     * Read only in show; false means the banner appears with no overlay animation.
     */
    public boolean shouldAnimate = false;
    public ImageView bannerImage;
    public ImageView closeButton;
    public View overlayView;
    public View frameView;
    public AnimatorSet shrinkAnimator;
    public AnimatorListenerAdapter shrinkListener;
    public AnimatorSet enterAnimator; // 入场的动画；
    public AnimatorListenerAdapter enterListener;
    public AnimatorSet pulseAnimator;
    public Activity activity;

    public RechargeDialog(Activity context) {
        super(context, R.style.Dialog);
        activity = context;
        // Content is set in the constructor so the views exist before initView looks them up.
        setContentView(R.layout.dialog_recharge);
        setProperty(1, 1);
    }

    public interface ImageLoadListener {
        void onLoadImageFail();
    }

    public void setImageLoadListener(ImageLoadListener listener) {
        imageLoadListener = listener;
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
        // otherwise start the other animator again on a detached window. pulseAnimator has no
        // listeners, so it is only cancelled.
        if (enterAnimator != null) {
            enterAnimator.removeAllListeners();
            enterAnimator.cancel();
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        if (shrinkAnimator != null) {
            shrinkAnimator.removeAllListeners();
            shrinkAnimator.cancel();
        }
        overlayView.setVisibility(View.GONE);
        frameView.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        bannerImage = findViewById(R.id.dialog_im);
        closeButton = findViewById(R.id.dialog_im_close);
        overlayView = findViewById(R.id.layout_transform_step2);
        frameView = findViewById(R.id.layout_transform_step1);
    }

    @Override
    public void setListener() {
        closeButton.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
    }

    public void loadBanner(CellRechargeBean bean) {
        rechargeBean = bean;
        // A null bean or an empty image URL returns silently, with neither show nor the failure
        // callback, but rechargeBean is still overwritten with the new value.
        if (bean == null || TextUtils.isEmpty(bean.getImgUrl())) {
            return;
        }
        ImageLoader2.getInstance().downloadBitmapAsync(activity, bean.getImgUrl(), new ImageLoader2.ImageLoadCallback() {
            @Override
            public void downloadFailed() {
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadImageFail();
                }
            }

            @Override
            public void downloadSuccess(final Bitmap bitmap) {
                // The download may finish after the activity has gone; in that case the image is
                // not set and show is not called.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                bannerImage.setImageBitmap(bitmap);
                show();
            }
        }, true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_im_close) {
            dismiss();
        } else if (id == R.id.dialog_im) {
            // The fixed label and the host activity's simple name are passed to the router as the
            // click source.
            CellRechargeRouter.dispatchCellClick(activity, rechargeBean, "Dialog活动",
                    activity.getClass().getSimpleName());
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds each animator once and keeps it across shows. The chain runs like this: enterAnimator
     * ends and starts shrinkAnimator and pulseAnimator; shrinkAnimator ends, hides frameView and
     * starts enterAnimator again. The loop therefore runs until onDetachedFromWindow cancels it.
     */
    public final void prepareAnimators() {
        if (shrinkAnimator == null) {
            shrinkAnimator = ViewAnimations.expandFade(frameView);
            shrinkListener = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    frameView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    enterAnimator.start();
                    frameView.setVisibility(View.GONE);
                }
            };
        }
        if (enterAnimator == null) {
            enterAnimator = ViewAnimations.scaleDown(overlayView);
            enterListener = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    shrinkAnimator.start();
                    pulseAnimator.start();
                }
            };
        }
        if (pulseAnimator == null) {
            pulseAnimator = ViewAnimations.scaleUp(overlayView);
        }
    }

    public final void attachAnimatorListeners() {
        // getListeners is null until a listener is added and again after removeAllListeners. This
        // check therefore attaches each listener once per show and re-attaches it after a detach,
        // never twice.
        if (shrinkAnimator.getListeners() == null) {
            shrinkAnimator.addListener(shrinkListener);
        }
        if (enterAnimator.getListeners() == null) {
            enterAnimator.addListener(enterListener);
        }
    }

    public final void playEntryAnimation() {
        overlayView.setVisibility(View.VISIBLE);
        // prepareAnimators must run before attachAnimatorListeners, which dereferences the
        // animators and listeners it creates.
        prepareAnimators();
        attachAnimatorListeners();
        enterAnimator.start();
    }

    @Override
    public void show() {
        // super.show runs first so the window exists before any animator touches its views.
        super.show();
        if (shouldAnimate) {
            playEntryAnimation();
        }
        if (rechargeBean != null) {
            DiversionRouter.reportDiversionShow(rechargeBean.getUrl());
        }
    }

}
