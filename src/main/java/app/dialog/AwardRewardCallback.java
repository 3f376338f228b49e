/*
 * Receives the claim result on the main thread and hides the loading dialog. Server status "1" and
 * "2" both mark the award as status 4, write it back at the clicked position and rebuild all
 * cells; only "1" also congratulates and notifies the listener. Any other reply shows a failure
 * toast.
 */
package app.dialog;

import app.widget.ToastUtils;

import android.content.Context;

import com.tormedex.bean.RewardInfo;
import com.iss.app.IssActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 处理领取奖励的结果
 */
public class AwardRewardCallback implements SingleObserver<RewardInfo> {
    public final AwardClickListener clickListener;
    public final Context context;

    public AwardRewardCallback(AwardClickListener clickListener, Context context) {
        this.clickListener = clickListener;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(RewardInfo info) {
        if (context instanceof IssActivity) ((IssActivity) context).dissMissDialog();
        // Both isSuccess() and a status string are required; a successful reply with any other
        // status falls to the failure toast.
        if (info.isSuccess() && "1".equals(info.status)) {
            ToastUtils.showTwoLineShort("恭喜您！", info.message);
            clickListener.award.status = 4;
            // The award was already changed in place, so this keeps the list entry pointing at it
            // before populateAwards redraws, which also resets the anchor and highlight.
            clickListener.awards.set(clickListener.position, clickListener.award);
            clickListener.dialog.populateAwards(clickListener.awards);

            RewardDialog.RewardSelectListener listener = clickListener.dialog.listener;
            if (listener != null) {
                // info.receive is passed as the isDouble argument, together with the award amount.
                listener.onAwardReceived(info.receive, info.bottomTip, clickListener.award.award);
            }
        } else if (info.isSuccess() && "2".equals(info.status)) {
            ToastUtils.showDefaultToast(info.message);
            clickListener.award.status = 4;
            clickListener.awards.set(clickListener.position, clickListener.award);
            clickListener.dialog.populateAwards(clickListener.awards);
        } else {
            ToastUtils.showDefaultToast("领取失败");
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors only hide the loading dialog; no toast is shown.
        if (context instanceof IssActivity) ((IssActivity) context).dissMissDialog();
    }
}
