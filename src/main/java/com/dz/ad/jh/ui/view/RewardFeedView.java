/*
 * Hosts a reward feed overlay inside the activity's content container: a RewardFeedHeaderView for
 * progress, an ad container, two hand hint animations and a reward button. Ad clicks arrive
 * through loadListener and are counted by the header; the header's finish event shows the reward
 * button, and for type 1 configs it grants the reward directly. Granting the reward reports it to
 * pageListener and then close slides the view out, removes it from the container and resets all
 * state. The view observes its FragmentActivity's lifecycle to pass pause, resume and destroy on
 * to the ad holder's lifecycle listener.
 */
package com.dz.ad.jh.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DeviceInfoUtils2;
import com.dz.ad.jh.R;
import com.dz.ad.jh.rewardfeed.RewardFeedHolder;
import com.dz.lib.bridge.declare.ad.bean.RewardFeedAdConfig;
import com.dz.lib.bridge.declare.ad.bean.RewardFeedResult;
import com.dz.lib.bridge.declare.ad.bean.RewardResult;
import com.dz.lib.bridge.declare.ad.listener.ActivityLifecycleListener;
import com.dz.lib.bridge.declare.ad.listener.RewardFeedLoadListener;
import com.dz.lib.bridge.declare.ad.listener.RewardFeedPageListener;
import com.dz.lib.utils.ALog;

public class RewardFeedView extends FrameLayout implements ActivityLifecycleListener, LifecycleObserver {
    public RewardFeedAdConfig adConfig;
    /**
     * Its lifecycleListener receives pause, resume and destroy; close releases it and then sets
     * this field to null.
     */
    public RewardFeedHolder adHolder;
    public RewardFeedPageListener pageListener; // 广告事件监听器
    public String adId;
    public RewardFeedHeaderView headerView;
    public FrameLayout adContainer;
    public ImageView rewardIcon;
    public TextView actionText;
    /**
     * Time of the last accepted reward-button click; ignored clicks do not update it.
     */
    public long lastClickTime;
    public ViewGroup rewardAction;
    public ViewGroup errorAlert;
    /**
     * Stops a second hide animation from starting while one is running.
     */
    public boolean animating = false;
    public HandAnimator clickHandAnimator,rewardHandAnimator;


    public RewardFeedView(Context context) {
        this(context, null);
    }

    public RewardFeedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardFeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 滚动监听只被创建，未注册到任何列表
        new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:    // 拖住时
                        if (pageListener != null) {
                            pageListener.onPageScroll(adId, adConfig);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:    // 自由滚动
                        break;
                }

            }
        };
        // Field initializers run right after super(), so headerListener, loadListener and
        // clickListener already exist when initialize binds them.
        initialize();
    }

    public RewardFeedHeaderView.RewardFeedHeaderListener headerListener = new RewardFeedHeaderView.RewardFeedHeaderListener() {
        @Override
        public void onActionClick() {
            if (pageListener != null) {
                pageListener.onBarClick(adId, adConfig);
            }
        }
        @Override
        public void onRewardReady() {
            dispatchReward();
        }

        // Always shows the reward button; for type 1 it also grants the reward at once, which
        // closes the view through dispatchReward.
        @Override
        public void onCountdownFinished() {
            refreshRewardAction();
            if (adConfig != null && adConfig.type == 1){
                dispatchReward();
            }
        }

        @Override
        public void onCountdownUpdate(long leftSeconds) {

        }
    };
    public RewardFeedLoadListener loadListener = new RewardFeedLoadListener() {
        @Override
        public void onLoadStart(String placementId, RewardFeedAdConfig adConfig) {

        }

        @Override
        public void onLoadSuccess(String placementId, RewardFeedResult adResult, RewardFeedAdConfig adConfig, ActivityLifecycleListener lifecycleListener, long takeTime) {

        }

        @Override
        public void onAdItemShow(String sourceId, String adId) {

        }

        // The adConfig parameter hides the field, so the click target is read from the passed
        // config. The advertiser string, not adItemId, is what the header records; once the
        // header's count reaches the target the click hint animation starts.
        @Override
        public void onAdItemClick(String advertiser, String adItemId, RewardFeedAdConfig adConfig) {
            if (headerView != null){
                headerView.onAdClicked(advertiser);
                if (adConfig != null && headerView.getClickAdTimes() >= adConfig.count){
                    clickHandAnimator.startClickHint();
                }
            }
        }

        @Override
        public void onAdItemLpClose(String advertiser, String adItemId) {
            if (headerView != null){
                headerView.onLandingPageClosed();
            }
        }

        @Override
        public void onError(String placementId, String msg, RewardFeedAdConfig adConfig) {

        }
    };
    /**
     * Builds the two hand animators from their root, hand and circle views, one for the click hint
     * and one for the reward button.
     */
    public final void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.reward_feed_view, this);
        RelativeLayout rlMain = findViewById(R.id.rl_main);
        headerView = findViewById(R.id.header_view);
        adContainer = findViewById(R.id.ad_container);
        View clickHandView = findViewById(R.id.iv_anim_hand);
        View clickCircleView = findViewById(R.id.iv_anim_circle);
        ViewGroup clickHandAnimRootView = findViewById(R.id.fl_click_hand);
        clickHandAnimator = new HandAnimator(clickHandAnimRootView,clickHandView,clickCircleView);

        View rewardHandView = findViewById(R.id.iv_anim_hand_get_reward);
        View rewardCircleView = findViewById(R.id.iv_anim_circle_get_reward);
        ViewGroup rewardHandAnimRootView = findViewById(R.id.fl_click_hand_get_reward);
        rewardHandAnimator = new HandAnimator(rewardHandAnimRootView,rewardHandView,rewardCircleView);

        View bgView = findViewById(R.id.v_bg);
        bgView.setBackgroundColor(Color.parseColor("#ffffffff"));
        bgView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //消耗背景的点击事件 不向下走
                return true;
            }
        });

        actionText = findViewById(R.id.tv_reward_action);
        rewardAction = findViewById(R.id.fl_reward_action);
        rewardIcon = findViewById(R.id.iv_reward_icon);
        errorAlert = findViewById(R.id.ll_error_alert);
    }

    public final void initExtras() {

    }
    public final void initialize() {
        inflateViews();
        initExtras();
        bindListeners();
        registerLifecycle();
    }

    public final void bindListeners() {
        headerView.setRewardFeedHeaderListener(headerListener);
        rewardAction.setOnClickListener(clickListener);
    }

    /**
     * Debounces by CLICK_INTERVAL: a click at 1000 ms is accepted, one at 1300 ms is ignored, and
     * one at 1600 ms is accepted because 600 ms have passed since the last accepted click.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
                return;
            }

            lastClickTime = System.currentTimeMillis();

            if (headerListener != null) {
                headerListener.onRewardReady();
            }
        }
    };

    /**
     * The reward is reported only when both the listener and the config exist, but close runs in
     * every case.
     */
    public final void dispatchReward() {
        if (pageListener != null && adConfig != null) {
            RewardResult result = new RewardResult();
            result.adConfig = adConfig;
            pageListener.onReward(adId, result);
        }
        close();
    }

    /**
     * 该 Feed 位于当前 Activity 的布局中
     */
    public boolean isAttached() {
        Activity activity = getActivity();
        int index = -1;
        if (activity != null) {
            FrameLayout container = activity.findViewById(android.R.id.content);
            index = container.indexOfChild(this);
        }
        return getVisibility() == VISIBLE && index >= 0;
    }

    /**
     * The cast requires the view's context to be a FragmentActivity; any other context throws
     * ClassCastException here and in every caller.
     */
    public FragmentActivity getActivity() {
        return (FragmentActivity) getContext();
    }


    /***************************
     * 对外 API
     ***************************/

    public RewardFeedLoadListener getRewardFeedAdActionListener() {
        return loadListener;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setRewardFeedPageListener(RewardFeedPageListener listener) {
        this.pageListener = listener;
    }

    /**
     * onClose is sent before reset, because reset sets adConfig to null. The hide animation is
     * started, but the view is then set to GONE and removed from the content container straight
     * away.
     */
    public void close() {
        if (pageListener != null) {
            // 激励 Feed 关闭
            pageListener.onClose(adId, adConfig);
        }

        if (adHolder != null) {
            adHolder.release();
        }

        startHideAnimation();
        setVisibility(GONE);
        FrameLayout container = (FrameLayout) getActivity().findViewById(android.R.id.content);
        container.removeView(this);

        reset();
        adHolder = null;
    }

    /**
     * Slides the view left by the full screen width over 300 ms; when it ends the flag is cleared
     * and the view is set to GONE.
     */
    public final void startHideAnimation() {
        if (!animating) {
            animating = true;

            int width = DeviceInfoUtils2.getScreenWidth(getContext());
            TranslateAnimation animation = new TranslateAnimation(0.0f, -width, 0.0f, 0.0f);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(animation);
        }
    }

    /**
     * The OnLifecycleEvent annotations route this activity's ON_PAUSE, ON_RESUME and ON_DESTROY to
     * the methods below.
     */
    public final void registerLifecycle() {
        getActivity().getLifecycle().addObserver(this);
    }


    /**
     * Clears the config, hides the error alert and the reward button, resets the header, empties
     * the ad container and stops both hand animations. The ad holder's lifecycle listener gets
     * onDestroy while adHolder is still set; close nulls the holder only afterwards.
     */
    public final void reset() {
        // 重置，移除之前加载的广告 View
        adConfig = null;

        errorAlert.setVisibility(GONE);
        rewardAction.setAnimation(null);
        rewardAction.clearAnimation();
        rewardAction.setVisibility(GONE);
        if (headerView != null) {
            headerView.reset();
        }
        adContainer.removeAllViews();

        clickHandAnimator.stop();
        rewardHandAnimator.stop();
        if (adHolder != null && adHolder.lifecycleListener !=null) {
            adHolder.lifecycleListener.onDestroy();
        }
        if (headerView != null) {
            headerView.stopCountDown();
        }
    }

    /**
     * awardType 2 shows minutes free of ads, 1 shows points, and anything else shows "continue
     * reading". For example, awardType 2 with amount 30 produces the text "点击领取30分钟免广告时长". The
     * icon is the book when awardKey is empty and the coin otherwise.
     */
    public final void refreshRewardAction() {
        if (adConfig == null)
            return;
        rewardHandAnimator.start();
        rewardAction.setVisibility(View.VISIBLE);
        String textValue = "点击继续阅读";
        if (2 == adConfig.awardType) {
            textValue = "点击领取" + adConfig.amount + "分钟免广告时长";
        }else if(1 == adConfig.awardType)  {
            textValue = "点击领取" + adConfig.amount + "看点";
        }
        actionText.setText(textValue);
        rewardIcon.setImageResource(adConfig!=null && TextUtils.isEmpty(adConfig.awardKey) ? R.drawable.ic_reward_left_book:R.drawable.ic_reward_left_gold);
    }


    /**
     * Removing the observer after reset stops later lifecycle events from reaching a destroyed
     * activity's view.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        ALog.debug("loadRewardFeed","onDestroy");
        reset();
        getActivity().getLifecycle().removeObserver(this);
    }

    /**
     * Ignored unless the view is in the content container and visible, so a closed feed does not
     * pause the ad holder.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        ALog.debug("loadRewardFeed","onPause");
        if (!isAttached()) {
            return;
        }

        if (headerView != null) {
            headerView.pauseView();
        }

        if (adHolder != null && adHolder.lifecycleListener != null) {
            adHolder.lifecycleListener.onPause();
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        ALog.debug("loadRewardFeed","onResume");
        if (!isAttached()) {
            return;
        }

        if (headerView != null) {
            headerView.resumeView();
        }

        if (adHolder != null && adHolder.lifecycleListener != null) {
            adHolder.lifecycleListener.onResume();
        }

    }

    /**
     * Only forwards the focus change to pageListener; the header handles its own timer on its own
     * focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        ALog.debug("loadRewardFeed","reward FeedView onWindowFocusChanged:"+hasWindowFocus);

        super.onWindowFocusChanged(hasWindowFocus);

        if (pageListener != null){
            pageListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Minimum gap in milliseconds between two accepted reward-button clicks.
     */
    private static final long CLICK_INTERVAL = 500;
}
