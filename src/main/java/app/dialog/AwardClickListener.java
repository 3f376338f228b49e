/*
 * Handles a tap on one award cell of the reward dialog. It always tells the dialog's listener
 * first, then for status 3 shows the host activity's loading dialog and runs
 * AwardRequestSubscriber on the io scheduler, delivering the result to AwardRewardCallback on the
 * main thread. Statuses 1 and 2 only show a toast. The captured list and position let the callback
 * write the claimed award back and rebuild every cell.
 */
package app.dialog;

import app.widget.ToastUtils;

import android.content.Context;
import android.view.View;

import com.tormedex.bean.AwardVo;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 奖励条目的点击处理
 */
public class AwardClickListener implements View.OnClickListener {

    /**
     * Status as it was when the cell was built; after a claim the dialog rebuilds all cells, so
     * new listeners carry the updated value.
     */
    public final int status;
    public final AwardVo award;
    public final int position;
    public final List awards;
    public final RewardDialog dialog;

    public AwardClickListener(RewardDialog dialog, int status, AwardVo award, List awards, int position) {
        this.dialog = dialog;
        this.status = status;
        this.award = award;
        this.awards = awards;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (dialog.listener != null) {
            // The flag is true only for a claimable cell (status 3).
            dialog.listener.onAwardClick(status == 3);
        }

        if (status == 3) {
            Context context = dialog.getContext();
            // The loading dialog appears only for an IssActivity host; the callback hides it under
            // the same check.
            if (context instanceof IssActivity) ((IssActivity) context).showDialog();
            Single.create(new AwardRequestSubscriber(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AwardRewardCallback(this, context));
        } else if (status == 2 || status == 1) {
            // Statuses 1 and 2 get a "conditions not met" toast; status 4 does nothing beyond the
            // listener call and tracking.
            ToastUtils.showDefaultToast("未达到领取条件");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
