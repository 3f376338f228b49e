package app.presenter;

import android.text.TextUtils;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.dzrecharge.constant.RechargeAction;
import com.iss.app.IssActivity;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.pay.Listener;

import java.util.HashMap;
import java.util.Map;

import app.analytics.RechargeConstants;
import app.widget.ToastUtils;
import recharge.RechargeInfo;

/**
 * The single chapter order page: the user confirms or declines the order, or goes to recharge when the balance
 * is short. The page's listener hears the choice.
 */
public class SingleOrderPresenter implements PayOrderView {
    /** The status the listener hears when the user confirms the order. */
    public static final int ORDER_CONFIRMED = 1;
    public final IssActivity activity;
    public final HashMap<String, String> params;
    public final Listener listener;
    public PaySingleOrderBeanInfo order;
    public boolean paying;
    public DialogLoading loadingDialog;

    public SingleOrderPresenter(IssActivity activity, HashMap<String, String> params, PaySingleOrderBeanInfo order, Listener listener) {
        this.activity = activity;
        this.params = params == null ? new HashMap<String, String>() : params;
        this.order = order;
        this.listener = listener;
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public IssActivity getHostActivity() {
        return activity;
    }

    /** A single order carries no recharge list. */
    @Override
    public RechargeInfo getPresenter() {
        return null;
    }

    @Override
    public void refreshOrder() {
        if (activity instanceof OrderPage) {
            ((OrderPage) activity).showOrder(order);
        }
    }

    @Override
    public boolean isPaying() {
        return paying;
    }

    @Override
    public void finishPay() {
        paying = false;
        hideLoadingDialog();
    }

    @Override
    public void closePage() {
        activity.finish();
    }

    /** Ends the order without buying: the listener hears why, and the page closes. */
    @Override
    public void startPayment(int channelId, String orderId, boolean isSucceed, boolean pullAli, boolean pullWX) {
        if (listener != null) {
            HashMap<String, String> result = new HashMap<>(params);
            result.put("more_desc", orderId);
            result.put("order_channel", String.valueOf(channelId));
            listener.onFail(result);
        }
        closePage();
    }

    @Override
    public void onPayFailed(int orderStatus, String tips) {
        finishPay();
        if (!TextUtils.isEmpty(tips)) {
            ToastUtils.showShortGravity(tips);
        }
    }

    @Override
    public void onPayError(int error, String msg) {
        onPayFailed(error, msg);
    }

    @Override
    public void showRechargeTips() {
        ToastUtils.showShortGravity("\u4f59\u989d\u4e0d\u8db3\uff0c\u8bf7\u5145\u503c");
    }

    @Override
    public void showPayTips() {
        if (order != null && order.orderPage != null && !TextUtils.isEmpty(order.orderPage.actionTips)) {
            ToastUtils.showShortGravity(order.orderPage.actionTips);
        }
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(activity);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public PaySingleOrderBeanInfo getSingleOrder() {
        return order;
    }

    /** The balance is short: the recharge page opens, and a recharge brings the user back to the order. */
    @Override
    public void onOrderResult(PaySingleOrderBeanInfo info, String errorMsg, boolean showError) {
        if (showError && !TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showShortGravity(errorMsg);
        }
        RechargeListPresenter.openRechargeListForOrder(activity, new Listener() {
            @Override
            public void onSuccess(int what, Map<String, String> map) {
                refreshOrder();
            }

            @Override
            public void onFail(Map<String, String> map) {
            }
        }, RechargeConstants.EXT8_SOURCE, errorMsg, RechargeAction.RECHARGE.ordinal(), params, null, null, null, "");
    }

    /**
     * The user confirms the order (autoBuy: order the following chapters too as they are read). The page only
     * confirms: the reader that opened it places the order, which the server confirms or refuses.
     */
    @Override
    public void onOrderLoaded(PaySingleOrderBeanInfo payOrder, boolean autoBuy) {
        if (payOrder != null) {
            order = payOrder;
        }
        if (order == null || order.orderPage == null) {
            return;
        }
        if (listener != null) {
            HashMap<String, String> confirmed = new HashMap<>(params);
            confirmed.put("bookId", order.bookId);
            confirmed.put("chapterId", order.orderPage.chapterId);
            confirmed.put("auto_pay", autoBuy ? "1" : "0");
            listener.onStatusChange(ORDER_CONFIRMED, confirmed);
        }
        closePage();
    }

    @Override
    public void showNetError() {
        ToastUtils.showShortRes(2131755609);
    }

    @Override
    public void onDestroy() {
        hideLoadingDialog();
    }

    @Override
    public void openPayPage() {
        onOrderResult(order, null, false);
    }

    /** The order page the presenter drives. */
    public interface OrderPage {
        void showOrder(PaySingleOrderBeanInfo order);
    }
}
