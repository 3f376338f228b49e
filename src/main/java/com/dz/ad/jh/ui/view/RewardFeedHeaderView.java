/*
 * Shows the header of a reward feed: a hint line, an action button and a hidden "finished" banner.
 * With adConfig.type 1 the hint counts down remainingSeconds through a CountDownTimer. With type 2
 * it counts ad clicks in clickedAds against adConfig.count. Either path can reach showFinished,
 * which shows the banner, hides the button and tells the listener. The timer is cancelled when the
 * window loses focus or the view detaches, and refreshHint rebuilds the hint or restarts the
 * countdown when focus returns.
 */
package com.dz.ad.jh.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dz.ad.jh.R;
import com.dz.lib.bridge.declare.ad.bean.RewardFeedAdConfig;
import com.dz.lib.utils.ALog;

import java.util.ArrayList;

public class RewardFeedHeaderView extends FrameLayout implements View.OnClickListener {
    public TextView countDownText; // 倒计时显示
    public ImageView actionView; // 操作按钮

    public CountDownTimer countDownTimer; // 倒计时器
    /**
     * Each tick decrements this, so a restarted countdown resumes from what is left; reset restores
     * it to 5.
     */
    public long remainingSeconds = 5; // 剩余倒计时时间
    /**
     * Null until set from outside and again after reset; while null, refreshHint does nothing and
     * click counting never updates the hint.
     */
    public RewardFeedAdConfig adConfig;
    public LinearLayout finishedLayout;//流程结束提示
    public TextView finishedText; //流程结束文案
    //已点击的广告id集合
    public ArrayList<String> clickedAds = new ArrayList<>();
    /**
     * Receives button clicks, countdown ticks and the finish event; every call site checks it for
     * null.
     */
    public RewardFeedHeaderListener listener;

    public RewardFeedHeaderView(Context context) {
        this(context, null);
    }

    public RewardFeedHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardFeedHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    /**
     * initView must run first because bindListeners reads actionView, which is only found once the
     * layout is inflated.
     */
    public final void initialize() {
        initView();
        bindListeners();
        initData();
    }

    public final void initView() {
        // 通过inflate方法加载布局文件到当前视图
        LayoutInflater.from(getContext()).inflate(R.layout.reward_feed_header_view, this);
        TextView titleView = findViewById(R.id.tv_title);
        countDownText = findViewById(R.id.tv_count_down);
        actionView = findViewById(R.id.iv_action);
        finishedLayout = findViewById(R.id.ll_finished);
        finishedText = finishedLayout.findViewById(R.id.tv_finished);
    }

    public final void initData() {
    }

    public final void bindListeners() {
        actionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == actionView) {
            notifyActionClick();
        }
    }

    /**
     * Stops the timer so its callbacks no longer touch the hint after the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }

    /**
     * Losing focus cancels the timer while keeping remainingSeconds; regaining focus calls
     * refreshHint, which for type 1 starts a new timer from the seconds still left.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        ALog.debug("loadRewardFeed","rewardFeedHeaderView onWindowFocusChanged:"+hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            cancelTimer();
        } else {
            refreshHint();
        }
    }

    public void pauseView(){
    }
    public void resumeView(){
    }

    /**
     * Setting the field to null makes repeated calls harmless and lets startCountDown always begin
     * from a clean state.
     */
    public final void cancelTimer(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Clears clicks and config, stops any running timer and restores remainingSeconds.
     */
    public void reset(){
        cancelTimer();
        remainingSeconds = 5;
        clickedAds.clear();
        finishedLayout.setVisibility(View.GONE);
        adConfig = null;
    }

    /**
     * Counts every recorded click, so the same id added twice counts twice.
     */
    public int getClickAdTimes(){
        return clickedAds.size();
    }

    public void setRewardFeedHeaderListener(RewardFeedHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * The id is appended even when no config is set; only type 2 turns the count into hint text.
     * Example: count 3, after one click the hint asks for 2 more clicks; the third click calls
     * showFinished.
     */
    public void onAdClicked(String id){
        Log.d("loadRewardFeed ","onFeedAdItemClick");
        clickedAds.add(id);
        if (adConfig != null && 2 == adConfig.type) {
            if (clickedAds.size() < adConfig.count) {
                countDownText.setText("点击" + (adConfig.count - clickedAds.size()) + "次广告即可继续阅读");
            }else {
                showFinished();
            }
        }
    }

    public void stopCountDown(){
        cancelTimer();
    }

    /**
     * Cancels any running timer first so two timers never decrement remainingSeconds together.
     * When no seconds are left it finishes at once instead of starting a timer.
     */
    public final void startCountDown() {
        cancelTimer();
        ALog.debug("loadRewardFeed","startCountDown:"+remainingSeconds);
        if (remainingSeconds <= 0) {
            showFinished();
            ALog.debug("loadRewardFeed","onFinish:"+remainingSeconds);
            return;
        }
        // The total is remainingSeconds plus one second at a 1-second interval; with 5 left the
        // timer runs 6000 ms.
        countDownTimer = new CountDownTimer(remainingSeconds * 1000+1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountDownText();
                ALog.debug("loadRewardFeed","onTick:"+remainingSeconds);
                if (remainingSeconds>0) {
                    remainingSeconds--;
                }
            }

            @Override
            public void onFinish() {
                showFinished();
                ALog.debug("loadRewardFeed","onFinish:"+remainingSeconds);
            }
        };
        countDownTimer.start();
    }

    /**
     * awardType 1 or 2 selects the "claim reward" suffix; any other value, or no config, selects
     * "continue reading".
     */
    public final void updateCountDownText() {
        String timeText;
        if (adConfig!=null && (2 == adConfig.awardType || 1 == adConfig.awardType)) {
            timeText = "s 后可领取奖励";
        }else {
            timeText = "s 后可继续阅读";
        }
        // Clamps to 0 so a negative value is never printed.
        countDownText.setText((remainingSeconds >= 0 ? remainingSeconds: 0) + timeText);
        if(listener != null){
            listener.onCountdownUpdate(remainingSeconds);
        }
    }

    /**
     * The finished state is applied before the listener is told, so the UI is already switched
     * when the listener reacts.
     */
    public void showFinished() {
        showFinishedState();
        if (listener != null)
            listener.onCountdownFinished();
    }

    //流程结束执行操作
    public void showFinishedState() {
        // The same completion text goes into both the banner and the hint line.
        finishedLayout.setVisibility(View.VISIBLE);
        finishedText.setText("您已完成任务,点击底部按钮领取奖励");
        countDownText.setText("您已完成任务,点击底部按钮领取奖励");
        actionView.setVisibility(View.GONE);
    }

    /**
     * For type 2 the hint is rebuilt from clickedAds without calling showFinished, so reaching the
     * count here updates only the text and does not notify the listener.
     */
    public final void refreshHint(){
        //刷新文案
        if (adConfig == null)
            return;
        if (1 == adConfig.type) {
            startCountDown();
        }else if (2 == adConfig.type){
            if (clickedAds.size() < adConfig.count) {
                countDownText.setText("点击" + (adConfig.count - clickedAds.size()) + "次广告即可继续阅读");
            }else {
                String hintPrefix = "您已完成任务,点击底部按钮";
                // awardType 0 gives the "continue reading" ending; any other value gives "claim
                // reward".
                String hintSuffix = 0 != adConfig.awardType ? "领取奖励" : "继续阅读";
                countDownText.setText(hintPrefix + hintSuffix);
            }
        }
    }

    public final void notifyActionClick() {
        if (listener != null) {
            listener.onActionClick();
        }
    }


    /**
     * Implemented by the hosting view: onActionClick comes from the header button,
     * onCountdownUpdate from each tick and onCountdownFinished from showFinished.
     */
    public interface RewardFeedHeaderListener {
        void onActionClick();
        void onRewardReady();
        void onCountdownUpdate(long leftSeconds);
        void onCountdownFinished();
    }

    public void onLandingPageClosed() {

    }
}
