/*
 * Shows a book's urge-update button with a status label and count, sends one urge request per
 * reader, and styles itself from the reader's night mode and color style. The constructor inflates
 * the layout, paints it and wires the click handler. setData must then supply the book before a
 * tap can work. A tap that passes the urged check and a 500 ms debounce fetches on an io thread
 * and returns to the main thread, where onUrgeSuccess sets urged, repaints the status and shows a
 * hint that fades away.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import androidx.core.content.ContextCompat;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.UrgeUpdateBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;
import app.reader.BookApi;
import app.widget.ToastUtils;
import reader.ReaderSettings;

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
public class ChaseTopUrgeUpdateNewView extends ConstraintLayout {

    public TextView statusText;
    public TextView countText;
    /**
     * Checked first by the click handler: while true, taps only show the already-urged toast.
     * setData sets it from the book, and onUrgeSuccess sets it to true.
     */
    public boolean urged;// 是否催更
    public TextView hintView;
    public boolean darkMode;
    public TextView titleText;
    public TextView subTitleText;
    public ImageView iconView;
    public ChaseRecommendBeanInfo recommendInfo;
    /**
     * Epoch milliseconds of the last tap that got past the urged check. It starts at 0, so the
     * first tap always clears the 500 ms gap.
     */
    public long lastClickTime = 0L;

    public ChaseTopUrgeUpdateNewView(@NonNull Context context) {
        this(context, null);
    }

    public ChaseTopUrgeUpdateNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChaseTopUrgeUpdateNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setListener();
    }

    /**
     * Runs on an io thread. It makes the blocking urge call for the stored book, then emits the
     * single result and completes. Any exception, including one from reading recommendInfo before
     * setData, is logged and sent to onError, which shows the failure toast.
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
        // Goes from opaque to transparent over 3000 ms. Without fill-after, the view returns to
        // full opacity when the animation ends, so the end callback sets GONE to keep the hint
        // hidden.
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
     * When urged, shows 已催 in the urged color. In dark mode it uses the same color as the
     * not-urged state, which shows 催更. For example, (true, 12) gives 已催 and 12次.
     */
    public final void updateUrgeState(boolean isUrge, int urgeCount) {
        int colorId;
        String str;
        if (isUrge) {
            colorId = 2131100068;
            if (darkMode) {
                colorId = 2131099840;
            }
            str = "已催";
        } else {
            str = "催更";
            colorId = 2131099840;
        }

        statusText.setText(str);
        statusText.setTextColor(ColorResolver.getColor(getContext(), colorId));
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
     * The server's count is shown as given, without the 999999 cap that setData applies. The hint
     * appears at once, waits 1000 ms, then fades for 3000 ms, so it is gone about four seconds
     * after success.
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
     * Caps the shown count, so 1234567 displays as 999999次. The stored book is later read by
     * requestUrge and reportUrgeClick.
     */
    public void setData(ChaseRecommendBeanInfo recommendInfo) {
        urged = recommendInfo.isAfterMore;
        this.recommendInfo = recommendInfo;
        int maxCount = Math.min(recommendInfo.urgeCount, 999999);
        updateUrgeState(recommendInfo.isAfterMore, maxCount);
    }

    public final void initView() {
        // Children must be found before setColorStyle, which paints titleText, subTitleText and
        // iconView.
        LayoutInflater.from(getContext()).inflate(2131493594, this);
        iconView = findViewById(2131297276);
        statusText = findViewById(2131298965);
        countText = findViewById(2131298964);
        hintView = findViewById(2131298966);
        titleText = findViewById(2131298962);
        subTitleText = findViewById(2131298963);
        setColorStyle();
    }

    /**
     * Styles 2 and 4 share a color, as do 3 and 8. Any unlisted id, such as 0 or 6, keeps the
     * default color.
     */
    public final int getStyleColor(int styleId) {
        int colorId = 2131100784;
        switch (styleId) {
            case 1:
                colorId = 2131100787;
                break;
            case 2:
                colorId = 2131100023;
                break;
            case 3:
                colorId = 2131100785;
                break;
            case 4:
                colorId = 2131100023;
                break;
            case 5:
                colorId = 2131100786;
                break;
            case 7:
                colorId = 2131100788;
                break;
            case 8:
                colorId = 2131100785;
                break;
            default:
                break;
        }
        return colorId;
    }

    public void setColorStyle() {
        ReaderSettings settings = ReaderSettings.getInstance(getContext());
        darkMode = settings.isNightMode();
        int styleId = settings.getColorStyle();
        // Night mode replaces the saved style with 4, so in dark mode the icon fill does not
        // depend on the chosen style.
        if (darkMode) {
            styleId = 4;
        }
        int textColorId = 2131100107;
        if (darkMode) {
            textColorId = 2131100109;
        }

        titleText.setTextColor(getResources().getColor(textColorId));
        subTitleText.setTextColor(getResources().getColor(textColorId));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DensityUtils.dpToPxSystem(18));
        gradientDrawable.setStroke(DensityUtils.dpToPxSystem(0.5f), ContextCompat.getColor(getContext(), 2131100030));
        gradientDrawable.setColor(ContextCompat.getColor(getContext(), getStyleColor(styleId)));

        iconView.setBackground(gradientDrawable);
    }

    public final void setListener() {
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tracking call is repeated here because this path returns early.
                // lastClickTime is left unchanged.
                if (urged) {
                    ToastUtils.showShortGravity("您已催更，我们已经快马加鞭的联系作者更新啦~");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                long currentTime = System.currentTimeMillis();
                long gap = currentTime - lastClickTime;
                // lastClickTime is updated on every tap, whether it passed or not, so each tap is
                // measured from the previous one. With taps at 1000, 1300 and 1700 ms, the first
                // passes; the second (gap 300) and third (gap 400) are ignored.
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
