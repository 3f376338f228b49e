/*
 * Runs the VIP purchase flow: loadVipOrder fetches an order for a book and loads its payment page
 * into a WebView, and checkAndOpenVip later asks the server whether the purchase took effect. Both
 * make the blocking BookApi call inside a subscribe callback that hands the bean or the thrown
 * exception to its emitter, and an observer's onSuccess or onError ends the flow. A successful
 * check stores a VIP flag in PrefsStore, shows a toast and posts refresh events; the loading
 * dialog passed in is dismissed on either result.
 */
package app.core;

import app.config.AppState;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tormedex.bean.VipCheckBean;
import com.tormedex.bean.VipOpenBeanInfo;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.event.EventBusUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.listener.OrderCallback;
import app.listener.ResultCallback;
import app.reader.BookApi;
import app.widget.ToastUtils;

public class VipPayHelper {

    /**
     * Reports onError without onStart when the WebView, book ID or source is missing; otherwise
     * calls onStart, then onSuccess with the order ID only when a non-null order arrives and its
     * page load is accepted, and onError in all other cases. The callback may be null; each call
     * on it is guarded.
     */
    public static void loadVipOrder(final WebView webView, final String bookID, final String from, final OrderCallback callback) {
        if (webView == null || TextUtils.isEmpty(bookID) || TextUtils.isEmpty(from)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        if (callback != null) {
            callback.onStart();
        }

        // 请求开通VIP的订单信息，成功后在WebView中加载支付页面
        q5.cV_2.R(new q5.RV<VipOpenBeanInfo>() {
                    @Override
                    public void subscribe(q5.RM<VipOpenBeanInfo> emitter) {
                        try {
                            // The order is requested with the fixed code "f0" and empty strings
                            // for the last two arguments; any exception from the request goes to
                            // emitter.onError.
                            VipOpenBeanInfo beanInfo = BookApi.getInstance(AppState.getContext())
                                    .getVipOpenByPay(bookID, "f0", from, "", "");
                            emitter.onSuccess(beanInfo);
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                })
                .f(o6.mfxszq.w())
                .r(s5.mfxszq.mfxszq())
                .mfxszq(new q5.av<VipOpenBeanInfo>() {
                    @Override
                    public void onSubscribe(t5.w d) {
                    }

                    @Override
                    public void onSuccess(VipOpenBeanInfo beanInfo) {
                        if (beanInfo != null) {
                            // loadVipPage returns false when the bean has no URL, which turns a
                            // received order into an error for the caller.
                            boolean loadSuccess = loadVipPage(webView, beanInfo, bookID);
                            if (loadSuccess) {
                                if (callback != null) {
                                    callback.onSuccess(beanInfo.orderId);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }

    /**
     * Waits three seconds before querying, then checks with subtype "2" for super VIP and "1"
     * otherwise. isSuper also chooses which PrefsStore key is set and which toast is shown on
     * success; the callback may be null.
     */
    public static void checkAndOpenVip(final boolean isSuper,final String userID, final DialogLoading pBulder, final ResultCallback callback) {
        // 延迟3秒后查询VIP开通结果
        q5.cV_2.kn(3, TimeUnit.SECONDS)
                .q(new functional.B_2<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        q5.cV_2.R(new q5.RV<VipCheckBean>() {
                                    @Override
                                    public void subscribe(q5.RM<VipCheckBean> emitter) {
                                        try {
                                            String subtype = isSuper? "2":"1";
                                            VipCheckBean beanInfo = BookApi.getInstance(AppState.getContext()).checkVip(userID,subtype);
                                            emitter.onSuccess(beanInfo);
                                        } catch (Exception e) {
                                            emitter.onError(e);
                                        }
                                    }
                                })
                                .f(o6.mfxszq.w())
                                .r(s5.mfxszq.mfxszq())
                                .mfxszq(new q5.av<VipCheckBean>() {
                                    @Override
                                    public void onSubscribe(t5.w d) {
                                    }

                                    @Override
                                    public void onSuccess(VipCheckBean beanInfo) {
                                        // The loading dialog is hidden first on success and on
                                        // error, before any toast is shown.
                                        hideLoading(pBulder);
                                        // A null bean counts as failure, the same as a bean
                                        // reporting the VIP was not opened.
                                        if (beanInfo != null && beanInfo.isOpenSuccess()) {
                                            if(isSuper){
                                                PrefsStore.initInstance(AppState.getContext()).putInt("dz.is.super.vip", 1);
                                                ToastUtils.showShortRes(2131756251);
                                            }else if (!isSuper) {
                                                PrefsStore.initInstance(AppState.getContext()).putInt("dz.sp.is.vip", 1);
                                                String message = beanInfo.msg;
                                                if (TextUtils.isEmpty(message)) {
                                                    ToastUtils.showShortRes(2131756304);
                                                } else {
                                                    ToastUtils.showShortGravity(message);
                                                }
                                            }

                                            // Runs for both VIP kinds, after the flag is written
                                            // and before the caller's onSuccess.
                                            EventTracker.updateUserProfile();
                                            // 通知相关页面刷新VIP状态
                                            EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);

                                            EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);
                                            EventBusUtils.sendMessage(500001, "", null);
                                            if (callback != null) {
                                                callback.onSuccess();
                                            }
                                        } else {
                                            // Fallback toast text used when the bean is null or
                                            // carries an empty message; a non-empty server message
                                            // replaces it.
                                            String errorMessage = "\u5f00\u901a\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
                                            if (beanInfo != null && !TextUtils.isEmpty(beanInfo.msg)) {
                                                errorMessage = beanInfo.msg;
                                            }
                                            ToastUtils.showShortGravity(errorMessage);
                                            if (callback != null) {
                                                callback.onError();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hideLoading(pBulder);
                                        if (callback != null) {
                                            callback.onError();
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Returns false only for a null WebView, a null bean or an empty URL. When isSdkQy() is true
     * nothing is loaded, yet the statistics event is still logged and true is returned, so
     * loadVipOrder reports success.
     */
    public static boolean loadVipPayUrl(WebView webView, VipOpenBeanInfo beanInfo, String bookID) {
        if (webView == null || beanInfo == null) {
            return false;
        }

        if (TextUtils.isEmpty(beanInfo.url)) {
            return false;
        }

        HashMap<String, String> headers = new HashMap<String, String>();
        if (!beanInfo.isSdkQy()) {
            // The signtype header is added only on the WebView path, so the event logged for the
            // other path carries an empty map.
            headers.put("signtype", "2");
            String urlWx = beanInfo.url;
            webView.loadUrl(urlWx);
            SensorsDataAutoTrackHelper.loadUrl2(webView, urlWx);
        }

        StatisticsManager.getInstance().logEvent("cz", "vipzdxf", bookID, headers, "");

        return true;
    }

    /**
     * Delegates unchanged; loadVipOrder calls this name.
     */
    public static boolean loadVipPage(WebView webView, VipOpenBeanInfo beanInfo, String bookID) {
        return loadVipPayUrl(webView, beanInfo, bookID);
    }

    /**
     * Does nothing when the dialog is null or not showing, so callers may pass null.
     */
    public static void dismissLoading(final DialogLoading dialog) {
        boolean isDialogNotNull = dialog != null;
        boolean isDialogShowing = isDialogNotNull && dialog.isShowing();

        if (isDialogShowing) {
            dialog.dismiss();
        }
    }

    public static void hideLoading(final DialogLoading dialog) {

        dismissLoading(dialog);
    }

    /**
     * Runs the check with no result callback, so only the dialog, the stored flag, the toasts and
     * the events show the outcome.
     */
    public static void openVip(boolean isSuper,String userId, final DialogLoading pBulder) {
        checkAndOpenVip(isSuper,userId, pBulder, null);
    }
}
