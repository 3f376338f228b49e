/*
 * A rating prompt dialog that offers three actions: rate the app in a market app, open the
 * feedback screen, or close. initView looks up the views, initData fills the reward label from
 * stored preferences, and setListener wires the click handlers. initData and setListener use
 * fields that initView assigns, so initView must run before them. onClick sends a statistics event
 * for each action and dismisses the dialog. show() only displays the dialog for a live activity
 * and clears the stored alert flag once it is visible.
 */
package app.dialog;

import app.analytics.StatisticsManager;
import app.core.DeviceInfoUtils2;
import app.core.MarketLauncher;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.http.TaskRunner;
import app.reader.BookApi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.tormedex.R;
import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.pay.mapping.UtilDzpay;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AppraisalDialog extends AbsDialog
        implements View.OnClickListener {

    /**
     * Used for statistics calls and for the gift API. show() checks that it is non-null and not
     * finishing.
     */
    public Activity activity;
    public RelativeLayout rateLayout;
    public TextView feedbackText, exitText, scoreText;

    public AppraisalDialog(Activity activity) {
        super(activity, R.style.style_dialog_normal);
        this.setContentView(R.layout.dialog_appraisal_layout);
        this.setProperty(1, 1);
        this.activity = activity;
    }

    @Override
    public void initData() {
        setCancelable(true);
        // The back key can cancel the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false);

        StatisticsHelper.logEventCount(activity, "activity_page", "evaluate_dialog_value", 1L);

        // Uses the stored amount when it is non-empty, so a stored "50" shows "(评五星送50)". An
        // absent or empty value falls back to the fixed 88 text.
        String show = PrefsStore.initInstance(getContext()).readString("dz.show.appraisal.amount");
        if (!TextUtils.isEmpty(show)) {
            scoreText.setText("(评五星送" + show + ")");
        } else {
            scoreText.setText("(评五星送88看点)");
        }

    }

    @Override
    public void initView() {
        // These fields are dereferenced in initData and setListener, so a missing view id would
        // crash there.
        rateLayout = findViewById(R.id.rl_dialog_appraisal_rate);
        feedbackText = findViewById(R.id.tv_dialog_appraisal_fkbtn);
        exitText = findViewById(R.id.tv_dialog_appraisal_exitbtn);

        TextView maybeText = findViewById(R.id.tv_dialog_appraisal_maybe);
        TextView rateText = findViewById(R.id.tv_dialog_appraisal_rate);
        scoreText = findViewById(R.id.tv_dialog_appraisal_score);

    }

    @Override
    public void setListener() {
        rateLayout.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        exitText.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null) {
            int i = v.getId();
            // A market app is launched only when the helper returns at least one market package.
            // The gift check is scheduled either way, and the dialog dismisses right away without
            // waiting for either result.
            if (i == R.id.rl_dialog_appraisal_rate) {                         //好评
                StatisticsHelper.logEvent(activity, "e102");
                List<String> marketApps = UtilDzpay.getDefault().getMarketApps(getContext());
                if (marketApps != null && marketApps.size() > 0) {
                    boolean result = MarketLauncher.launchMarket(getContext(), DeviceInfoUtils2.getPackageName(getContext()), marketApps);
                    ALog.info("DialogAppraisal launchMarketResult:" + result);
                }
                TaskRunner.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The query runs 25 000 ms after the click on TaskRunner's worker, not
                            // the UI thread. An interrupt during the sleep goes to the catch block
                            // and skips the query.
                            Thread.sleep(25000);
                            DoTaskGiveGiftBeanInfo doTaskGiveGiftBeanInfo = BookApi.getInstance(activity).getDoTaskGiftDefault("2");
                            if (doTaskGiveGiftBeanInfo != null && doTaskGiveGiftBeanInfo.publicBean != null) {
                                // A status of "0" or "16" logs success, and any other status logs
                                // only the tips. Nothing is shown to the user either way.
                                if (TextUtils.equals(doTaskGiveGiftBeanInfo.publicBean.getStatus(), "0") || TextUtils.equals(doTaskGiveGiftBeanInfo.publicBean.getStatus(), "16")) {
                                    ALog.info("DialogAppraisal success");
                                }
                                ALog.info("DialogAppraisal tips:" + doTaskGiveGiftBeanInfo.tips);
                            }
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                        }

                    }
                });
                dismiss();
            } else if (i == R.id.tv_dialog_appraisal_fkbtn) {                    //反馈
                // Starts the feedback screen from the dialog's context. The statistics event is
                // logged after dismiss.
                Intent intent = new Intent(getContext(), PersonFeedBackActivity.class);
                getContext().startActivity(intent);
                dismiss();

                StatisticsHelper.logEvent(activity, "e103");
            } else if (i == R.id.tv_dialog_appraisal_exitbtn) {    //退出
                StatisticsHelper.logEvent(activity, "e104");
                dismiss();
            }
        }
        // Runs for every click, including a null view, because it sits outside the null check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        // Guards against showing twice and against attaching a window to a finishing activity,
        // which Android can reject with a BadTokenException.
        if (!isShowing() && activity != null && !activity.isFinishing()) {
            super.show();
            // The alert flag is cleared only when the dialog actually appears, so a skipped show
            // leaves it set.
            PrefsStore.initInstance(getContext()).putBoolean("dz.app.appraisal.alert", false);
            StatisticsHelper.logEvent(activity, "e101");
            StatisticsManager.getInstance().logEvent("dialog_expo", "", "", "", "DialogAppraisal", "", null);
        }
    }
}
