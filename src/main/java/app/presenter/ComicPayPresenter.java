/*
 * Drives a single-episode comic order page. It reads the order parameters from the host Activity's
 * intent, shows the parsed order, and either buys the episode through BookApi's chapter business
 * call or opens a recharge first, reporting the steps to analytics. initParams must run before
 * loadOrderInfo, and initUserId and initOrderPath before the reports, because later methods read
 * params, userId and orderPath. A static RechargeObserver set from outside supplies the action and
 * the result listener. pay feeds its result through a new observer, while onPayError routes
 * failures through the shared one.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.StatisticsManager;
import app.analytics.ReportParamBuilder;
import app.analytics.RechargeConstants;
import app.book.BookHelper;
import app.comic.select.ComicOrderView;
import app.core.BookDbHelper;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.reader.BookApi;
import app.util.EventMapConverter;
import app.http.TaskRunner;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.ChapterBusinessInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;
import com.dzorder.netbean.ComicPayOrderBeanInfo;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicPayPresenter implements ComicPayContract {

    /**
     * Set by code outside this class and shared by all instances. initParams copies its action and
     * listener, pay, loginAndPay and onPayError read it, and onDestroy clears it.
     */
    public static RechargeObserver observer;
    public ComicOrderView view;
    /**
     * Starts true, and nothing in this class changes it.
     */
    public boolean payEnabled = true;
    public Intent intent;
    public HashMap<String, String> params;
    public String operateFrom;
    public String partFrom;
    public ComicPayOrderBeanInfo orderInfo;
    /**
     * Stays empty until initOrderPath fills it, and is sent as order_path with payments, recharges
     * and page reports.
     */
    public String orderPath = "";
    public String userId;
    public Listener listener;
    public RechargeAction action;
    public String bookId;
    /**
     * True when the intent's read_action is "4". In that case auto_pay is left out and the book's
     * pay-remind flag is not saved.
     */
    public boolean fromReader;

    public ComicPayPresenter(ComicOrderView comicPayView) {
        this.view = comicPayView;
        // The view's context must be an Activity, or this cast throws.
        intent = ((Activity) comicPayView.getContext()).getIntent();
    }

    @Override
    public void loadOrderInfo() {
        // Any failure here ends in the data error view, including params still null because
        // initParams has not run, or malformed JSON.
        try {
            String rechargeListJson = params.get("recharge_list_json");
            String readAction = params.get("is_reader");
            String bookId = params.get("bookId");
            String sendInfoJson = params.get("chapter_ids_json");
            this.bookId = bookId;
            EventMapConverter.toJson(sendInfoJson);
            // The order is parsed from the recharge_list_json string passed in params, not fetched
            // from the network.
            orderInfo = new ComicPayOrderBeanInfo().parseJSON(new JSONObject(rechargeListJson));

            // An order without orderPage counts as bad data. The order page record runs only for a
            // complete order; the pay plug-in (payDexUrl) is not loaded, billing being a stand-in.
            if (null == orderInfo || null == orderInfo.orderPage) {
                view.showDataError();
            } else {
                TextUtils.equals("1", readAction);
                view.setViewOrderInfo(orderInfo, fromReader);
                recordOrderPage(orderInfo.orderPage);
            }
            setPreloadNum(orderInfo);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            view.showDataError();
        }
    }

    @Override
    public void pay(final ComicPayOrderBeanInfo orderInfo, final boolean checkSend) {
        // This local action shadows the field. The shared observer's current action wins, with PAY
        // as the fallback.
        RechargeAction action = RechargeAction.PAY;
        if (observer != null) {
            action = observer.action == null ? RechargeAction.PAY : observer.action;
        }
        // Outside the reader, the auto-pay checkbox choice is stored as the book's pay-remind
        // flag.
        if (!fromReader) {
            saveBookPayRemind(checkSend);
        }
        reportConfirmClick();
        onPayStatusReport("1");
        // The user cannot dismiss the loading dialog. Only the observer's success or fail callback
        // below cancels it.
        final DialogLoading loadingDialog = new DialogLoading(view.getContext());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // These keys are written into the shared params map, which the background task below also
        // reads to build its result.
        params.put(RechargeMsgResult.USER_ID, PrefsStore.initInstance(view.getContext()).getUserId());
        params.put("confirm_pay", "2");
        if (fromReader) {
            params.remove("auto_pay");
        } else {
            // auto_pay is "2" when the box is checked and "1" otherwise, matching payRemind in
            // saveBookPayRemind.
            params.put("auto_pay", checkSend ? "2" : "1");
        }
        params.put("order_path", orderPath);
        RechargeObserver buyRechargeObserver = new RechargeObserver(view.getContext(), new Listener() {
            @Override
            public void onSuccess(int requestCode, Map<String, String> result) {
                if (getListener() != null) {
                    getListener().onStatusChange(1, result);
                    getListener().onSuccess(requestCode, result);
                }

                loadingDialog.cancel();
                // This local map shadows the params field and repeats the same four keys for the
                // order_success event. remove on the fresh map changes nothing.
                HashMap<String, String> params = new HashMap<>();
                params.put(RechargeMsgResult.USER_ID, PrefsStore.initInstance(view.getContext()).getUserId());
                params.put("confirm_pay", "2");
                if (fromReader) {
                    params.remove("auto_pay");
                } else {
                    params.put("auto_pay", checkSend ? "2" : "1");
                }
                params.put("order_path", orderPath);
                StatisticsManager.getInstance().logEvent("order_success", params, null);
                view.finish();
                StatisticsHelper.logEvent(view.getContext(), "b004");

            }

            @Override
            public void onFail(Map<String, String> result) {
                if (getListener() != null) {
                    getListener().onFail(result);
                }
                loadingDialog.cancel();
                view.finish();
            }
        }, action);
        // The pay plug-in is not there (billing is a stand-in): the episode is bought from the balance through
        // the chapter business call (227), whose answer goes to the observer as the plug-in's would.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                RechargeMsgResult result = new RechargeMsgResult(params);
                try {
                    // Only the first id in chapter_ids_json is bought, so for ["a","b"] the
                    // episode is "a". An empty array throws and is reported as 400.
                    String episodeId = new JSONArray(params.get("chapter_ids_json")).getString(0);
                    ChapterBusinessInfo bought = BookApi.getInstance(view.getContext()).getChapterBusiness(bookId, episodeId,
                            ChapterBusinessInfo.TYPE_BUY, null);
                    // 200 marks a successful buy and 400 a failure; these are the codes the
                    // observer's update receives.
                    result.what = bought.isSuccess() ? 200 : 400;
                    result.map.put("more_desc", bought.getMsg());
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    result.what = 400;
                }
                // The result is posted back to the main thread, where the observer's callbacks
                // cancel the dialog and finish the view.
                TaskRunner.runOnMain(() -> buyRechargeObserver.update(result));
            }
        });

        // Runs right away, without waiting for the buy result.
        BookHelper.onPay(view.getContext(), bookId);
    }

    public RechargeAction getAction() {
        return action;
    }

    @Override
    public void loginAndPay(final ComicPayOrderBeanInfo orderInfo, String payPoint, final boolean checkSend) {
        params.put("order_path", orderPath);
        // The action is passed as an ordinal, NONE unless the shared observer holds one.
        int action = RechargeAction.NONE.ordinal();
        if (observer != null && observer.action != null) {
            action = observer.action.ordinal();
        }
        Listener callback = new Listener() {

            @Override
            public void onFail(Map<String, String> result) {
            }

            @Override
            public void onSuccess(int requestCode, Map<String, String> result) {
                pay(orderInfo, checkSend);
            }
        };

        RechargeListPresenter.openRechargeListForOrder(
                view.getHostActivity(), callback, view.getContext().getClass().getSimpleName(), payPoint, action, params, userId,
                null, null, "");
        reportRechargeClick();
        onPayResultReport("1");
    }

    public final void setPreloadNum(ComicPayOrderBeanInfo orderInfo) {
        if (null != orderInfo) {
            PrefsStore.initInstance(view.getContext()).setComicPreloadNum(orderInfo.preloadNum);
        }
    }

    public final void recordOrderPage(ComicPayOrderBeanInfo.ComicOrderPageBean orderPageBean) {
        DeviceInfoUtils2.saveComicOrderInfo(orderPageBean);

    }

    @Override
    public void reportPayShow() {
        HashMap<String, String> params = new HashMap<>();
        // ext takes partFrom only when that value belongs to operateFrom's set: FROM_1 allows 1
        // and 3, FROM_2 allows 2, FROM_3 allows 4, 6 and 7, and FROM_4 allows 5. For example,
        // FROM_3 with partFrom "5" still reports "10".
        String ext = "10";//默认10
        if (TextUtils.equals(operateFrom, RechargeConstants.OPERATE_FROM_1)) {
            if (TextUtils.equals(partFrom, "1") || TextUtils.equals(partFrom, "3")) {
                ext = partFrom;
            }
        } else if (TextUtils.equals(operateFrom, RechargeConstants.OPERATE_FROM_2)) {
            if (TextUtils.equals(partFrom, "2")) {
                ext = partFrom;
            }
        } else if (TextUtils.equals(operateFrom, RechargeConstants.OPERATE_FROM_3)) {
            if (TextUtils.equals(partFrom, "4") || TextUtils.equals(partFrom, "6") || TextUtils.equals(partFrom, "7")) {
                ext = partFrom;
            }
        } else if (TextUtils.equals(operateFrom, RechargeConstants.OPERATE_FROM_4)) {
            if (TextUtils.equals(partFrom, "5")) {
                ext = partFrom;
            }
        }
        params.put("ext", ext);
        params.put("bid", bookId);
        params.put("order_path", orderPath);
        // ReportParamBuilder merges book fields into the map, and the userId from initUserId is
        // passed along with the page view.
        params = ReportParamBuilder.addBookParams(view.getHostActivity(), params, bookId);
        StatisticsManager.getInstance().logPageView(view.getHostActivity(), params, userId);
    }

    @Override
    public boolean isPayEnabled() {
        return payEnabled;
    }

    public void reportConfirmClick() {
        StatisticsHelper.logEventCount(view.getContext(), "own_sigle_order_page_order", "单章-确定", 1L);
    }

    public void reportRechargeClick() {
        StatisticsHelper.logEventCount(view.getContext(), "own_single_order_go_recharge", "单章-余额不足，去充值", 1L);
    }

    public void reportCancel() {
        StatisticsHelper.logEvent(view.getContext(), "own_single_order_page_cancle");
    }

    public Listener getListener() {
        return listener;
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public void onPayError(int actionCode, String msg) {
        RechargeMsgResult rechargeResult = new RechargeMsgResult(getParams());
        rechargeResult.what = 400;
        int code;
        if (getAction() == null) {
            code = RechargeAction.PAY_CHECK.actionCode();
        } else {
            code = getAction().actionCode();
        }
        rechargeResult.errType.setErrCode(code, actionCode);
        if (!TextUtils.isEmpty(msg)) {
            rechargeResult.map.put("more_desc", msg);
        }
        // The shared observer takes the error when present. Otherwise the listener gets the fail
        // map directly, and with neither, the error is only logged as a cancel.
        if (observer != null) {
            observer.onErr(rechargeResult, getListener());
        } else if (getListener() != null) {
            getListener().onFail(rechargeResult.map);
        }
        view.finish();
        reportCancel();
        onPayFinished();
    }

    @Override
    public void onDestroy() {
        // Clearing the shared observer means a later presenter's initParams and pay no longer pick
        // up this order's action and listener.
        observer = null;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void initUserId() {
        userId = StatisticsManager.createTrackId();
    }

    @Override
    public void initOrderPath() {
        // Keeps an existing path. Otherwise it joins the current analytics page name and the host
        // Activity's simple class name with an underscore.
        if (TextUtils.isEmpty(orderPath)) {
            orderPath = StatisticsManager.getInstance().getPageName() + "_" + view.getHostActivity().getClass().getSimpleName();
        }
    }

    public void onPayFinished() {
    }

    public final void onPayResultReport(String auto) {
    }

    public final void onPayStatusReport(String type) {
    }

    @Override
    public void initParams() {
        // The intent must carry a serializable HashMap under "params". If it is missing, params is
        // null and the next line throws.
        params = (HashMap<String, String>) intent.getSerializableExtra("params");
        operateFrom = params.get("operate_from");
        partFrom = params.get("part_from");
        String readAction = params.get("read_action");
        fromReader = TextUtils.equals(readAction, "4");
        // Without a shared observer, action and listener stay null, so onPayError falls back to
        // PAY_CHECK and skips the listener.
        if (observer != null) {
            action = observer.action;
            listener = observer.listener;
        }
    }

    public void saveBookPayRemind(final boolean checkSend) {

        // Runs on a background task. The BookInfo carries only the book id and payRemind, which is
        // 2 when auto-pay is checked and 1 otherwise.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BookInfo bookInfo = new BookInfo();
                bookInfo.bookid = bookId;
                bookInfo.payRemind = checkSend ? 2 : 1;
                BookDbHelper.updateBook(view.getContext(), bookInfo);
            }
        });
    }


}
