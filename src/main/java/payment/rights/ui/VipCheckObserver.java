/*
 * Handles the result of one order check for an OrderPollConsumer. It closes the loading dialog
 * first in every case. On a successful open it shows the dialog that matches the consumer's rights
 * type and posts five EventBus messages; otherwise it shows an error text through the presenter.
 */
package payment.rights.ui;

import android.text.TextUtils;

import com.tormedex.bean.VipCheckBean;
import com.tormedex.event.EventBusUtils;

import q5.av;

public class VipCheckObserver implements av<VipCheckBean> {

    public final OrderPollConsumer consumer;

    public VipCheckObserver(OrderPollConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onSubscribe(t5.w d) {

    }

    @Override
    public void onSuccess(VipCheckBean vipCheckBean) {
        VipPresenter.dispatchDismissLoading(consumer.presenter, consumer.loading);
        // A null bean counts as a failure and goes to the error branch.
        if (vipCheckBean != null && vipCheckBean.isOpenSuccess()) {
            // Only svip, vip, sqk and mgk open a dialog; any other rights type skips the dialog
            // but still posts the five messages below.
            if (TextUtils.equals(consumer.rightsType, "svip")) {
                VipPresenter.dispatchSuperVipSuccess(consumer.presenter, consumer.context, vipCheckBean);
            } else if (TextUtils.equals(consumer.rightsType, "vip")) {
                VipPresenter.dispatchVipSuccess(consumer.presenter, consumer.context, vipCheckBean);
            } else if (TextUtils.equals(consumer.rightsType, "sqk")) {
                VipPresenter.dispatchSqkSuccess(consumer.presenter, consumer.context, vipCheckBean);
            } else if (TextUtils.equals(consumer.rightsType, "mgk")) {
                VipPresenter.dispatchMgkSuccess(consumer.presenter, consumer.context, vipCheckBean);
            }

            EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
            EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
            EventBusUtils.sendMessage(500001, "", null);
            EventBusUtils.sendMessage(410016, "", null);
            EventBusUtils.sendMessage(81111135, "", null);
        } else {
            // This text is the fallback when the bean is null or its msg is empty; a non-empty
            // server msg replaces it.
            String showStr = "开通失败，请稍候重试";
            if (null != vipCheckBean && !TextUtils.isEmpty(vipCheckBean.msg)) {
                showStr = vipCheckBean.msg;
            }
            consumer.presenter.showError(showStr);
        }
    }

    @Override
    public void onError(Throwable e) {
        // An error only closes the loading dialog, so the user sees no message.
        VipPresenter.dispatchDismissLoading(this.consumer.presenter, this.consumer.loading);
    }
}
