/*
 * Renders one coupon row and turns taps on its action button into claim or use flows. bind stores
 * the item and list position, then bindCouponData fills the texts, daily progress bar and button
 * according to the status string ("0" claimable, "1" claimed, "2" none left today, "3" expired).
 * Claiming calls BookApi on an IO thread and reports on the main thread via CouponActionListener
 * and toasts; using opens the recharge list with the coupon's ids. Both flows log analytics tagged
 * with shareActivityId and shareChannel, which are read from the host activity at the end of each
 * bind.
 */
package com.tormedex.functions.coupon.cell;

import app.core.TimeUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.RechargeListPresenter;
import app.reader.BookApi;
import app.widget.ToastUtils;

import com.tormedex.bean.recharge.RechargeExtraParams;
import com.tormedex.functions.coupon.bean.CouponItem;
import com.tormedex.functions.coupon.bean.GetCouponBean;
import com.tormedex.functions.coupon.ui.ShareCouponsActivity;
import com.dzrecharge.constant.RechargeAction;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import base.BaseView;
import base.ViewInjector;

import adapter.Binder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.analytics.EventTracker;
import app.analytics.RechargeConstants;
import app.analytics.StatisticsManager;

public class CouponItemView extends FrameLayout implements BaseView, Binder<CouponItem> {

    /**
     * 动作监听
     */
    public interface CouponActionListener {
        /**
         * 当优惠券被领取后触发
         * @param result 领取结果
         * @param coupon 优惠券信息
         */
        void onCouponClaimed(GetCouponBean result, CouponItem coupon);
    }

    /**
     * Minimum gap in milliseconds between accepted taps on the action button; onClick shows how
     * ignored taps restart the window.
     */
    private static final long MIN_CLICK_GAP = 500;
    /**
     * These stay empty until bindCouponData runs inside ShareCouponsActivity; they tag the
     * transform and statistics events sent on claim and use.
     */
    public String shareActivityId = "";
    public String shareChannel = "";
    public ProgressBar progressBar;
    public TextView  titleText, descriptionText, limitText, expireText, priceText;
    public ImageView statusIcon;
    public long                 lastClickTime;
    public TextView             actionButton;
    public ViewGroup            couponBackground;
    /**
     * These are the item_type values for trackShareEvent: typeToGet for claim flows, typeToUse for
     * the use flow.
     */
    public String               typeToUse   = "to_use";
    public String               typeToGet   = "to_get";
    /**
     * These are the action values for trackShareEvent: actionGet is sent on the claim tap and on
     * the use tap, actionUse after a successful claim, and actionTomorrow when the claim request
     * errors.
     */
    public String               actionGet   = "0";
    public String               actionUse   = "1";
    public String               actionTomorrow   = "2";
    public CouponActionListener actionListener;
    public ViewGroup            progressContainer;
    public TextView             progressText;
    /**
     * Set by bind; the click handlers read status and ids from it, and useCoupon logs position as
     * a string.
     */
    public CouponItem           couponItem;
    public int                  position;

    @Override
    public int getLayoutRes() {
        return R.layout.coupon_item_pay_view;
    }

    public CouponItemView(@NonNull Context context) {
        super(context);
        ViewInjector.inject(this);
    }

    public CouponItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewInjector.inject(this);
    }

    public CouponItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject(this);
    }

    @Override
    public void initView() {
        // RecyclerView params make the row fill the list width and wrap its height.
        setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        progressBar = findViewById(R.id.progress_bar);
        titleText = findViewById(R.id.coupons_item_title);
        descriptionText = findViewById(R.id.tx_content);
        limitText = findViewById(R.id.tx_limit);
        expireText = findViewById(R.id.tx_time);
        priceText = findViewById(R.id.tx_price);
        TextView priceUnitText = findViewById(R.id.tx_price_unit);
        actionButton = findViewById(R.id.tx_use);
        statusIcon = findViewById(R.id.iv_status);
        couponBackground = findViewById(R.id.ll_background);
        progressContainer = findViewById(R.id.progress);
        progressText = findViewById(R.id.tx_progress);

    }

    @Override
    public void setClickListener() {
    }

    @Override
    public void initData() {
        // This binds only if bind already supplied an item; otherwise the row waits for bind.
        if (couponItem != null) {
            bindCouponData(couponItem);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the action button triggers a flow, but every click, handled or not, is still
        // reported to the analytics SDK below.
        if (v == actionButton) {
            long nowTime = System.currentTimeMillis();
            // A tap counts only if at least 500 ms passed since the last tap, and ignored taps
            // also reset lastClickTime. Example: taps at 0, 300, 700 and 1300 ms run the flow at 0
            // and 1300 only, because 700 is just 400 ms after 300.
            if (nowTime - lastClickTime >= MIN_CLICK_GAP) {
                lastClickTime = nowTime;
                if (couponItem != null) {
                    // Status picks the flow; "3" and unknown codes do nothing here, matching
                    // setCouponStatus, which makes the expired button unclickable.
                    switch (couponItem.status) {
                        case "0":
                            handleGetClick();
                            break;
                        case "1":
                            useCoupon();
                            break;
                        case "2":
                            ToastUtils.showShortGravity("券已抢光,请明日再来");
                            break;
                        default:
                            break;
                    }
                }
            } else {
                lastClickTime = nowTime;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 处理领取点击事件
     */
    public final void handleGetClick() {
        // The claim tap is logged before the request starts, so the event is sent even if the
        // claim later fails.
        trackShareEvent(typeToGet, actionGet, couponItem.coupon_id, couponItem.sclId);
        claimCoupon(couponItem);
    }

    /**
     * 领取优惠券
     * @param coupon 优惠券信息
     */
    public final void claimCoupon(final CouponItem coupon) {
        // The API call runs on Schedulers.io() and the result is observed on the main thread, so
        // toasts and the listener run on the UI thread. Any exception thrown by getCoupon goes to
        // tryOnError and ends in onError.
        Single.create(new SingleOnSubscribe<GetCouponBean>() {
            @Override
            public void subscribe(SingleEmitter<GetCouponBean> emitter) {
                try {
                    String sclId = coupon.sclId;
                    String ccId = coupon.ccId;
                    GetCouponBean getCouponBean = BookApi.getDefault().getCoupon(sclId, ccId);
                    emitter.onSuccess(getCouponBean);
                } catch (Exception throwable) {
                    emitter.tryOnError(throwable);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SingleObserver<GetCouponBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onSuccess(GetCouponBean getCouponBean) {
                        // Only a non-null bean reporting isSuccess with status "0" notifies the
                        // listener and logs the success events, and only when a listener is set;
                        // the server's msg is toasted for every non-null bean.
                        if (getCouponBean != null && getCouponBean.isSuccess()) {
                            switch (getCouponBean.status) {
                                case "0":
                                    if (actionListener != null) {
                                        actionListener.onCouponClaimed(getCouponBean, coupon);
                                        trackShareEvent(typeToGet, actionUse, coupon.coupon_id, coupon.sclId);
                                        String strSclId = coupon.sclId;
                                        String strCouponId = coupon.coupon_id + "";
                                        EventTracker.trackCouponTransform("领取成功", strSclId,
                                                strCouponId, shareActivityId, shareChannel);
                                    }
                                    ToastUtils.showShortGravity( getCouponBean.msg);
                                    break;
                                default:
                                    ToastUtils.showShortGravity(getCouponBean.msg);
                                    break;
                            }
                        } else {
                            // A null result falls back to the generic failure text.
                            ToastUtils.showShortGravity(getCouponBean != null ? getCouponBean.msg : "领取失败,请重试！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the request shows the generic retry toast and logs
                        // actionTomorrow with the coupon's ids.
                        ToastUtils.showShortGravity("领取失败,请重试！");
                        trackShareEvent(typeToGet, actionTomorrow, coupon.coupon_id, coupon.sclId);
                    }
                });
    }

    /**
     * 处理使用优惠券操作
     */
    public final void useCoupon() {
        // The logged price and name are read back from the displayed texts, which bindCouponData
        // filled from price and limit; couponPrice is the action button's label.
        String bookPrice = priceText.getText().toString();
        String couponName = limitText.getText().toString();
        String couponId = couponItem.coupon_id;
        String couponPrice = actionButton.getText().toString();
        // position is sent as its decimal string, together with the current time from TimeUtils.
        StatisticsManager.getInstance().logEvent("share_coupons",
                "2", "share_coupons", "抢券中心",
                "0", bookPrice, couponName, "0",
                couponId, couponPrice, position + "", "10", TimeUtils.getCurrentTime(),
                shareActivityId, shareChannel);
        trackShareEvent(typeToUse, actionGet, couponItem.coupon_id, couponItem.sclId);
        String strSclId = couponItem.sclId;
        String strCouponId = couponItem.coupon_id + "";

        EventTracker.trackCouponTransform("立即使用", strSclId,
                strCouponId, shareActivityId, shareChannel);

        // The coupon, claim and share ids travel in RechargeExtraParams while ccId is also passed
        // directly; the list opens in recharge mode, marked as coming from a coupon.
        RechargeExtraParams rechargeExtraParams = new RechargeExtraParams(
                couponItem.coupon_id, couponItem.sclId, shareActivityId, shareChannel, couponItem.ccId);
        RechargeListPresenter.openRechargeList(getContext(), null, RechargeConstants.FROM_COUPON, "",
                RechargeAction.RECHARGE.ordinal(), null, null, null,
                null, couponItem.ccId, 0, 0, rechargeExtraParams);
    }

    /**
     * 上报分享券事件
     * @param itemType 事件类型
     * @param action 事件动作
     * @param itemId 事件 item id
     * @param activityId 活动 id
     */
    public final void trackShareEvent(String itemType, String action, String itemId, String activityId) {
        // A new map per call holds the four keys; a null id is stored as null rather than skipped.
        HashMap<String, String> extras = new HashMap<>();
        extras.put("item_type", itemType);
        extras.put("action", action);
        extras.put("item_id", itemId);
        extras.put("activity_id", activityId);
        StatisticsManager.getInstance().logEvent("event_share_coupons", extras, null);
    }

    /**
     * 设置动作监听器
     * @param listener 动作监听器
     */
    public void setActionListener(CouponActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void bind(CouponItem couponItem, int position) {
        // Item and position are stored before drawing so later clicks act on the row's current
        // item, which matters because recycled rows are rebound.
        this.couponItem = couponItem;
        this.position = position;
        bindCouponData(couponItem);
    }

    /**
     * 绑定优惠券数据
     * @param couponItem 优惠券信息
     */
    public final void bindCouponData(CouponItem couponItem) {
        // A null item returns early, leaving the previous content and share ids in place.
        if (couponItem == null) {
            return;
        }
        // Appending "" turns each field into text, so a null field shows as "null". Any exception
        // inside the block is printed and swallowed, leaving later views unchanged, but the share
        // ids below are still read.
        try {
            titleText.setText(couponItem.title + "");
            descriptionText.setText(couponItem.des + "");
            limitText.setText(couponItem.limit + "");
            expireText.setText(couponItem.expireTime + "");
            priceText.setText(couponItem.price + "");
            // Only claimable coupons show the daily progress; INVISIBLE keeps the space so rows
            // keep the same height.
            if (TextUtils.equals(couponItem.status,"0")) {
                progressContainer.setVisibility(View.VISIBLE);
                // Max is the daily issue count and progress is the issued count, both cast to int.
                // Example: daySendNum 200 and isSuedNum 50 give a quarter-filled bar and the text
                // 已抢25%.
                progressBar.setMax((int) couponItem.daySendNum);
                progressBar.setProgress((int) couponItem.isSuedNum);
                progressText.setText(getProgress());

            } else {
                progressContainer.setVisibility(View.INVISIBLE);
            }

            setCouponStatus(couponItem);
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Outside ShareCouponsActivity the share ids keep their last values, which start as empty
        // strings.
        if (getContext() instanceof ShareCouponsActivity) {
            ShareCouponsActivity activity = (ShareCouponsActivity) this.getContext();
            if (activity != null) {
                shareActivityId = activity.getSetId();
                shareChannel = activity.getGroupId();
            }
        }
    }

    /**
     * 设置优惠券状态
     * @param couponItem 优惠券信息
     */
    private void setCouponStatus(CouponItem couponItem) {
        // Each status sets the background, button label, colours and status icon. "2" stays
        // clickable so a tap can show the sold-out toast, while "3" is made unclickable and gets
        // no listener here. An unknown status changes nothing, so a recycled row keeps its old
        // look.
        switch (couponItem.status) {
            case "0":
                couponBackground.setBackgroundResource(R.drawable.coupon_pay_background_right);
                actionButton.setClickable(true);
                actionButton.setText("立即领取");
                actionButton.setOnClickListener(this);
                actionButton.setBackgroundResource(R.drawable.coupon_btn_select);
                actionButton.setTextColor(getResources().getColor(R.color.color_fff99a66));
                statusIcon.setVisibility(View.GONE);
                break;
            case "1":
                couponBackground.setBackgroundResource(R.drawable.coupon_pay_background_left);
                actionButton.setClickable(true);
                actionButton.setText("立即使用");
                actionButton.setOnClickListener(this);
                actionButton.setBackgroundResource(R.drawable.coupon_btn_original_selector);
                actionButton.setTextColor(getResources().getColor(R.color.color_fff32d2d));
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.coupon_have_been_collected);
                break;
            case "2":
                couponBackground.setBackgroundResource(R.drawable.coupon_pay_background_right);
                actionButton.setBackground(null);
                actionButton.setText("明日再来");
                actionButton.setClickable(true);
                actionButton.setOnClickListener(this);
                actionButton.setBackgroundResource(R.drawable.coupon_btn_received_unclick);
                actionButton.setTextColor(getResources().getColor(R.color.color_fff32d2d));
                statusIcon.setVisibility(View.GONE);
                break;
            case "3":
                couponBackground.setBackgroundResource(R.drawable.coupon_pay_background_left);
                actionButton.setBackground(null);
                actionButton.setText("已失效");
                actionButton.setClickable(false);
                actionButton.setBackgroundResource(R.drawable.coupon_btn_invalid);
                actionButton.setTextColor(getResources().getColor(R.color.color_ffb0b0b0));
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.coupon_is_expired);
                break;
            default:
                break;
        }
    }

    /**
     * 当前的领取进度
     * @return 当前领取进度
     */
    private String getProgress() {
        // Float division avoids integer truncation before scaling, and the final cast drops the
        // decimals. Example: 7 of 30 issued gives 23.33, shown as 已抢23%. With daySendNum 0 the
        // result is NaN when none are issued, which casts to 0, or Infinity otherwise, which casts
        // to Integer.MAX_VALUE.
        float progress = (float) couponItem.isSuedNum / (float) couponItem.daySendNum * 100f;
        return "已抢" + (int) progress + "%";
    }
}
