/*
 * Renders one share-bonus activity as a list cell and moves its button through the register, wait,
 * claim and finished states. bind stores the item, fills the texts and dims the row, then
 * updateButtonState picks the button text, style and status event from the item's status fields
 * and remaining times. A tap either claims at once through receiveBonus, or plays a rewarded video
 * whose reward callback calls applyBonus. Both requests run on an IO thread and handle the result
 * on the main thread, where success changes the item's user_status in place and tells the optional
 * BonusActionListener. The button pulse is a grow animation whose end listener starts a shrink.
 */
package com.tormedex.functions.bonus.ui.cell;

import app.core.CellRechargeRouter;
import app.core.TimeUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dz.ad.AdManagerImpl;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.dz.lib.utils.ALog;
import com.tormedex.functions.bonus.bean.ApplyShareBonusBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.ShareBonusBean;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.reader.BookApi;
import app.widget.ToastUtils;

import cache.UserAwardCache;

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

public class BonusItemView extends FrameLayout implements BaseView, Binder<ShareBonusBean.BonusItem> {

    public TextView startTimeView;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public TextView labelView;
    public TextView endTimeView;
    public TextView titleLabelView;

    public TextView actionButton;

    /**
     * Item from the last non-null bind. onClick and both tracking methods read it, so bind must
     * run before any tap or updateButtonState call.
     */
    public ShareBonusBean.BonusItem bonusItem;

    /**
     * Shared by every grow animation. Its end callback starts the shrink, so each grow call gives
     * one grow-then-shrink pulse.
     */
    public Animation.AnimationListener animationListener;

    /**
     * Optional, and both success handlers check it for null before calling it.
     */
    public BonusActionListener actionListener;

    /**
     * Logs one ad lifecycle step. The callbacks below pass "0" on load, "1" on show, "2" on bar
     * click and "4" on reward. The source id is sent as text, so 7 becomes "7".
     */
    public static void reportAdEvent(String requestId,
                                     int adsourceId,
                                     String reportT,
                                     String placementId) {
        StatisticsManager.getInstance().logAdEvent(placementId, reportT, requestId, adsourceId + "", "4");
    }

    public BonusItemView(@NonNull Context context) {
        super(context);
        ViewInjector.inject(this);
        // All three constructors build this same listener, so a change here must be copied to the
        // other two.
        animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startShrinkAnimation();
            }
        };
    }

    public BonusItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewInjector.inject(this);
        animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startShrinkAnimation();
            }
        };
    }

    public BonusItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject(this);
        animationListener = new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {
            }


            @Override
            public void onAnimationRepeat(Animation animation) {
            }


            @Override
            public void onAnimationEnd(Animation animation) {
                startShrinkAnimation();
            }
        };
    }

    @Override
    public int getLayoutRes() {
        return 2131493304;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // These ids must exist in the layout from getLayoutRes. Otherwise the fields stay null and
        // bind throws on the first setText.
        setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        iconView = findViewById(R.id.v_icon);
        titleView = findViewById(R.id.v_title);
        descView = findViewById(R.id.v_desc);
        labelView = findViewById(R.id.v_le_label);
        startTimeView = findViewById(R.id.v_le_id);
        titleLabelView = findViewById(R.id.v_ring_label);
        endTimeView = findViewById(R.id.v_ring_id);
        actionButton = findViewById(R.id.v_action_button);
    }

    /**
     * The cases are checked in order and the first match wins: claimed (user_status 3), then ended
     * with act_status 3, then not yet open, then not registered, then registered. Text, colour,
     * size and background start at the claim defaults, each case overrides only what differs, and
     * all four are applied at the end.
     */
    public final void updateButtonState(TextView actionButton, ShareBonusBean.BonusItem model) {
        String btnText = "领取\n红包";
        int colorResId = 2131100835;
        int btnTextSize = 9;
        int btnBackgroundResId = 2131230945;

        // Because this case comes first, an item with user_status 3 shows as claimed even when its
        // activity has ended.
        if (model.user_status == 3) {
            btnText = "红包\n已领取";
            trackButtonStatus(btnText);
            btnTextSize = 12;
            btnBackgroundResId = 2131230943;
        } else if (model.end_remain_time <= 0 && model.act_status == 3) {
            if (!model.hasApplied()) {
                btnText = "报名\n已截止";
                btnTextSize = 12;
                btnBackgroundResId = 2131230944;
                trackButtonStatus(btnText);
            } else {
                //未领取
                trackButtonStatus("领取\n红包");
                startGrowAnimation();
                btnTextSize = 12;
                btnBackgroundResId = 2131230942;
            }
        } else if (!model.isCanApply()) {
            btnText = model.getCanApplyRemainTime() + "\n后开启";
            colorResId = 2131099930;
            btnBackgroundResId = 2131230946;
            trackButtonStatus("未开启");
        } else if (!model.hasApplied()) {
            // While the shared registration cooldown runs, every unregistered open item shows the
            // cooldown countdown at size 9 and logs no status event.
            if (ShareBonusBean.isApplyCding()) {
                btnText = ShareBonusBean.getCanApplyCdRemainTimeStr() + "\n后可报名";
                btnTextSize = 9;
                btnBackgroundResId = 2131230943;
            } else {
                trackButtonStatus("立即报名");
                btnText = "立即\n报名";
                btnTextSize = 12;
            }

        } else {
            // Registered, but claiming is not open yet, so it shows a countdown with the default
            // size and background.
            if (model.start_remain_time > 0) {
                //未领取
                btnText = model.getCanAwardRemainTime() + "\n后可领取";

            } else {
                btnTextSize = 12;
                btnBackgroundResId = 2131230946;
            }

            // Once start_remain_time is at or below 0, this block sets the claim size and
            // background over the values set just above and starts the pulse.
            if (model.start_remain_time > 0) {
            } else {
                trackButtonStatus("领取\n红包");
                startGrowAnimation();
                btnTextSize = 12;
                btnBackgroundResId = 2131230942;
            }
        }


        actionButton.setText(btnText);
        int color = actionButton.getResources().getColor(colorResId);
        actionButton.setTextColor(color);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTextSize);
        actionButton.setBackgroundResource(btnBackgroundResId);
    }

    @Override
    public void setClickListener() {
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only user_status 1 and 2 act, and any other status, such as 3 after claiming, ignores
        // the tap. A claim also needs start_remain_time at or below 0. A registration needs no
        // running cooldown and isCanApply true.
        if (v == actionButton) {
            if (bonusItem.user_status == 1) {
                //未领取
                if (bonusItem.start_remain_time <= 0) {
                    claimBonus();
                    trackButtonClick("领取");
                }
            } else if (bonusItem.user_status == 2) {
                //可以报名
                if (!ShareBonusBean.isApplyCding() && bonusItem.isCanApply()) {
                    applyForBonus(bonusItem);
                    trackButtonClick("报名");
                }

            }
        }
    }

    public final void claimBonus() {
        receiveBonus(this.bonusItem);
    }

    public final void startGrowAnimation() {
        startScaleAnimation(animationListener);
    }

    /**
     * Logs a displayed button state with center type "1". The newline is dropped, so "领取\n红包" is
     * logged as "领取红包". It reads bonusItem.id, so bonusItem must already be set.
     */
    public final void trackButtonStatus(String typeIdFrom) {
        String typeId;
        String centerType;
        typeId = typeIdFrom.replace("\n", "");
        centerType = "1";
        String title = bonusItem.id;
        StatisticsManager.getInstance().logEvent("share_bonus", centerType, "share_bonus", "抢红包", "0",
                "action_button", "按钮", "0", title, typeId, "0", "", TimeUtils.getCurrentTime());
    }

    /**
     * Same event as trackButtonStatus, but center type "2" marks a tap instead of a display.
     */
    public final void trackButtonClick(String txt) {
        String typeId;
        String centerType;
        typeId = txt.replace("\n", "");
        centerType = "2";
        String title = bonusItem.id;
        StatisticsManager.getInstance().logEvent("share_bonus", centerType, "share_bonus", "抢红包", "0",
                "action_button", "按钮", "0", title, typeId, "0", "", TimeUtils.getCurrentTime());
    }

    /**
     * Shrinks from full size to 70% around the centre in 500 ms, and fill-after keeps it at 70%.
     * No listener is set, so the pulse stops here until the next grow.
     */
    public final void startShrinkAnimation() {
        ScaleAnimation anim = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); // 锚点在 View 的中心
        anim.setDuration(500); // 动画持续 500 毫秒

        anim.setFillAfter(true); // 动画结束后保持缩小后的状态
        anim.setRepeatCount(0);
        actionButton.startAnimation(anim); // 开始动画

    }

    /**
     * Grows from 70% to full size around the centre in 500 ms. The end callback of the passed
     * listener is what chains the shrink.
     */
    public final void startScaleAnimation(Animation.AnimationListener animationListener) {

        // 创建一个动画对象，指定动画的目标和持续时间
        ScaleAnimation anim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); // 锚点在 View 的中心
        anim.setDuration(500); // 动画持续 500 毫秒

        anim.setFillAfter(true); // 动画结束后保持放大后的状态
        anim.setRepeatCount(0);
        actionButton.startAnimation(anim); // 开始动画
        anim.setAnimationListener(animationListener);
    }

    /**
     * Precondition: the view's context must be an Activity, because it is cast for the ad loader.
     * If ad support is off, it shows a toast, logs an error and returns without loading anything.
     */
    public final void playRewardAd(ShareBonusBean.BonusItem model) {
        if (!AdManagerImpl.getInstance().isSupportShareBonusAd()) {
            ToastUtils.showShortGravity("暂无可播放视频，请稍后再试");

            EventTracker.trackRewardVideoError("position14", "未匹配到位置14对应的广告位id");
            return;
        }
        // The position 14 passed here matches the position named in the error message above.
        CellRechargeRouter.loadRewardAd((Activity) getContext(), 14, new RewardVideoListener() {

            @Override
            public void onLoad(String requestId, int adsourceId) {
                reportAdEvent(requestId, adsourceId, "0", "ad_hb");
            }

            @Override
            public void onLoaded(String requestId, int adsourceId) {

            }

            @Override
            public void onAdShow(String requestId, int adsourceId) {
                ALog.debug("onAd", "onAdShow:" + requestId);
                reportAdEvent(requestId, adsourceId, "1", "ad_hb");
            }

            @Override
            public void onError(String requestId, int adsourceId, String s, String desc) {
                ALog.debug("onAd", "onAdError:" + desc);
                ToastUtils.showShortGravity("视频播放失败,请重新报名" + "(" + s + ")");
                EventTracker.trackRewardVideoError(requestId, desc);


            }

            @Override
            public void onVideoError(String requestId, int adsourceId) {
                ToastUtils.showShortGravity("视频播放失败,请重新报名");
            }

            @Override
            public void onAdVideoBarClick(String requestId, int adsourceId) {
                reportAdEvent(requestId, adsourceId, "2", "ad_hb");
            }

            @Override
            public void onAdClose(String requestId, int adsourceId) {
            }

            // Only this callback calls applyBonus. The load, show, close and error callbacks never
            // register the user.
            @Override
            public void onReward(String requestId, int adsourceId) {
                reportAdEvent(requestId, adsourceId, "4", "ad_hb");
                applyBonus(model);
            }
        });
    }

    /**
     * The model argument is only logged. The ad is played for bonusItem, the item from the last
     * bind.
     */
    public void applyForBonus(ShareBonusBean.BonusItem model) {
        ALog.debug("bonus 报名", "id:" + model.id + " model.user_status:" + model.user_status + " actStatus:" + model.act_status);
        playRewardAd(bonusItem);
    }

    @SuppressLint("CheckResult")
    public final void applyBonus(ShareBonusBean.BonusItem model) {
        // The API call runs on an IO thread and its result arrives on the main thread, so the
        // handlers can show toasts. Any exception thrown by the call goes to onError.
        Single.create(new SingleOnSubscribe<ApplyShareBonusBean>() {
                    @Override
                    public void subscribe(SingleEmitter<ApplyShareBonusBean> emitter) {
                        try {
                            String id = model.id;
                            String activityId = model.set_id;
                            ApplyShareBonusBean bean = BookApi.getDefault()
                                    .applyShareBonus(id, activityId);
                            emitter.onSuccess(bean);
                        } catch (Exception e) {
                            emitter.tryOnError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApplyShareBonusBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ApplyShareBonusBean value) {
                        // Only a non-null successful response changes state. It starts the
                        // registration cooldown and sets user_status 1 so the next tap claims. It
                        // then notifies the listener and shows the server message. A null
                        // response shows nothing, and a failed one shows the server message.
                        if (value != null) {
                            if (value.isSuccess()) {
                                ShareBonusBean.setLastApplyTimeMills();
                                if (model != null) {
                                    model.user_status = 1;
                                }
                                ALog.debug("bonus 报名成功", "id:" + model.id + " model.user_status:" + model.user_status + " actStatus:" + model.act_status);
                                if (actionListener != null) {
                                    actionListener.onApplySuccess(value, model);
                                }
                                ToastUtils.showShortGravity(value.message);
                            } else {
                                ToastUtils.showShortGravity(value.message);
                            }
                        }
                    }

                    // Any failure of the request, including an exception from the API call, shows
                    // this fixed retry toast.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortGravity("视频播放失败,请重新报名");
                    }
                });
    }

    @SuppressLint("CheckResult")
    public final void receiveBonus(ShareBonusBean.BonusItem model) {
        // Same threading as applyBonus: the claim request runs on IO and its result is handled on
        // the main thread.
        Single.create(new SingleOnSubscribe<GetBonusBean>() {
                    @Override
                    public void subscribe(SingleEmitter<GetBonusBean> emitter) {
                        try {
                            String id = model.id;
                            String activityId = model.set_id;
                            GetBonusBean bean = BookApi.getDefault()
                                    .getBonus(id, activityId);
                            emitter.onSuccess(bean);
                        } catch (Exception e) {
                            emitter.tryOnError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<GetBonusBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(GetBonusBean value) {
                        // A null response does nothing. On success the item is marked claimed
                        // (user_status 3), the award, if present, is appended to the shared award
                        // cache list, and the listener is told. The button is not redrawn here, so
                        // it changes only when bind runs again for this item. A failed response
                        // shows only the server message.
                        if (value != null) {
                            if (value.isSuccess()) {
                                model.user_status = 3;
                                if (value.awardItemBean != null) {
                                    UserAwardCache.getInstance().getAwardList().add(value.awardItemBean);
                                }
                                if (actionListener != null) {
                                    actionListener.onReceiveSuccess(value, model);
                                }
                                ToastUtils.showShortGravity(value.message);
                            } else {
                                ToastUtils.showShortGravity(value.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortGravity("视频播放失败,请重新报名");
                    }
                });
    }

    @Override
    public void bind(ShareBonusBean.BonusItem data, int position) {
        // A null item leaves the view as it was, including the old bonusItem.
        if (data != null) {
            bonusItem = data;
            String imgUrl = data.img_url;
            Glide.with(getContext()).load(imgUrl).into(iconView);
            titleView.setText(data.title);
            descView.setText(data.desc);
            startTimeView.setText(data.getStartTimeDateStr());
            endTimeView.setText(data.getEndTimeDateStr());
            // The row is dimmed only when the activity has ended (end_remain_time at or below 0
            // with act_status 3) and the user never registered. For example, end_remain_time -5
            // with act_status 3 and no registration gives alpha 0.6. The same item after
            // registering stays at full colour.
            if (!(data.end_remain_time <= 0 && data.act_status == 3) || data.hasApplied()) {
                iconView.setAlpha(1f);
                titleView.setTextColor(getResources().getColor(R.color.color_333333));
                descView.setTextColor(getResources().getColor(R.color.reader_color_text2));
                labelView.setTextColor(getResources().getColor(R.color.reader_color_text2));
                startTimeView.setTextColor(getResources().getColor(R.color.color_aa6600));
                titleLabelView.setTextColor(getResources().getColor(R.color.reader_color_text2));
                endTimeView.setTextColor(getResources().getColor(R.color.color_aa6600));
            } else {

                iconView.setAlpha(0.6f);
                titleView.setTextColor(getResources().getColor(R.color.color_757575));
                descView.setTextColor(getResources().getColor(R.color.color_757575));
                labelView.setTextColor(getResources().getColor(R.color.color_757575));
                startTimeView.setTextColor(getResources().getColor(R.color.color_757575));
                titleLabelView.setTextColor(getResources().getColor(R.color.color_757575));
                endTimeView.setTextColor(getResources().getColor(R.color.color_757575));
            }
            // This runs last, after bonusItem is set, because its status tracking reads
            // bonusItem.id.
            updateButtonState(actionButton, data);
        }
    }

    public void setActionListener(BonusActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Called after a successful registration or claim. Each callback passes the server response
     * and the item, which has already been updated in place.
     */
    public interface BonusActionListener {
        void onApplySuccess(ApplyShareBonusBean applyShareBonusBean, ShareBonusBean.BonusItem item);

        void onReceiveSuccess(GetBonusBean getBonusBean, ShareBonusBean.BonusItem item);
    }
}
