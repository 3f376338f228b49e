/*
 * Receives the outcome of a VIP check started by VipCheckConsumer and updates the app to match.
 * Both outcomes first dismiss the consumer's loading dialog. On failure it shows the server
 * message or a default text. On success it stores the VIP or super-VIP flag as 1, shows a message,
 * and sends the same four EventBus messages in either branch. An error only dismisses the dialog.
 */
package app.presenter;

import android.text.TextUtils;

import com.tormedex.bean.VipCheckBean;
import com.tormedex.event.EventBusUtils;

import app.analytics.EventTracker;
import app.config.AppState;
import app.core.PrefsStore;
import app.widget.ToastUtils;

public class VipCheckCallback implements q5.av<VipCheckBean> {
    public final VipCheckConsumer parent;

    public VipCheckCallback(VipCheckConsumer vipCheckConsumer) {
        this.parent = vipCheckConsumer;
    }

    @Override
    public void onSubscribe(t5.w disposable) {
    }

    @Override
    public void onSuccess(VipCheckBean vipCheckBean) {
        this.parent.presenter.dismissLoading(this.parent.loadingDialog);
        // A null bean is handled the same way as a bean whose opening did not succeed. The
        // server's msg replaces the default text only when it is non-empty.
        if (vipCheckBean == null || !vipCheckBean.isOpenSuccess()) {
            String string = "开通失败，请稍候重试";
            if (vipCheckBean != null && !TextUtils.isEmpty(vipCheckBean.msg)) {
                string = vipCheckBean.msg;
            }
            this.parent.presenter.view.showMessage(string);
        } else if (this.parent.isSuperVip) {
            PrefsStore.initInstance(AppState.getContext()).putInt("dz.is.super.vip", 1);
            ToastUtils.showShortGravity(TextUtils.isEmpty(vipCheckBean.msg) ? this.parent.presenter.view.getContext().getString(R.string.page_vip_error_info_two) : vipCheckBean.msg);
            // Only the super-VIP path shows a gravity toast and calls startInstallService. The
            // plain VIP path shows its message through the view and updates the tracked user
            // profile instead.
            this.parent.presenter.startInstallService();
            // Listeners receive this same set of four messages whichever kind of VIP was opened.
            EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
            EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
            EventBusUtils.sendMessage(500001, "", null);
            EventBusUtils.sendMessage(410016, "", null);
        } else {
            PrefsStore.initInstance(AppState.getContext()).putInt("dz.sp.is.vip", 1);
            String str = vipCheckBean.msg;
            if (TextUtils.isEmpty(str)) {
                str = this.parent.presenter.view.getContext().getString(R.string.page_vip_error_info);
            }
            EventTracker.updateUserProfile();
            this.parent.presenter.view.showMessage(str);
            EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
            EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
            EventBusUtils.sendMessage(500001, "", null);
            EventBusUtils.sendMessage(410016, "", null);
        }
    }

    @Override
    public void onError(Throwable e) {
        // No message is shown on error; the user only sees the dialog close.
        this.parent.presenter.dismissLoading(this.parent.loadingDialog);
    }
}
