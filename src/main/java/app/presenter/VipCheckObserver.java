/*
 * Handles the result of the delayed order check that DelayedVipCheck starts, for the presenter
 * that created that check. Every outcome first dismisses the recharge loading dialog. A confirmed
 * open records the VIP flag in PrefsStore, shows a confirmation dialog and broadcasts refresh
 * events, while a failed reply shows the server's message or a fallback text. Presenter state is
 * reached only through VipPresenter2's static accessors.
 */
package app.presenter;

import android.text.TextUtils;

import app.analytics.EventTracker;
import app.config.AppState;
import app.core.PrefsStore;

import com.tormedex.bean.VipCheckBean;
import com.tormedex.dialog.DialogSuperVip;
import com.tormedex.dialog.DialogVipSuccess;
import com.tormedex.event.EventBusUtils;

/**
 * VIP检查结果观察者
 */
public class VipCheckObserver implements q5.av<VipCheckBean> {

    /**
     * Carries the presenter, super-VIP flag and loading dialog of the check this observer reports
     * on.
     */
    public final DelayedVipCheck delayed;

    public VipCheckObserver(DelayedVipCheck delayed) {
        this.delayed = delayed;
    }

    @Override
    public void onSuccess(VipCheckBean vipCheckBean) {
        // 关闭加载框
        VipPresenter2.dismissLoadingStatic(delayed.presenter, delayed.loading);

        // A null bean is handled like an unconfirmed open and falls through to the failure
        // message.
        if (vipCheckBean != null && vipCheckBean.isOpenSuccess()) {
            // VIP开通成功
            if (delayed.superVip) {
                // 超级VIP
                PrefsStore.initInstance(AppState.getContext()).putInt("dz.is.super.vip", 1);
                // The super-VIP path builds a new dialog on each success, unlike the normal path,
                // which reuses the presenter's stored dialog.
                DialogSuperVip dialog = new DialogSuperVip(
                        VipPresenter2.getView(delayed.presenter).getHostActivity());
                dialog.showWithContent(
                        vipCheckBean.getSVipSubTitle(),
                        vipCheckBean.getSVipDesc());
                VipPresenter2.startInstallServiceStatic(delayed.presenter);
            } else {
                // 普通VIP
                PrefsStore.initInstance(AppState.getContext()).putInt("dz.sp.is.vip", 1);
                EventTracker.updateUserProfile();
                // Created once per presenter and kept there, so repeated checks rebind and reshow
                // the same dialog.
                if (VipPresenter2.getVipSuccessDialog(delayed.presenter) == null) {
                    VipPresenter2.setVipSuccessDialog(delayed.presenter,
                            new DialogVipSuccess(VipPresenter2.getView(delayed.presenter).getHostActivity()));
                }
                VipPresenter2.getVipSuccessDialog(delayed.presenter).bindVipData(vipCheckBean.mVipDesBean);
                if (!VipPresenter2.getVipSuccessDialog(delayed.presenter).isShowing()) {
                    VipPresenter2.getVipSuccessDialog(delayed.presenter).show();
                }
            }

            // 发送事件通知
            EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
            EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
            EventBusUtils.sendMessage(500001, "", null);
            EventBusUtils.sendMessage(410016, "", null);
        } else {
            // 失败
            String msg = vipCheckBean != null && !TextUtils.isEmpty(vipCheckBean.msg) ?
                    vipCheckBean.msg : "开通失败，请稍候重试";
            VipPresenter2.getView(delayed.presenter).showMessage(msg);
        }
    }

    @Override
    public void onSubscribe(t5.w disposable) {
    }

    @Override
    public void onError(Throwable e) {
        // Errors only close the loading dialog, and no message is shown to the user.
        VipPresenter2.dismissLoadingStatic(delayed.presenter, delayed.loading);
    }
}
