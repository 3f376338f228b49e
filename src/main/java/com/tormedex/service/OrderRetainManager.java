/*
 * Keeps one shared set of retain-offer state for the order, catalog and reader screens. It fetches
 * a RetainCheckBean on an io thread, stores it, and then does one of two things: on a
 * ReaderActivity it shows a RetainDialog for strategy1 or strategy2, and on other screens
 * bindRetainView ties a single strategy to an icon and a clickable title. Callers must attach an
 * activity, book id and source first. The first attach starts the fetch, and later attaches show
 * strategy1 at once if it is ready. A bus event followed by onActivityResume replays the back
 * action that fits the held activity, and then refetches.
 */
package com.tormedex.service;

import app.cloud.ErrorReporter;

import app.core.AppVersion;
import app.core.BookDbHelper;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.core.TimeUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter.PayOrderView;
import app.presenter.RechargeListPresenter;

import com.dz.ad.AdManagerImpl;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.bean.PublicBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.order.SingSingleOrderActivity;
import com.tormedex.recharge.order.SingleOrderActivity;
import com.dzrecharge.constant.RechargeAction;
import com.iss.bean.BaseBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

import org.json.JSONObject;

import app.analytics.RechargeConstants;
import app.analytics.StatisticsManager;

import app.dialog.RetainDialog;

import app.jsbridge.ActionRouter;

import app.reader.BookApi;

import app.config.AppState;

import app.widget.ToastUtils;

import reading.ReadRecordManager;

import app.http.TaskRunner;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements the dismiss listener so every dialog it shows clears its own reference when closed.
 */
public class OrderRetainManager implements DialogInterface.OnDismissListener {

    /**
     * Lazily created singleton; release() sets it back to null, so the next getInstance() builds a
     * fresh manager with initialized false.
     */
    public static OrderRetainManager instance          = null;

    public Activity                  activity;
    public RetainDialog              dialog;
    public RetainCheckBean           checkBean;
    /**
     * Set by bus request code 410020 and cleared only by resetAndOpenReader; while true, each
     * onActivityResume replays onBackPressed.
     */
    public boolean                   retainReturned    = false;
    /**
     * Checked together with retainReturned in onActivityResume and cleared with it in
     * resetAndOpenReader.
     */
    public boolean                   pendingReturn     = false;
    /**
     * Separates the first attachActivity, which starts a fetch, from later ones, which reuse the
     * stored bean.
     */
    public boolean                   initialized       = false;
    /**
     * Gate for strategy1. It is cleared when that dialog shows, so strategy1 appears once for each
     * setRetainEnabled(true).
     */
    public boolean                   retainEnabled     = false;
    /**
     * Blocks only canShowStrategy2; strategy1 and bindRetainView ignore it.
     */
    public boolean                   suppressed        = false;
    /**
     * Set by bindRetainView; onBackPressed needs it non-null and getRetainTitle dereferences it,
     * so a view must be bound before either runs.
     */
    public RetainStrategyInfo        currentStrategy;
    public String                    bookId;
    public String                    source;
    public String                    catalogId;

    /**
     * Registers on the event bus so onEventMainThread receives messages; release() undoes this.
     */
    public OrderRetainManager() {
        EventBusUtils.register(this);
    }

    /**
     * Returns the current manager, building a new one (which registers on the bus) only when none
     * exists or after release().
     */
    public static OrderRetainManager getInstance() {
        if (instance == null) {
            synchronized (OrderRetainManager.class) {
                instance = new OrderRetainManager();
            }
        }
        return instance;
    }

    public void stopAdLoader() {
    }

    /**
     * Drops the activity, bean and strategy and clears the singleton; the dialog field is left as
     * is.
     */
    public void release() {
        EventBusUtils.unregister(this);
        activity = null;
        checkBean = null;
        currentStrategy = null;
        instance = null;
    }

    /**
     * Turns off strategy1 so a later fetch result cannot show it on a detached screen.
     */
    public void detachActivity() {
        activity = null;
        retainEnabled = false;
    }

    /**
     * Needs three things at once: strategy1 is enabled, the stored strategy1 passes canShow, and
     * no dialog is currently showing, so dialogs never stack.
     */
    public boolean shouldShowStrategy1() {
        return retainEnabled && canShowStrategy1() && (dialog == null || !dialog.isShowing());
    }

    /**
     * Example: first call with bookId "b1" fetches, and the strategy1 dialog appears later from
     * onSuccess; a second call shows it at once if the bean is still stored and enabled.
     */
    public void attachActivity(Activity activity, String bookId, String source) {
        this.activity = activity;
        this.bookId = bookId;
        this.source = source;
        // The flag is set right after refreshRetain returns, even though the fetch it starts
        // finishes later on the main thread.
        if (!initialized) {
            refreshRetain();
            initialized = true;
        } else {
            if (shouldShowStrategy1()) {
                showStrategy1Dialog(getCheckBean(), bookId, source);
            }
        }
    }

    public void updatePrefs() {
        PrefsStore.getInstance().incrementOrderShowCount();
    }

    public void refreshPrefs() {
        PrefsStore.getInstance().setOrderRechargeShowCount();
    }

    /**
     * Shows only on a ReaderActivity and only when strategy1 exists; dialog type 1 is passed to
     * RetainDialog.
     */
    public final void showStrategy1Dialog(RetainCheckBean checkBean, String bookId, String source) {
        if (checkBean == null || checkBean.strategy1 == null) return;
        if (activity == null || !(activity instanceof ReaderActivity)) return;
        // Cleared before showing, so shouldShowStrategy1 fails until setRetainEnabled(true) even
        // after this dialog is dismissed.
        retainEnabled = false;
        dialog = new RetainDialog(activity, checkBean.strategy1, bookId, source, 1);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    public RetainCheckBean getCheckBean() {
        return checkBean;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the reference lets shouldShowStrategy1 pass again and makes onBackPressed treat
        // the reader as having no dialog.
        this.dialog = null;
    }

    /**
     * Event bus callback; any other request code is ignored.
     */
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getRequestCode() == 410020) {
            retainReturned = true;
        }
    }

    public void onActivityResume() {
        // Either flag replays the back handling each time the screen resumes, until
        // resetAndOpenReader clears both.
        if (retainReturned || pendingReturn) {
            onBackPressed();
        }
    }

    /**
     * Refetches whatever the value, so a new bean is loaded and onSuccess can show strategy1 if
     * enabled.
     */
    public void setRetainEnabled(boolean enabled) {
        this.retainEnabled = enabled;
        refreshRetain();
    }

    /**
     * Replaces the held activity but not bookId or source; the dialog uses the arguments given
     * here.
     */
    public void showStrategy2IfReady(Activity activity, String bookId, String source) {
        this.activity = activity;
        if (isReaderWithStrategy2()) {
            showStrategy2Dialog(getCheckBean(), bookId, source);
        }
    }

    /**
     * Acts on the held activity type. On either order screen, a sign strategy starts payment with
     * a back-source label, and a video strategy reloads the current order with the flag true. The
     * catalog screen saves the reading record and finishes. The reader only reacts when a retain
     * dialog is showing.
     */
    public final void onBackPressed() {
        if (activity == null || currentStrategy == null) return;
        if (activity instanceof SingSingleOrderActivity) {
            if (currentStrategy.isSign()) {
                ((SingSingleOrderActivity) activity).getPresenter().startPayment(2, "\u8ba2\u8d2dSYSTEM_BACK", false, false, false);
            } else if (currentStrategy.isVideo()) {
                PayOrderView presenter = ((SingSingleOrderActivity) activity).getPresenter();
                presenter.onOrderLoaded(presenter.getSingleOrder(), true);
            }
        } else if (activity instanceof SingleOrderActivity) {
            if (currentStrategy.isSign()) {
                ((SingleOrderActivity) activity).getPresenter().startPayment(2, "\u8ba2\u8d2dSYSTEM_BACK", false, false, false);
            } else if (currentStrategy.isVideo()) {
                PayOrderView presenter = ((SingleOrderActivity) activity).getPresenter();
                presenter.onOrderLoaded(presenter.getSingleOrder(), true);
            }
        } else if (activity instanceof ReaderCatelogActivity) {
            // The record uses the bookId and catalogId fields and is written on a background task,
            // so finish() does not wait for it.
            saveReadingRecord(activity);
            activity.finish();
        } else if (activity instanceof ReaderActivity) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                saveReadingRecord(activity);
            }
        }
        // Runs after every branch that passed the null checks; until the new response arrives,
        // getCheckBean returns null.
        refreshRetain();
    }

    /**
     * showType "1" logs the sign module, and any other value, including empty, logs video; the
     * second argument "1" marks a show, versus "2" for a click.
     */
    public final void reportRetainShow(String source, RetainStrategyInfo strategy) {
        String desc = getPageName(source);
        String moduleName = "1".equals(strategy.showType) ? "sign" : "video";
        String actionName = "1".equals(strategy.showType) ? "\u7b7e\u5230" : "\u89c6\u9891";
        StatisticsManager.getInstance().logEvent("ydq", "1", "order_retain", "\u8ba2\u8d2d\u633d\u7559", "0", source, desc, "0", moduleName, actionName, "0", "", TimeUtils.getCurrentTime());
    }

    /**
     * Source picks the icon set, showType "2" picks the video icon, and mixMax picks its
     * alternate. Any other source returns 0, which bindRetainView skips; a null source throws from
     * the string switch.
     */
    public final int getIconRes(String showType, String source, boolean mixMax) {
        switch (source) {
            case "order":
                return "2".equals(showType) ? (mixMax ? 2131232374 : 2131232371) : 2131232303;
            case "catalog":
                return "2".equals(showType) ? (mixMax ? 2131232373 : 2131232372) : 2131232304;
            case "dialog_reader_exit":
            case "dialog_recharge_back":
                return "2".equals(showType) ? (mixMax ? 2131232373 : 2131232370) : 2131232302;
        }
        return 0;
    }

    /**
     * showType is not used. bindRetainView calls this only when the max limit is reached, so there
     * only the mixMax colors apply, e.g. "catalog" gives #ffafb4ba.
     */
    public final int getTitleColor(String showType, String source, boolean mixMax) {
        switch (source) {
            case "order":
                return mixMax ? Color.parseColor("#ffafb4ba") : Color.parseColor("#ffffff");
            case "catalog":
                return mixMax ? Color.parseColor("#ffafb4ba") : Color.parseColor("#FFF55A21");
            case "dialog_reader_exit":
            case "dialog_recharge_back":
                return mixMax ? Color.parseColor("#FFFFF9EA") : Color.parseColor("#ffffff");
        }
        return Color.parseColor("#FFFFF9EA");
    }

    /**
     * Same fields as reportRetainShow except the second argument "2", which marks a click.
     */
    public final void reportRetainClick(String source, RetainStrategyInfo strategy) {
        String desc = getPageName(source);
        String moduleName = "1".equals(strategy.showType) ? "sign" : "video";
        String actionName = "1".equals(strategy.showType) ? "\u7b7e\u5230" : "\u89c6\u9891";
        StatisticsManager.getInstance().logEvent("ydq", "2", "order_retain", "\u8ba2\u8d2d\u633d\u7559", "0", source, desc, "0", moduleName, actionName, "0", "", TimeUtils.getCurrentTime());
    }

    /**
     * Maps the four known sources to page labels used in analytics; any other non-null source gets
     * the default label.
     */
    public final String getPageName(String source) {
        switch (source) {
            case "order":
                return "\u8ba2\u8d2d\u9875";
            case "catalog":
                return "\u76ee\u5f55";
            case "dialog_reader_exit":
                return "\u9605\u8bfb\u5668\u9000\u51fa";
            case "dialog_recharge_back":
                return "\u5145\u503c\u8fd4\u56de";
        }
        return "\u8ba2\u8d2d\u633d\u7559";
    }

    /**
     * Clears both return flags so the next resume does not replay the back action, then routes to
     * the sign page through ActionRouter.
     */
    public final void resetAndOpenReader(Context context) {
        retainReturned = false;
        pendingReturn = false;
        ActionRouter.getInstance().openSign("ydq", "\u9605\u8bfb\u5668", "fromOrderRetain", context);
    }

    /**
     * The source argument is not read; dismissing first fires onDismiss, which clears the dialog
     * reference before release().
     */
    public void dismissAndRelease(String source) {
        if (dialog != null) {
            dialog.dismiss();
        }
        release();
    }

    /**
     * Logs the recharge click from the reader-exit dialog, then opens the recharge list tied to
     * the held activity.
     */
    public void startRecharge() {
        StatisticsManager.getInstance().logEvent("ydq", "2", "order_retain", "\u8ba2\u8d2d\u633d\u7559", "dialog_reader_exit", "dialog", "\u5f39\u7a97", "0", "recharge", "\u5145\u503c", "0", "", TimeUtils.getCurrentTime());
        Listener listener = new Listener() {

            @Override
            public void onSuccess(int i, Map map) {
                // Both outcomes forward a non-null result map to ErrorReporter with the same
                // label; a null map is skipped.
                if (map != null)
                    ErrorReporter.report(activity, null, map, 1, "\u8ba2\u8d2d\u633d\u7559\u5f39\u7a97");
            }

            @Override
            public void onFail(Map map) {
                if (map != null)
                    ErrorReporter.report(activity, null, map, 1, "\u8ba2\u8d2d\u633d\u7559\u5f39\u7a97");
            }
        };
        RechargeListPresenter.openRechargeListForOrder(activity, listener, RechargeConstants.ORDER_RETAIN, "\u8ba2\u8d2d\u633d\u7559\u5f39\u7a97", RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");
    }


    /**
     * The two dialog sources use the popup title, and every other source uses showTitle;
     * currentStrategy must already be set.
     */
    public final String getRetainTitle(String source) {
        switch (source) {
            case "dialog_reader_exit":
                return currentStrategy.showPopupWindowTitle;
            case "dialog_recharge_back":
                return currentStrategy.showPopupWindowTitle;
        }
        return currentStrategy.showTitle;
    }

    /**
     * Clears first, so checks made while the request is in flight see no bean rather than the old
     * one.
     */
    public void refreshRetain() {
        clearCheckBean();
        loadRetainCheck();
    }

    public void bindRetainView(final Activity activity, ImageView imageView, TextView titleTv, final String bookId, final String catalogId, final RetainStrategyInfo strategy, final String source) {
        // A finishing screen clears the held activity only if it is the same one, so another
        // screen's reference survives.
        if (activity.isFinishing()) {
            if (this.activity == activity) {
                this.activity = null;
            }
            return;
        }
        if (strategy == null) return;
        this.activity = activity;
        // Storing the strategy and catalog here is what lets onBackPressed, getRetainTitle and
        // saveReadingRecord work later.
        this.currentStrategy = strategy;
        this.catalogId = catalogId;
        reportRetainShow(source, strategy);
        if (imageView != null) {
            int iconRes = getIconRes(strategy.showType, source, strategy.isMaxLimit());
            // A result of 0 from an unknown source leaves the image unchanged.
            if (iconRes > 0) imageView.setImageResource(iconRes);
        }
        // The color changes only once the limit is reached; otherwise the title keeps its layout
        // color.
        if (titleTv != null && strategy.isMaxLimit()) {
            titleTv.setTextColor(getTitleColor(strategy.showType, source, strategy.isMaxLimit()));
        }
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                reportRetainClick(source, strategy);
                // Sign strategies open the sign page. Video strategies show a toast once the limit
                // is reached, or else run the network check when ad data exists.
                if ("1".equals(strategy.showType)) {
                    resetAndOpenReader(activity);
                } else if ("2".equals(strategy.showType)) {
                    if (strategy.isMaxLimit()) {
                        ToastUtils.showShortRes(2131756279);
                    } else if (strategy.adVideo != null) {
                        String actId = strategy.adVideo.actId;
                        String codeId = strategy.adVideo.adCodeId;
                        showNetworkError(activity, actId, codeId, bookId, catalogId);
                    }
                }
                // The analytics hook runs after the click is handled, for every branch.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        // The click listener goes only on the title view, not on the icon.
        if (titleTv != null) {
            titleTv.setText(getRetainTitle(source));
            titleTv.setOnClickListener(listener);
        }
    }

    public boolean isReaderWithStrategy2() {
        RetainCheckBean checkBean = getCheckBean();
        // Needs a stored strategy2 that passes canShow and a held ReaderActivity; suppression is
        // not checked here.
        return checkBean != null && checkBean.strategy2 != null && checkBean.strategy2.canShow() && activity != null && activity instanceof ReaderActivity;
    }

    /**
     * Checks connectivity and shows a short toast only when no network is available.
     */
    public final void showNetworkError(Activity activity, String actId, String codeId, String bookId, String catalogId) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showShortGravity("\u7f51\u7edc\u90e8\u7ed9\u529b\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        }
    }

    /**
     * Reads strategy1 and strategy2 from the "pri" object. A missing "pri" or key leaves that
     * field null, which every show check treats as nothing to show.
     */
    public static class RetainCheckBean extends PublicBean<RetainCheckBean> {
        public RetainStrategyInfo strategy1;
        public RetainStrategyInfo strategy2;

        @Override
        public RetainCheckBean parseJSON(JSONObject jsonObject) {
            super.parseJSON(jsonObject);
            if (jsonObject != null) {
                JSONObject priObj = jsonObject.optJSONObject("pri");
                JSONObject o1 = priObj != null ? priObj.optJSONObject("strategy1") : null;
                if (o1 != null) strategy1 = new RetainStrategyInfo().parseJSON(o1);
                JSONObject o2 = priObj != null ? priObj.optJSONObject("strategy2") : null;
                if (o2 != null) strategy2 = new RetainStrategyInfo().parseJSON(o2);
            }
            return this;
        }
    }

    /**
     * showType "1" means sign and "2" means video; maxLimit "1" means the limit is reached.
     */
    public static class RetainStrategyInfo extends BaseBean<RetainStrategyInfo> {
        public String maxLimit;
        public String strategy;
        public String showType;
        public String showTitle;
        public AdVideoInfo adVideo;
        public String showPopupWindowTitle;

        public boolean isSign() {
            return "1".equals(showType);
        }

        public boolean isVideo() {
            return "2".equals(showType);
        }

        @Override
        public RetainStrategyInfo parseJSON(JSONObject jsonObject) {
            // optString returns an empty string for missing keys, so missing fields become ""
            // rather than null, and canShow rejects them.
            if (jsonObject != null) {
                strategy = jsonObject.optString("strategy");
                showType = jsonObject.optString("showType");
                showTitle = jsonObject.optString("showTitle");
                showPopupWindowTitle = jsonObject.optString("showPopupWindowTitle");
                maxLimit = jsonObject.optString("maxLimit");
                JSONObject adObj = jsonObject.optJSONObject("adVideo");
                if (adObj != null) this.adVideo = new AdVideoInfo().parseJSON(adObj);
            }
            return this;
        }

        /**
         * Example: strategy "a", showType "2", showTitle "" gives false, because all three must be
         * non-empty.
         */
        public boolean canShow() {
            return !TextUtils.isEmpty(strategy) && !TextUtils.isEmpty(showType) && !TextUtils.isEmpty(showTitle);
        }

        /**
         * Only the exact string "1" counts; "", "0" or "true" give false.
         */
        public boolean isMaxLimit() {
            return TextUtils.equals("1", maxLimit);
        }

        @Override
        public JSONObject toJSON() {
            return null;
        }

        @Override
        public ContentValues beanToValues() {
            return null;
        }

        @Override
        public RetainStrategyInfo cursorToBean(Cursor cursor) {
            return null;
        }
    }

    /**
     * Holds the adVideo object; bindRetainView reads its private actId and adCodeId directly,
     * which Java allows inside the same outer class.
     */
    public static class AdVideoInfo extends BaseBean<AdVideoInfo> {
        private String adCodeId;
        private String adid;
        private String appid;
        private String position;
        private String descr;
        private String pname;
        private String actId;

        @Override
        public AdVideoInfo parseJSON(JSONObject jsonObject) {
            if (jsonObject != null) {
                actId = jsonObject.optString("actId");
                adCodeId = jsonObject.optString("adCodeId");
                appid = jsonObject.optString("appid");
                adid = jsonObject.optString("adid");
                position = jsonObject.optString("position");
                descr = jsonObject.optString("descr");
                pname = jsonObject.optString("pname");
            }
            return this;
        }

        @Override
        public JSONObject toJSON() {
            return null;
        }

        @Override
        public ContentValues beanToValues() {
            return null;
        }

        @Override
        public AdVideoInfo cursorToBean(Cursor cursor) {
            return null;
        }
    }

    public void suppress() {
        this.suppressed = true;
    }

    public void unsuppress() {
        this.suppressed = false;
    }

    public boolean canShowStrategy1() {
        RetainCheckBean checkBean = getCheckBean();
        return checkBean != null && checkBean.strategy1 != null && checkBean.strategy1.canShow();
    }

    /**
     * Adds the suppress() flag on top of the reader and strategy2 checks.
     */
    public boolean canShowStrategy2() {
        return isReaderWithStrategy2() && !suppressed;
    }

    /**
     * Drops only order-screen activities, so a held reader or catalog screen stays attached.
     */
    public void clearOrderActivity() {
        if (activity != null && (activity instanceof SingleOrderActivity || activity instanceof SingSingleOrderActivity)) {
            activity = null;
        }
    }

    /**
     * Unlike strategy1, this leaves retainEnabled unchanged and passes dialog type 2.
     */
    public final void showStrategy2Dialog(RetainCheckBean checkBean, String bookId, String source) {
        if (checkBean == null || checkBean.strategy2 == null) return;
        if (activity == null || !(activity instanceof ReaderActivity)) return;
        dialog = new RetainDialog(activity, checkBean.strategy2, bookId, source, 2);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    public void saveReadingRecord(Activity activity) {
        // Needs the bookId from attachActivity and the catalogId from bindRetainView; without
        // either, nothing is saved.
        if (activity == null || TextUtils.isEmpty(bookId) || TextUtils.isEmpty(catalogId)) return;
        TaskRunner.execute(new Runnable() {

            @Override
            public void run() {
                // The lookups run on the TaskRunner thread; a null BookInfo is still passed on,
                // but a missing catalog skips the save.
                BookInfo mBookInfo = BookDbHelper.findBookInfo(activity, bookId);
                CatelogInfo mCatalogInfo = BookDbHelper.findCatalog(activity, bookId, catalogId);
                if (mCatalogInfo != null)
                    ReadRecordManager.getInstance().saveRecord(activity, mBookInfo, mCatalogInfo);
            }
        });
    }

    /**
     * Returns the id of the next cacheable chapter after the given one, or "" when either lookup
     * finds nothing.
     */
    public String getStartChapterId(String bookId, String catalogId) {
        String startChapterId = "";
        CatelogInfo catelogInfo = BookDbHelper.findCatalog(AppState.getContext(), bookId, catalogId);
        if (catelogInfo != null) {
            CatelogInfo catelogInfo2 = BookDbHelper.findNextCacheableCatalog(AppState.getContext(), catelogInfo);
            if (catelogInfo2 != null) {
                startChapterId = catelogInfo2.catelogid;
                ALog.debug("startChapterId", startChapterId);
            }
        }
        return startChapterId;
    }

    public final void clearCheckBean() {
        this.checkBean = null;
    }

    @SuppressLint("CheckResult")
    public final void loadRetainCheck() {
        // Skips the request in testing mode and for local books, leaving checkBean null after
        // refreshRetain.
        if (AppState.testing) return;
        BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), bookId);
        if (bookInfo != null && bookInfo.isLocalBook()) return;
        final int appVersion = AppVersion.getVersionCode(AppState.getContext());
        final String channelCode = PrefsStore.initInstance(AppState.getContext()).getAppChannel();
        // Sends 1 when the ad manager has finished init and 2 otherwise.
        final int adInit = AdManagerImpl.getInstance().hasInit() ? 1 : 2;
        Single.create(new SingleOnSubscribe<RetainCheckBean>() {

            @Override
            public void subscribe(SingleEmitter<RetainCheckBean> emitter) {
                try {
                    // The bookId field is read when the io task runs, so an attach in between
                    // changes which book is queried.
                    RetainCheckBean checkBean = BookApi.getDefault().getRetainCheck(String.valueOf(appVersion), String.valueOf(channelCode), String.valueOf(adInit), OrderRetainManager.this.bookId);
                    emitter.onSuccess(checkBean);
                } catch (Exception e) {
                    // tryOnError reports the failure only if the observer can still receive it.
                    emitter.tryOnError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<RetainCheckBean>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(RetainCheckBean checkBean) {
                // An unsuccessful or null response, like an error, leaves checkBean null because
                // refreshRetain cleared it.
                if (checkBean != null && checkBean.isSuccess()) {
                    setCheckBean(OrderRetainManager.this, checkBean);
                    // Posted after storing the bean, so receivers of code 410021 can read it
                    // through getCheckBean.
                    EventBusUtils.sendMessage(410021);
                    // Rechecked on the main thread, since the enable flag or the dialog may have
                    // changed while the request ran.
                    if (shouldShowStrategy1()) {
                        RetainCheckBean checkBean2 = OrderRetainManager.this.getCheckBean();
                        showRetainDialog(OrderRetainManager.this, checkBean2, bookId, source);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    /**
     * Stores the bean on the given manager and returns it unchanged.
     */
    public static RetainCheckBean setCheckBean(OrderRetainManager res, RetainCheckBean bean) {
        res.checkBean = bean;
        return bean;
    }

    /**
     * Delegates to showStrategy1Dialog, which applies its own reader and null checks.
     */
    public static void showRetainDialog(OrderRetainManager res, RetainCheckBean checkBean, String bookId, String source) {
        res.showStrategy1Dialog(checkBean, bookId, source);
    }

}
