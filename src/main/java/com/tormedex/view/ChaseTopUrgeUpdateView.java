/*
 * Shows a book's urge-update icon with a status label and count, and sends one urge request when
 * tapped. The icon image and text colors switch with the urged state, and there is no night-mode
 * handling. setData must supply the book first. A tap that passes the urged check and a 500 ms
 * debounce fetches on an io thread. The result comes back on the main thread, where success sets
 * urged, repaints the state and briefly shows a hint.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.UrgeUpdateBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;
import app.reader.BookApi;
import app.widget.ToastUtils;

import java.util.HashMap;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import util.ColorResolver;
import app.http.TaskRunner;

/**
 * 追更顶部催更视图
 */
public class ChaseTopUrgeUpdateView extends ConstraintLayout {

    public TextView hintView;
    public TextView countText;
    public TextView statusText;
    public ImageView iconView;
    /**
     * Set by setData from the book and set to true by onUrgeSuccess. While true, the click handler
     * only toasts.
     */
    public boolean urged; // 是否催更
    public ChaseRecommendBeanInfo recommendInfo;
    // 避免重复点击
    public long lastClickTime = 0;

    public ChaseTopUrgeUpdateView(@NonNull Context context) {
        this(context, null);
    }

    public ChaseTopUrgeUpdateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChaseTopUrgeUpdateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setListener();
    }

    /**
     * Runs on an io thread and makes the blocking call for recommendInfo's book. Any exception,
     * including one from a book never set, is logged and reaches onError as the failure toast.
     */
    private void requestUrgeEmitter(Emitter emitter) throws Exception {
        try {
            UrgeUpdateBean bean = BookApi.getInstance(getContext()).getUrgeUpdate(recommendInfo.bookId);
            emitter.onNext(bean);
            emitter.onComplete();
        } catch (Exception e) {
            ALog.printStackTrace(e);
            emitter.onError(e);
        }
    }

    public final void fadeOutHint() {
        if (hintView == null) return;
        // The alpha animation does not fill after, so the view would become opaque again when it
        // ends. Setting GONE in the end callback keeps the hint hidden.
        AlphaAnimation fade = new AlphaAnimation(1, 0);
        fade.setDuration(3000);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hintView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hintView.startAnimation(fade);
    }

    /**
     * Each state picks a matching color and icon image, so the icon itself changes between urged
     * and not urged. For example, (false, 0) shows 催更 and 0次.
     */
    public final void updateUrgeState(boolean isUrge, int urgeCount) {
        int colorId;
        int resId;
        String str;
        if (isUrge) {
            colorId = 2131099793;
            resId = 2131231413;
            str = "已催";
        } else {
            str = "催更";
            colorId = 2131099962;
            resId = 2131231412;
        }

        statusText.setText(str);
        statusText.setTextColor(ColorResolver.getColor(getContext(), colorId));
        iconView.setImageResource(resId);
        countText.setTextColor(ColorResolver.getColor(getContext(), colorId));
        countText.setText(urgeCount + "次");
    }

    public final void requestUrge() {
        Observable.<UrgeUpdateBean>create(this::requestUrgeEmitter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<UrgeUpdateBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ToastUtils.showShortGravity("催更失败");
                    }

                    @Override
                    public void onNext(UrgeUpdateBean urgeUpdateBean) {
                        if (urgeUpdateBean != null && urgeUpdateBean.isUrgeSuccess()) {
                            onUrgeSuccess(urgeUpdateBean.afterMoreCount);
                        } else {
                            ToastUtils.showShortGravity("催更失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Uses the server's count uncapped. The hint shows for 1000 ms before a 3000 ms fade begins.
     */
    public final void onUrgeSuccess(int urgeCount) {
        urged = true;
        ToastUtils.showShortGravity("催更成功！我们将快马加鞭的联系作者更新哦~");
        updateUrgeState(true, urgeCount);
        hintView.setVisibility(VISIBLE);
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOutHint();
            }
        }, 1000);
    }

    public final void reportUrgeClick() {
        if (recommendInfo == null) {
            return;
        }
        HashMap<String, String> maps = new HashMap<>();
        maps.put("bid", recommendInfo.bookId);
        maps.put("book_name", recommendInfo.bookName);
        StatisticsManager.getInstance().logEvent("ydq", "zztj",
                "cuigeng", maps, null);
    }

    /**
     * Values above 999999 display as 999999次. The stored book is needed by the request and the
     * analytics report.
     */
    public void setData(ChaseRecommendBeanInfo recommendInfo) {
        urged = recommendInfo.isAfterMore;
        this.recommendInfo = recommendInfo;
        int maxCount = Math.min(recommendInfo.urgeCount, 999999);
        updateUrgeState(recommendInfo.isAfterMore, maxCount);
    }

    public final void initView() {
        // Inflates directly into this view. updateUrgeState needs all four children found here.
        LayoutInflater.from(getContext()).inflate(2131493593, this);
        iconView = findViewById(2131297276);
        statusText = findViewById(2131298965);
        countText = findViewById(2131298964);
        hintView = findViewById(2131298966);
    }

    public final void setListener() {
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Returns before the debounce, so an urged tap leaves lastClickTime unchanged.
                if (urged) {
                    ToastUtils.showShortGravity("您已催更，我们已经快马加鞭的联系作者更新啦~");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                long currentTime = System.currentTimeMillis();
                long gap = currentTime - lastClickTime;
                // lastClickTime moves on every tap, so steady tapping faster than every 500 ms
                // keeps being ignored. For example, after a tap at 2000 ms, a tap at 2400 ms is
                // dropped and becomes the new reference.
                if (gap > 500) { // 防止多次点击
                    requestUrge();
                    reportUrgeClick();
                }
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
