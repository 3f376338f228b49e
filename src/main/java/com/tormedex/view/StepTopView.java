/*
 * Renders a step-challenge card: awarded points, today's steps, the steps-to-points rate, a
 * circular progress arc and a status button. updateSteps turns a step count and a StepInfo into
 * arc progress and one of three states, which updateState applies to the status button: 1 means
 * done for the day, 2 means ready to exchange, and 3 means still short of steps. The click
 * handler, limited to one accepted click per 500 ms, reads that stored state. Only state 2 logs an
 * event and asks the presenter to load step info for actId. States 1 and 3 show a toast, and the
 * link opens the rule dialog at actUrl.
 */
package com.tormedex.view;

import app.core.TimeUtils;
import app.core.ViewUtils2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.StepPresenter;

import com.tormedex.bean.StepInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;

import app.widget.ToastUtils;

public class StepTopView extends RelativeLayout  implements View.OnClickListener {

    public Context context;

    public TextView statusText;
    public TextView linkView;
    public TextView awardText;
    public ArcProgress progressView;
    public TextView stepText;
    public TextView rateText;

    public String actId;
    public String actUrl;
    /**
     * The last step count given to updateSteps; it is truncated to int when passed to the
     * presenter.
     */
    public float  stepCount;

    public StepPresenter presenter;

    /**
     * 1 means finished, 2 means exchangeable and 3 means waiting. It stays 0 until updateSteps
     * runs, and while it is 0 a status click does nothing.
     */
    public int state;
    /**
     * Written only in state 3; it is the text shown by the toast on a state-3 click.
     */
    public String tipText;

    public long lastClickTime = 0;

    public StepTopView(Context context) {
        this(context, null);
    }


    public StepTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setListeners();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.act_step_top_layout, this);
        statusText = view.findViewById(R.id.tv_status);
        linkView = view.findViewById(R.id.tv_link);
        awardText = view.findViewById(R.id.tv_award);
        ViewUtils2.applyTextStyle(awardText);
        progressView = view.findViewById(R.id.progress_circular);
        stepText = view.findViewById(R.id.tv_step);
        rateText = view.findViewById(R.id.tv_rate);
    }


    public final void initData() {

    }

    public final void setListeners() {
        linkView.setOnClickListener(this);
        statusText.setOnClickListener(this);
    }

    public void setStepPresenter(StepPresenter presenter) {
        this.presenter = presenter;
    }

    public void setActId(String actId, String actUrl) {
        this.actId = actId;
        this.actUrl = actUrl;
    }

    public void updateSteps(float step, StepInfo stepInfo) {
        stepCount = step;
        awardText.setText(stepInfo.award+"");
        stepText.setText(((int)step)+"");

        String ruleStr = stepInfo.unit  + "步=" + stepInfo.voucher + "看点";
        rateText.setText(ruleStr);
        progressView.setMax(stepInfo.totalSteps);
        // A remaining count of zero or less means today's cap is reached. The arc is filled to
        // totalSteps and state 1 is set, whatever the step count.
        if (stepInfo.remain <= 0) {
            progressView.setProgress(stepInfo.totalSteps);
            updateState(1, stepInfo,0);
        } else {
            /**
             *已经兑换的奖励所对应行走的步数
             */
            int needSteps = stepInfo.award / stepInfo.voucher * stepInfo.unit;
            // The arc shows the steps already redeemed. Integer division runs first, so award 25,
            // voucher 10 and unit 100 give 2 * 100 = 200 steps. voucher must be nonzero.
            progressView.setProgress(needSteps);
            // Take unit 100 and needSteps 300. At step 250, the user needs 300 - 250 + 100 = 150
            // more steps. At step 350, the count is 50 past the mark, so 100 - 50 = 50 remain. At
            // step 420, it is 120 past, at least one full unit, so the state becomes 2.
            if (step <= needSteps) {
                /**
                 * 不能兑换
                 */
                int steps = (int) (needSteps - step+stepInfo.unit);
                updateState(3, stepInfo, steps);
            } else {
                int lastSteps = (int) (step - needSteps);
                if (lastSteps < stepInfo.unit) {
                    int steps1 = stepInfo.unit - lastSteps;
                    updateState(3, stepInfo, steps1);
                } else {
                    updateState(2, stepInfo, 0);
                }
            }
        }
    }


    /**
     * Each of the three states sets its own background, selected flag and label. Any other value
     * is only stored and leaves the button as it was.
     */
    public final void updateState(int state, StepInfo stepInfo,int lastSteps) {
        this.state = state;
        if (state == 1) {
            statusText.setBackgroundResource(R.drawable.shape_act_step_status_run);
            statusText.setSelected(false);
            statusText.setText("已完成今日挑战");
        } else if (state == 2) {
            statusText.setBackgroundResource(R.drawable.shape_act_step_status_exchange);
            statusText.setSelected(false);
            statusText.setText("现在可以兑换" + stepInfo.voucher + "看点");
        } else if (state == 3) {
            statusText.setBackgroundResource(R.drawable.shape_act_step_status_wait);
            statusText.setSelected(true);
            tipText = lastSteps + "步后才能领取看点哦~";
            statusText.setText("还差"+lastSteps+"步可以换看点");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long millis = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted one are dropped, but the tracking call at the
        // end still runs for them.
        if ((millis - lastClickTime) > 500) {
            lastClickTime = millis;
            switch (v.getId()) {
                case R.id.tv_link:
                    if (presenter != null) {
                        presenter.showRuleDialog(actUrl);
                    }
                    break;
                case R.id.tv_status:
                    if (state == 1) {
                        ToastUtils.showShortGravity("已完成今日挑战，明日再战吧～");
                    } else if (state == 2) {
                        // State 2 logs the exchange event and then asks the presenter to load step
                        // info for actId. The step count is truncated to int, so 1234.7 becomes
                        // 1234.
                        StatisticsManager.getInstance().logEvent("step", "2", "step", "步行换看点", "0", actId, "" , "0", actId, "步行换取看点", "0", "40", TimeUtils.getCurrentTime());
                        presenter.loadStepInfo(actId, (int) stepCount);
                    } else if (state == 3) {
                        ToastUtils.showShortGravity(tipText);
                    }
                    break;
                default:
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
