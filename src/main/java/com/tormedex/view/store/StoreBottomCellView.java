/*
 * A cell that slides horizontally toward the right screen edge and back, and can hide itself after
 * a timer. The slide distance comes from the screen width cached at construction plus the view's
 * current left position and measured width, so the animations are only meaningful after layout. A
 * single RxJava timer disposable is kept, so a new hide request cancels the old one and detaching
 * cancels any pending hide.
 */
package com.tormedex.view.store;

import app.core.DeviceInfoUtils2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.tormedex.view.ActionImageCellView;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.dz.lib.utils.ALog;

public class StoreBottomCellView extends ActionImageCellView {
    /**
     * Filled by initData, which only the two-argument constructor runs; with the one-argument
     * constructor it stays 0.
     */
    public int screenWidth = 0;
    public Disposable disposable = null;

    public StoreBottomCellView(Context context) {
        super(context);
    }

    public StoreBottomCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public final void initData() {
        screenWidth = DeviceInfoUtils2.getScreenWidth(getContext());
    }

    public void startScrollAnimation() {
        int left = getLeft();
        int widthSelf = getMeasuredWidth();
        // Example: screen 1080, left 800, width 200 gives target 80 and scrollX 80 + 150 = 230. At
        // the start the view's left edge is at 1030, so only its leftmost 50 px, a quarter, remain
        // on screen; it then slides to 0 over 200 ms.
        int target = screenWidth - left - widthSelf;
        int scrollX = target + widthSelf * 3 / 4;//允许其中一部分显示在屏幕右侧
        ALog.debug("StoreBottomCellView","startScrollAnim width:" + screenWidth + "  widthSelf:" + widthSelf);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,
                "translationX", scrollX, 0f);
        objectAnimator.setDuration(200);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }

    public void startStopAnimation() {

        int left = getLeft();
        int widthSelf = getMeasuredWidth();
        int target = screenWidth - left - widthSelf;
        int scrollX = target + widthSelf * 3 / 4;//允许其中一部分显示在屏幕右侧
        ALog.debug("StoreBottomCellView","startStopAnim width:" + screenWidth + "  widthSelf:" + widthSelf);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,
                "translationX", 0f, scrollX);
        objectAnimator.setDuration(200);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }

    /**
     * 延迟指定秒数后自动隐藏
     * @param seconds 延迟秒数，为 0 时不处理
     */
    public void hideAfterDelay(int seconds) {
        if (seconds == 0) {
            return;
        }
        // Cancels any earlier pending hide so only the latest delay takes effect.
        if (disposable != null) {
            disposable.dispose();
        }

        Observable.timer(seconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        setVisibility(GONE);
                    }
                }));

    }

    @Override
    public void onDetachedFromWindow() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDetachedFromWindow();
    }
}
