/*
 * Runs a reading-reward task bar in the reader: it fetches the current task from BookApi, counts
 * reading seconds with a CountDownTimer, shows progress toward the required time and uploads the
 * counted time back. Construction calls initData, whose background upload returns a ReadAward;
 * back on the main thread, that award sets up the progress bar and starts the timer. When the
 * timer finishes, initData runs again to report the time and load the next task. The host drives
 * pause, resume and release, and must register an OnShowListener before a task starts.
 */
package com.tormedex.view.reader;

import app.analytics.StatisticsManager;
import app.core.NetworkUtils;
import app.reader.BookApi;
import app.http.TaskRunner;
import app.widget.ToastUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dz.lib.utils.ALog;
import com.tormedex.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.PublicResBean;
import com.tormedex.bean.UserGrowBean;
import com.tormedex.dialog.ReaderExcitationDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class ReaderExcitation extends LinearLayout {


    public ProgressBar progressBar;
    public TextView rewardTextView;
    public OnShowListener showListener;
    public Context mContext;
    public CountDownTimer countDownTimer;
    /**
     * Seconds counted toward the task; it is the progress bar's value, whose max is
     * taskTotalSeconds.
     */
    public int progress = 0;
    /**
     * Milliseconds left on the running timer, updated each tick so resume can restart from there.
     */
    public long remainingTime;
    public boolean paused = false;
    /**
     * Milliseconds of reading gathered since the last successful upload, which resets it to zero.
     */
    public long readTime;
    public long completedTime;
    public int taskTotalSeconds;
    public long taskTotalTime;
    /**
     * Last award received; a click opens the reward dialog only while it is set.
     */
    public UserGrowBean.ReadAward reward;
    public ReaderExcitationDialog dialog;
    public String rewardName;
    public String rewardDesc;

    public ReaderExcitation(@NonNull Context context) {
        this(context, null);
    }

    public ReaderExcitation(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderExcitation(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public final void startCountDownTimer(long taskRemaining, long taskTotal) {
        ALog.debug("excitation", "startCountDownTimer=" + taskRemaining + "; taskTotal=" + taskTotal);
        // With no time left the bar is hidden and no timer is started.
        if (taskRemaining <= 0) {
            ALog.debug("excitation", "GONE");
            setVisibility(GONE);
            return;
        } else {
            ALog.debug("excitation", "setVisibility VISIBLE");
        }
        remainingTime = taskRemaining;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Each one-second tick adds one to progress and 1000 ms to readTime, so reported time
        // matches the seconds counted on screen.
        countDownTimer = new CountDownTimer(taskRemaining, 1000) {
            // Captured when the timer is built: true only on a restart from resume, while paused
            // is still set.
            private boolean startTick = paused;

            @Override
            public void onTick(long millisUntilFinished) {
                ALog.debug("excitation", "onTick=" + millisUntilFinished);
                // On resume, the tick delivered on start repeats the second counted by the last
                // tick before the pause.
                if (startTick) {
                    startTick = false;
                    return;
                }
                progress++;
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
                readTime = readTime + 1000;
                ALog.debug("excitation", "ReadTime=" + readTime);
                remainingTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                ALog.debug("excitation", "=onFinish");
                remainingTime = 0;
                progress = 0;
                if (progressBar != null) {
                    // taskTotal is in milliseconds and the bar's max in seconds, so dividing by
                    // 1000 fills the bar.
                    progressBar.setProgress((int) (taskTotal / 1000));
                }

                // Without a network the cycle stops here, and the gathered readTime waits for the
                // next upload.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showShortGravity("网络错误，请检查网络");
                    return;
                }

                if (reward != null) {
                    ToastUtils.showCenterShort("获得" + reward.points + "看点");
                }
                // 重新获取任务信息
                initData();
            }
        };
        // Called unconditionally, so showListener must already be set.
        showListener.onShow(true);
        setVisibility(VISIBLE);
        countDownTimer.start();

        ALog.debug("excitation", "mCountDownTimer START");
    }

    /**
     * Cancelling drops the pending ticks; remainingTime keeps the value from the last tick for
     * resume.
     */
    public void pause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        paused = true;
    }

    public void resume() {
        // Does nothing unless a timer exists and pause was called, so repeated calls start no
        // extra timers.
        if (countDownTimer == null || !paused) {
            return;
        }
        // paused is cleared only after the restart because the new timer reads it to skip its
        // first tick.
        startCountDownTimer(remainingTime, taskTotalTime);
        paused = false;
    }

    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Sends the remaining readTime with no listener, so no new task starts after release.
        uploadReadTime(null);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void uploadReadTime(final AwardListener listener) {
        ALog.v("excitation upload time=" + readTime);
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread; the listener is posted back to the main thread
                    // because it touches views.
                    final UserGrowBean userGrow = BookApi.getInstance(getContext()).getUserGrow("13", String.valueOf(readTime), "1");
                    // Only a response with status "0" and a readAward counts. It replaces the
                    // reward and zeroes readTime so time is not reported twice. Any other result,
                    // or an exception, keeps readTime for the next upload and never calls the
                    // listener.
                    if (userGrow != null && userGrow.publicBean != null && "0".equals(userGrow.publicBean.getStatus()) && userGrow.readAward != null) {
                        reward = userGrow.readAward;
                        rewardName = reward.rewardName;
                        rewardDesc = reward.rewardDesc;
                        readTime = 0;
                        ALog.info("UserGrowBean=" + userGrow.readAward.toString());

                        if (listener != null) {
                            TaskRunner.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    ALog.info("listener");
                                    listener.onAward(userGrow.readAward);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    ALog.error(e.getMessage());
                }
            }
        });
    }

    public final void initData() {
        ALog.debug("excitation", "initData");
        uploadReadTime(new AwardListener() {
            @Override
            public void onAward(final UserGrowBean.ReadAward awardRead) {
                // No award, or status 1, hides the bar and starts nothing.
                if (awardRead == null || awardRead.status == 1) {
                    setVisibility(GONE);
                    ALog.debug("excitation", "setVisibility GONE=");
                    return;
                }
                taskTotalTime = awardRead.totalTime;
                completedTime = awardRead.completedTime;

                // E.g. totalTime 600000 and completedTime 180000 leave 420000 ms: the bar gets max
                // 600 and progress 180, and a 420-second timer starts.
                long taskRemaining = taskTotalTime - completedTime;
                if (taskRemaining <= 0) {
                    setVisibility(GONE);
                    ALog.debug("excitation", "setVisibility2 GON" + " timeE=" + taskRemaining);
                    return;
                }

                long taskTotal = taskRemaining / 1000;
                ALog.debug("excitation", "任务总时长为" + taskTotalTime + "；任务已完成时长为" + completedTime + ";剩余需要时长为" + taskRemaining);

                int excitationTime = (int) (completedTime / 1000);
                taskTotalSeconds = (int) (taskTotalTime / 1000);
                progressBar.setMax(taskTotalSeconds);
                progressBar.setProgress(excitationTime);
                // Replaced on each fetch; the dialog shows the texts of the award captured here.
                setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (reward == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        dialog = new ReaderExcitationDialog(mContext);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                //dialog消失再次设置全屏
                                ((ReaderActivity) getContext()).setFullscreen();
                            }
                        });
                        dialog.bindTexts(awardRead.rewardDesc, awardRead.rewardName);
                        dialog.show();
                        trackClickTip();

                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                progress = excitationTime;
                // This local shadows the field, which is why the timer call names
                // ReaderExcitation.this.taskTotalTime.
                int taskTotalTime = taskTotalSeconds * 1000;
                // reward was set in uploadReadTime before this callback was posted, so it is the
                // same award.
                rewardTextView.setText(reward.points + "看点");
                ALog.debug("excitation", "taskTotalTime=" + taskTotalTime);
                startCountDownTimer(taskRemaining, ReaderExcitation.this.taskTotalTime);
            }
        });
    }

    public final void trackClickTip() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "click_tip");
        StatisticsManager.getInstance().logEvent("reader_excitation", map, "");
    }

    public void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    public interface OnShowListener {
        void onShow(Boolean isShow);
    }

    /**
     * 用于回调
     */
    public interface AwardListener {
        void onAward(final UserGrowBean.ReadAward awardRead);
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_reader_excitation, this, true);

        progressBar = findViewById(R.id.progressBar);
        rewardTextView = findViewById(R.id.tv_reward);

        // Hidden until a task with time remaining arrives.
        setVisibility(GONE);

        readTime = 0;
        // 首次进入页面获取任务信息
        initData();
    }
}
