/*
 * Shows a promotional cell at the bottom of the reader, filled from either an activity bean or a
 * recharge bean, plus a separate award badge. setCellInfo and setCellInfoNoVisible choose the
 * branch and store the bean, and only one of the two beans stays non-null. The visible variant
 * calls showCell, which slides the cell layout up and starts a one-second main-thread countdown.
 * When the countdown reaches zero, the layout slides back down and only the small cell button, and
 * the award container if it has awards, stay on screen. Clicks go to an activity claim request,
 * the recharge router or a reward dialog, and onResume hides a time-limited recharge cell once its
 * stored first-show time plus freeLimitTime hours has passed.
 */
package com.tormedex.view.reader;

import app.core.CellRechargeRouter;
import app.core.ImageLoader2;
import app.core.ListUtils;
import app.core.PrefsStore;

import app.config.AppState;

import app.analytics.ReaderEventReporter;
import app.analytics.StatisticsManager;

import app.dialog.RewardDialog;

import app.reader.BookApi;

import app.widget.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import reader.ReaderSettings;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.AwardVo;
import com.tormedex.bean.CellActivityBean;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.bean.ChapterAwardVo;
import com.tormedex.bean.CommonResultInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

public class ReaderCellView extends FrameLayout implements View.OnClickListener {


    public TextView titleView;
    public TextView countdownText;
    public ImageView awardIcon;
    public LinearLayout cellLayout;
    public FrameLayout awardContainer;
    /**
     * Label placed before the countdown seconds; setters overwrite it only with a non-empty name,
     * so an empty name keeps the previous label.
     */
    public String actionText = "";
    /**
     * Set together with clickTime when a recharge cell is clicked; onResume reports the elapsed
     * milliseconds once and then clears the flag.
     */
    public boolean clicked;
    public long clickTime;

    public ImageView awardBadge;
    public TextView awardTextView;
    public LinearLayout bottomLayout;
    public ImageView cellButton;
    /**
     * At most one of activityInfo and rechargeBean is non-null: each setter nulls the other, and
     * resetCell nulls both.
     */
    public CellActivityBean activityInfo;
    public CellRechargeBean rechargeBean;
    /**
     * Passed to the click reports; this class only ever holds the empty default.
     */
    public String statusParam = "";

    public interface OnCellVisibilityListener {
        void onShow();

        void onHide();
    }

    /**
     * Seconds left before the cell hides itself; initCountdown sets it from the bean's showTime,
     * or 4 when that is zero.
     */
    public int countdown;
    /**
     * Each message 1 decrements the countdown and re-posts itself after 1000 ms while the count
     * was positive. Example: from 4 the text reads (4s), then (3s), (2s), (1s), and at 0
     * refreshCountdownText starts hideCellAnimated; the one extra message posted then finds 0 and
     * stops.
     */
    public Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countdown > 0) {
                countdown--;
                refreshCountdownText();
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
    public OnCellVisibilityListener visibilityListener;

    public RewardDialog awardDialog;
    /**
     * Award entries for the reward dialog; null or empty keeps the award container hidden.
     */
    public List<AwardVo> awardList;
    public boolean received;
    /**
     * Limit in hours for a type 32 recharge cell; -1 means no limit was set, and refreshVisibility
     * skips the check.
     */
    public int freeLimitTime = -1;

    /**
     * 构造方法
     *
     * @param context context
     */
    public ReaderCellView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context context
     * @param attrs   attrs
     */
    public ReaderCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 请求C位活动接口
     */
    private void getCellGetInfo() {
        // Runs the claim request for the current activity on an io thread and handles the result
        // on the main thread. onSubscribe hides the cell and shows a dialog before the request
        // starts. Success resets the cell only when isSuccess is true, while an error always
        // resets it. The context must be a ReaderActivity, and activityInfo must be non-null,
        // which onClick checks.
        Single.create(new SingleOnSubscribe<CommonResultInfo>() {
            @Override
            public void subscribe(SingleEmitter<CommonResultInfo> emitter) throws Exception {
                emitter.onSuccess(BookApi.getInstance(ReaderCellView.this.getContext())
                        .getCommonResult(activityInfo.actId, activityInfo.productIds));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<CommonResultInfo>() {
            @Override
            public void onSuccess(CommonResultInfo info) {
                ((ReaderActivity) ReaderCellView.this.getContext()).dissMissDialog();
                if (info.isSuccess()) {
                    resetCell();
                    ToastUtils.showShortGravity(TextUtils.isEmpty(info.msg) ? "" : info.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                ((ReaderActivity) ReaderCellView.this.getContext()).dissMissDialog();
                resetCell();
                ToastUtils.showShortGravity("出错了，请检查网络是否正常");
            }

            @Override
            public void onSubscribe(Disposable d) {
                setCellVisibility(GONE);
                ((ReaderActivity) ReaderCellView.this.getContext()).showDialogByType(2);
            }
        });
    }

    /**
     * A null bean leaves all state unchanged. Clears rechargeBean so that clicks and initCountdown
     * take the activity branch, then shows the cell before reporting the show event.
     */
    private void setActivityInfo(CellActivityBean info) {
        if (info == null) {
            return;
        }
        rechargeBean = null;
        activityInfo = info;

        if (!TextUtils.isEmpty(info.msg)) {
            titleView.setText(info.msg);
        }
        if (!TextUtils.isEmpty(info.actionName)) {
            actionText = info.actionName;
        }
        ImageLoader2.getInstance().loadUrl(getContext(), awardIcon, info.img, R.drawable.corner_cell_bg);
        ImageLoader2.getInstance().loadUrl(getContext(), cellButton, "", R.drawable.corner_cell_bg);
        ImageLoader2.getInstance().loadUrl(getContext(), cellButton, info.img, R.drawable.corner_cell_bg);
        showCell();
        ReaderEventReporter.reportCellActivityShow(info);
    }

    /**
     * Same binding as setActivityInfo but without showCell, so visibility and countdown stay as
     * they are; the show event is still reported.
     */
    private void setActivityInfoNoVisible(CellActivityBean info) {
        if (info == null) {
            return;
        }
        rechargeBean = null;
        activityInfo = info;

        if (!TextUtils.isEmpty(info.msg)) {
            titleView.setText(info.msg);
        }
        if (!TextUtils.isEmpty(info.actionName)) {
            actionText = info.actionName;
        }
        ImageLoader2.getInstance().loadUrl(getContext(), awardIcon, info.img, R.drawable.corner_cell_bg);
        ImageLoader2.getInstance().loadUrl(getContext(), cellButton, "", R.drawable.corner_cell_bg);
        ImageLoader2.getInstance().loadUrl(getContext(), cellButton, info.img, R.drawable.corner_cell_bg);
        ReaderEventReporter.reportCellActivityShow(info);
    }

    /**
     * Binds a recharge bean, clears activityInfo and shows the cell; a null bean changes nothing.
     */
    private void setRechargeInfo(CellRechargeBean bean) {
        if (bean == null) {
            return;
        }

        rechargeBean = bean;
        activityInfo = null;

        if (!TextUtils.isEmpty(bean.getTitle())) {
            titleView.setText(rechargeBean.getTitle());
        }
        if (!TextUtils.isEmpty(bean.getActionStr())) {
            actionText = bean.getActionStr();
        }

        ImageLoader2.getInstance().loadUrl(getContext(), awardIcon, rechargeBean.getImgUrl(), R.drawable.corner_cell_bg);
        ImageLoader2.getInstance().loadUrl(getContext(), cellButton, "", R.drawable.corner_cell_bg);
        ImageLoader2.getInstance().loadUrl(getContext(), cellButton, rechargeBean.getImgUrl(), R.drawable.corner_cell_bg);
        showCell();

        ReaderEventReporter.reportCellZsShow();

        // For type 32 with a positive freeLimitTime, stores the first-show time under
        // cell_show_<type>_<topicId> (topicId 7 gives cell_show_32_7). The default -1 treats a
        // missing key as unset, so later shows never move the start time.
        if (rechargeBean.freeLimitTime > 0 && bean.getType() == 32) {
            String showCountId = "cell_show_" + rechargeBean.getType() + "_" + rechargeBean.getTopicId();
            PrefsStore spUtil1 = PrefsStore.getInstance();
            long tempInt1 = spUtil1.getLong(showCountId, -1);
            if (tempInt1 <= 0) {
                spUtil1.putLong(showCountId, System.currentTimeMillis());
            }
            freeLimitTime = rechargeBean.freeLimitTime;
        }
    }


    /**
     * Same binding as setRechargeInfo without showCell; the first-show time is still recorded, so
     * the free limit runs even while the cell is not shown.
     */
    private void setRechargeInfoNoVisible(CellRechargeBean bean) {
        if (bean == null) {
            return;
        }

        rechargeBean = bean;
        activityInfo = null;

        if (!TextUtils.isEmpty(bean.getTitle())) {
            titleView.setText(rechargeBean.getTitle());
        }
        if (!TextUtils.isEmpty(bean.getActionStr())) {
            actionText = bean.getActionStr();
        }

        ImageLoader2.getInstance().loadUrl(getContext(), awardIcon, rechargeBean.getImgUrl(), R.drawable.corner_cell_bg);
        ImageLoader2.getInstance().loadUrl(getContext(), cellButton, "", R.drawable.corner_cell_bg);
        ImageLoader2.getInstance().loadUrl(getContext(), cellButton, rechargeBean.getImgUrl(), R.drawable.corner_cell_bg);

        ReaderEventReporter.reportCellZsShow();

        if (rechargeBean.freeLimitTime > 0 && bean.getType() == 32) {
            String showCountId = "cell_show_" + rechargeBean.getType() + "_" + rechargeBean.getTopicId();
            PrefsStore spUtil1 = PrefsStore.getInstance();
            long tempInt1 = spUtil1.getLong(showCountId, -1);
            if (tempInt1 <= 0) {
                spUtil1.putLong(showCountId, System.currentTimeMillis());
            }
            freeLimitTime = rechargeBean.freeLimitTime;
        }
    }

    /**
     * Hides through setCellVisibility, so the listener gets onHide, then drops both beans so later
     * clicks and countdowns act on neither.
     */
    public final void resetCell() {
        setCellVisibility(GONE);
        rechargeBean = null;
        activityInfo = null;
    }

    /**
     * 充值订单是否在免费阅读时长
     *
     * @return true 或者 false
     */

    public boolean canRetainRecharge() {
        // True only for a retain-type order with a positive read expiry, while the cell is showing
        // and the stored pay flag is below 1.
        if (rechargeBean != null && rechargeBean.isOrderRetain() && rechargeBean.readExpireDuration > 0) {
            return getCellVisibility() && PrefsStore.getInstance().getPayFlag() < 1;
        }
        return false;
    }


    /**
     * Description 充值浮标
     */
    public final void showCell() {
        // Visibility must be set before initCountdown, because refreshCountdownText returns early
        // when neither the layout nor the button is visible.
        setCellVisibility(VISIBLE);
        initCountdown();
        updateAlpha();
        // During the slide-in only the layout shows; the button and award container come back in
        // hideCellAnimated.
        cellButton.setVisibility(INVISIBLE);
        awardContainer.setVisibility(GONE);
        cellLayout.setVisibility(VISIBLE);

        // Starts the layout one measured height below its place and animates it to 0; an
        // unmeasured layout has height 0, so no slide is seen.
        cellLayout.setTranslationY(cellLayout.getMeasuredHeight());
        CellRechargeRouter.reportCellExposure((Activity) getContext(),
                "ydq", "阅读器", "cell_reader", "阅读器底部cell", rechargeBean);

        cellLayout.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Pending tick messages are removed before posting a new one, so repeated showCell
            // calls never run two tickers at double speed.
            @Override
            public void onAnimationEnd(Animator animation) {
                refreshCountdownText();
                countdownHandler.removeMessages(1);
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }


    /**
     * 刷新透明度
     */
    public void refreshAlpha() {
        updateAlpha();
    }

    /**
     * 隐藏C位
     */
    public final void hideCellAnimated() {
        // Forces the layout visible at offset 0, then slides it down by its measured height. At
        // the end the layout is invisible and the button visible, so getCellVisibility still
        // returns true.
        setCellVisibility(VISIBLE);
        cellLayout.setVisibility(VISIBLE);
        cellLayout.setTranslationY(0);
        cellLayout.animate().translationY(cellLayout.getMeasuredHeight())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        cellLayout.setVisibility(INVISIBLE);
                        cellButton.setVisibility(VISIBLE);
                        if (!ListUtils.isEmpty(awardList)) {
                            awardContainer.setVisibility(VISIBLE);
                        }

                        updateAlpha();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }


    /**
     * 初始化倒计时
     */
    public final void initCountdown() {
        // The recharge bean's showTime takes precedence; with no bean the previous countdown value
        // stays. Only zero maps to 4 seconds, and a negative value makes the next refresh hide the
        // cell at once.
        if (rechargeBean != null) {
            countdown = rechargeBean.showTime;
        } else if (activityInfo != null) {
            countdown = activityInfo.showTime;
        }
        if (countdown == 0) {
            countdown = 4;
        }
        refreshCountdownText();
    }

    public final void refreshCountdownText() {
        // A fully hidden cell neither updates its text nor starts the hide animation again.
        if (!getCellVisibility()) {
            return;
        }
        if (countdown > 0) {
            countdownText.setText(actionText + "(" + countdown + "s)");
        } else {
            // 倒计时结束，隐藏C位
            hideCellAnimated();
        }
    }


    /**
     * Logs the reward event with an award count of 0.
     */
    public final void reportReceive(String status, boolean receive) {
        trackReward(status, receive, 0);
    }

    /**
     * 恢复
     */
    public void onResume() {
        if (clicked) {
            clicked = false;
            ReaderEventReporter.reportCellResume(System.currentTimeMillis() - clickTime);
        }
        // Also re-checks the free-limit expiry and restores the award container each time the
        // reader resumes.
        refreshVisibility();
    }

    /**
     * Logs the ydqcbox event, with receive encoded as "1" for true and "2" for false and the award
     * count as a decimal string.
     */
    public final void trackReward(String status, boolean receive, int award) {
        HashMap<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("receive", receive ? "1" : "2");
        map.put("award", award + "");
        StatisticsManager.getInstance().logEvent("ydqcbox", map, "");
    }

    /**
     * 是否是cell充值类型
     *
     * @return true或者false
     */
    public boolean isRechargeType() {
        if (rechargeBean == null) {
            return false;
        }
        // Type 32 is the same type that enables the free-limit timing in the recharge setters.
        return rechargeBean.getType() == 32;
    }


    /**
     * Inflates the layout into this view, finds the child views and routes clicks on the layout,
     * button, award container and bottom layout to onClick.
     */
    public final void initView(Context context) {
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.reader_cell_layout, this, true);
        //初始化控件
        titleView = (TextView) findViewById(R.id.textview_title);
        countdownText = (TextView) findViewById(R.id.textview_text);
        awardIcon = (ImageView) findViewById(R.id.imageview_icon);
        cellLayout = (LinearLayout) findViewById(R.id.cell_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.student_layout);
        bottomLayout.setOnClickListener(this);
        awardContainer = (FrameLayout) findViewById(R.id.frame_award);
        awardBadge = (ImageView) findViewById(R.id.iv_award);
        awardTextView = (TextView) findViewById(R.id.tv_award_tip);
        cellButton = (ImageView) findViewById(R.id.imageview_cell);

        cellButton.setOnClickListener(this);
        awardContainer.setOnClickListener(this);
        cellLayout.setOnClickListener(this);

        updateAlpha();
    }

    /**
     * Description C位显示与隐藏
     *
     * @return true或者false
     */
    public boolean getCellVisibility() {
        // Either the sliding layout or the collapsed button being visible counts as showing.
        return cellLayout.getVisibility() == VISIBLE || cellButton.getVisibility() == VISIBLE;
    }

    /**
     * C位的json数据
     *
     * @return 错误返回空内容，成功返回内容
     */
    public String getCzJson() {
        // Empty when no recharge bean is bound.
        return rechargeBean != null ? rechargeBean.getUrl() : "";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int i = view.getId();
        // Only one of the two bean branches can run, because the setters keep the other bean null.
        if (i == R.id.cell_layout || i == R.id.imageview_cell) {
            if (activityInfo != null) {
                getCellGetInfo();
                ReaderEventReporter.reportCellMf(activityInfo, statusParam);
            }
            if (rechargeBean != null) {
                clicked = true;
                clickTime = System.currentTimeMillis();
                // Cells that are not the recharge type hide before routing; recharge-type cells
                // stay visible, which canRetainRecharge needs.
                if (!rechargeBean.isRechargeType()) {
                    setCellVisibility(GONE);
                }
                CellRechargeRouter.handleCellClick((Activity) getContext(),
                        "ydq", "阅读器", "cell_reader", "阅读器底部cell", rechargeBean);
                ReaderEventReporter.reportCellReader(rechargeBean, statusParam);
            }
        } else if (i == R.id.frame_award) {
            // The dialog is created once and reused, and its listener is replaced on each open.
            // Status "2" is logged on open, "3" on an award click and "4" with the count on
            // receipt.
            if (!ListUtils.isEmpty(awardList)) {
                if (awardDialog == null) {
                    awardDialog = new RewardDialog((Activity) getContext());
                }
                reportReceive("2", received);
                awardDialog.showAwards(awardList);
                awardDialog.setRewardListener(new RewardDialog.RewardSelectListener() {
                    @Override
                    public void onAwardClick(boolean b) {
                        reportReceive("3", b);
                    }

                    @Override
                    public void onAwardReceived(boolean b, String tip, int count) {
                        trackReward("4", true, count);
                        // Stores the received state and updates the badge and tip in place, so the
                        // next dialog open reports it.
                        received = b;
                        awardBadge.setSelected(b);
                        awardTextView.setSelected(b);
                        if (!TextUtils.isEmpty(tip)) {
                            awardTextView.setText(tip);
                        }
                    }
                });
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 停止计数器
     */
    public void stopCountdown() {
        // Only pending ticks are removed; the countdown value stays until initCountdown runs
        // again.
        countdownHandler.removeMessages(1);
    }


    /**
     * C位信息
     *
     * @param cellInfo 信息
     */
    public void setCellInfo(CellRechargeInfo cellInfo) {
        // An activity takes precedence when both beans are present; with neither, or a null info,
        // the cell is reset.
        if (cellInfo == null) {
            resetCell();
        } else if (cellInfo.cellActivity != null) {
            setActivityInfo(cellInfo.cellActivity);
        } else if (cellInfo.cellRecharge != null) {
            setRechargeInfo(cellInfo.cellRecharge);
        } else {
            resetCell();
        }
    }

    /**
     * C位信息
     *
     * @param cellInfo 信息
     */
    public void setCellInfoNoVisible(CellRechargeInfo cellInfo) {
        // Same selection as setCellInfo, but it binds data without showing the cell.
        if (cellInfo == null) {
            resetCell();
        } else if (cellInfo.cellActivity != null) {
            setActivityInfoNoVisible(cellInfo.cellActivity);
        } else if (cellInfo.cellRecharge != null) {
            setRechargeInfoNoVisible(cellInfo.cellRecharge);
        } else {
            resetCell();
        }
    }

    /**
     * Description cell控制
     *
     * @param visible 是否显示
     */
    public void setCellVisibility(int visible) {
        // Makes the whole view visible only when showing. Hiding changes only the layout and
        // button, so the award container can remain. The listener receives onHide for GONE and
        // INVISIBLE alike.
        if (visible == VISIBLE) {
            setVisibility(VISIBLE);
        }
        cellLayout.setVisibility(visible);
        cellButton.setVisibility(visible);
        if (visibilityListener != null) {
            if (visible == VISIBLE) {
                visibilityListener.onShow();
            } else {
                visibilityListener.onHide();
            }
        }
    }

    /**
     * 设置监听
     *
     * @param listener 监听观察者
     */
    public void setOnCellVisibilityListener(OnCellVisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * Description 设置阅读器奖励
     *
     * @param reward reward
     */
    public void setReaderReward(ChapterAwardVo reward) {
        // A missing reward, an empty award list or an empty tip clears the list and hides the
        // container.
        if (reward == null || ListUtils.isEmpty(reward.awardList) || TextUtils.isEmpty(reward.tip)) {
            awardList = null;
            awardContainer.setVisibility(GONE);
            return;
        }
        awardList = reward.awardList;
        received = reward.receive;
        // The container is shown only while the sliding layout is not on screen; hideCellAnimated
        // shows it later otherwise.
        if (cellLayout.getVisibility() != VISIBLE) {
            awardContainer.setVisibility(VISIBLE);
        }

        awardBadge.setSelected(reward.receive);
        awardTextView.setSelected(reward.receive);
        awardTextView.setText(reward.tip);

        setVisibility(VISIBLE);

        updateAlpha();
        // 上报奖励领取状态
        reportReceive("1", received);
    }

    /**
     * Description 更新透明度
     */
    public void updateAlpha() {
        // Dims the whole view, including the award container, to half opacity in night mode.
        if (ReaderSettings.getInstance(AppState.getContext()).isNightMode()) {
            setAlpha(0.5f);
        } else {
            setAlpha(1.0f);
        }
    }

    /**
     * Description 重新展示
     */
    public void refreshVisibility() {
        // Hides a retained type 32 cell whose free window has run out. Example: freeLimitTime 2
        // gives 2 × 3600 × 1000 = 7,200,000 ms after the stored first-show time.
        if (freeLimitTime > 0 && rechargeBean != null && getCellVisibility() && rechargeBean.isOrderRetain()) {
            String showCountId = "cell_show_" + rechargeBean.getType() + "_" + rechargeBean.getTopicId();
            PrefsStore spUtil = PrefsStore.getInstance();
            long tempInt0 = spUtil.getLong(showCountId, 0);
            // With no stored start time the method returns here and also skips the award-container
            // step below.
            if (tempInt0 <= 0) {
                return;
            }
            long nowTime = System.currentTimeMillis();
            if (nowTime - tempInt0 > freeLimitTime * 3600L * 1000L) {
                setCellVisibility(GONE);
            }
        }
        // Restores the award container whenever the sliding layout is away and awards exist.
        if (cellLayout.getVisibility() != VISIBLE && !ListUtils.isEmpty(awardList)) {
            awardContainer.setVisibility(VISIBLE);
        }
    }
}
