/*
 * Asks the server for a replacement channel code and a default book, either on a polling schedule
 * or on demand, and applies what comes back. checkAndRequestResetChannel checks stored flags and
 * install age, records the first request time, and starts an RxJava interval that calls
 * requestServer(1). requestHotChannel calls requestServer(2) directly. requestServer runs on
 * TaskRunner: a non-empty channel code is saved and sets the reset flag that later gates stop on,
 * and a returned book is loaded, tagged with report JSON, and then either shown in a dialog or
 * saved for later.
 */
package app.cloud;

import app.core.BookDbHelper;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.core.ReportHelper;
import app.clip.ClipReporter;
import app.config.AppState;
import app.reader.BookApi;
import loader.AppContext2;
import app.http.TaskRunner;
import com.dz.lib.utils.ActivityStack;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.OcpcBookDialog;
import com.tormedex.bean.ResetChannelBean;
import com.tormedex.database.bean.BookInfo;
import com.google.gson.Gson;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 重置渠道号
 */
public class ResetChannelManager {
    private static final String TAG = "ResetChannelManager";
    /**
     * volatile lets the double-checked lock in getInstance() publish a fully built instance to
     * other threads.
     */
    private static volatile ResetChannelManager resetChannelManager;
    /**
     * Set in onSubscribe and never cleared back to null here. Once polling has started, later
     * checkAndRequestResetChannel calls return early, even after polling ends.
     */
    private Disposable disposable;

    public static ResetChannelManager getInstance() {
        if (resetChannelManager == null) {
            synchronized (ResetChannelManager.class) {
                if (resetChannelManager == null) {
                    resetChannelManager = new ResetChannelManager();
                }
            }
        }
        return resetChannelManager;
    }

    /**
     * 首次请求时记录请求重置渠道的时间
     */
    private void recordFirstInstallTime() {
        // The time is stored only while the key reads 0, the default for an absent key, so later
        // calls keep the first time.
        long systemCurrentTime = System.currentTimeMillis();
        PrefsStore spfUtils = PrefsStore.getInstance();
        boolean isFirst = spfUtils.getLong(PrefsStore.firstRequestResetChannelTimeKey, 0) == 0;
        if (isFirst) {
            spfUtils.putLong(PrefsStore.firstRequestResetChannelTimeKey, systemCurrentTime);
        }
    }

    /**
     * 请求换量热点
     */
    public void requestHotChannel() {
        getInstance().requestServer(2);
    }

    /**
     * 重置渠道号
     *
     * @param type 1 定时重试的请求
     *             2 热点请求
     */
    private void requestServer(final int type) {
        ALog.debug(TAG, "requestServer type=" + type);
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BookApi bookApi = BookApi.getInstance(AppState.getContext());
                    // A null or unsuccessful response ends the task with no changes.
                    ResetChannelBean resetChannelBean = bookApi.getResetChannel(type);
                    if (resetChannelBean == null || !resetChannelBean.isSuccess()) {
                        return;
                    }
                    String ocpcCode = resetChannelBean.ocpcChannelCode;
                    String bookId = "";
                    String chapterId = "";
                    ResetChannelBean.Book book = resetChannelBean.book;
                    if (book != null) {
                        bookId = book.bookId;
                        chapterId = book.chapterId;
                    }
                    if (!TextUtils.isEmpty(ocpcCode) || !TextUtils.isEmpty(bookId)) {
                        // Any type other than 2 is reported as "retry".
                        String keyType = type == 2 ? "hot" : "retry";
                        ClipReporter.startOcpc(keyType, bookId, chapterId, ocpcCode);
                    }
                    // The before and after reports wrap the channel save. The flag written last is
                    // the one checkAndRequestResetChannel reads to skip any later reset.
                    if (!TextUtils.isEmpty(resetChannelBean.ocpcChannelCode)) {
                        String apkType = "ocpc";
                        ClipReporter.reportReplaceBefore(apkType);
                        String channelCode = resetChannelBean.ocpcChannelCode;
                        DeviceInfoUtils2.saveChannel(AppState.getContext(), channelCode);
                        ClipReporter.reportReplace(apkType);
                        PrefsStore.getInstance().putBoolean(PrefsStore.ocpcResetChannelKey, true);
                    }
                    // reportInitBook runs first, so the book is loaded and tagged before it is
                    // shown or saved.
                    if (resetChannelBean.book != null) {
                        reportInitBook(resetChannelBean.book);
                        dispatchBook(resetChannelBean.book);
                    }
                } catch (Exception e) {
                    // Failures are only logged here; polling may call again on its next tick.
                    ALog.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 默认书籍的操作
     *
     * @param book 默认书籍
     */
    private void dispatchBook(ResetChannelBean.Book book) {
        // The dialog opens at once only when the top activity is Main2Activity showing its shelf.
        // Otherwise the book is kept as JSON in PrefsStore and a report is sent.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        boolean isMainShelf;
        if (activity instanceof Main2Activity) {
            isMainShelf = ((Main2Activity) activity).isCurrentShelf();
        } else {
            isMainShelf = false;
        }
        if (isMainShelf) {
            OcpcBookDialog.launch(AppState.getContext(), book);
        } else {
            Gson gson = new Gson();
            String bookJson = gson.toJson(book);
            PrefsStore.getInstance().saveOcpcBookJson(bookJson);
            ClipReporter.reportShowDialogAfter("ocpc");
        }
    }

    /**
     * 上报默认书籍
     *
     * @param book 上报默認書籍
     */
    private void reportInitBook(ResetChannelBean.Book book) {
        JSONObject logExtObject = ReportHelper.buildJson(
                "qc_init_book", "qc_init_book", "渠道内置书"
                , "0", "zone_init_book", "OCPC内置书"
                , "init_book_precision_des", book.bookId, book.bookName
                , "0", "5");
        String from = logExtObject.toString();
        Context context = AppState.getContext();
        AppContext2 operate = AppContext2.getInstance();
        boolean isSendRequest = true;
        // from, the report JSON built above, is kept on the stored book; isSendRequest (put it on the shelf) is
        // always true here.
        operate.loadBook(context, book.bookId, book.chapterId, isSendRequest);
        // The lookup happens after loadBook; if loadBook stored nothing, readerFrom is left unset.
        BookInfo stored = BookDbHelper.findBookInfo(context, book.bookId);
        if (stored != null) {
            stored.readerFrom = from;
            BookDbHelper.updateBook(context, stored);
        }
    }

    public void checkAndRequestResetChannel() {
        ALog.debug(TAG, "requestResetChannel");
        PrefsStore spfUtils = PrefsStore.getInstance();
        // The checks run in order: store attribution success, an install count above 1 with 30
        // minutes (1,800,000 ms) passed since install, an earlier reset, and polling already
        // started. Each one returns without requesting. With an install count of 0 or 1, the age
        // check is skipped.
        if (spfUtils.isHwAttributionSuccess()) {
            ALog.debug(TAG, "华为商店归因成功 返回");
            return;
        }
        PrefsStore prefsStore = PrefsStore.getInstance();
        int installTimeInt = prefsStore.getInt("dz.install.times");
        if (installTimeInt > 1) {
            long installTimeLong = PrefsStore.getInstance().getInstallTimeMillis();
            long currentTime = System.currentTimeMillis();
            long diffTime = currentTime - installTimeLong;
            long maxInstallTime = 30 * 60 * 1000;
            if (diffTime >= maxInstallTime) {
                ALog.debug(TAG, "安装大于30分钟 返回");
                return;
            }
        }
        // 当重置过的，不再次重置
        if (spfUtils.getFlag(PrefsStore.ocpcResetChannelKey)) {
            ALog.debug(TAG, "已经重置过渠道 返回");
            return;
        }
        if (disposable != null) {
            return;
        }

        // Runs only after every check passes, and keeps an existing first time.
        recordFirstInstallTime();

        // The first tick comes after 3 minutes and then one every 3 minutes. take(10) caps polling
        // at ten ticks, at 3, 6, ..., 30 minutes.
        Observable.interval(3L, 3L, TimeUnit.MINUTES)
                .take(10L)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long s) {
                        PrefsStore hPrefsStore = PrefsStore.getInstance();
                        // A false shouldResetChannel disposes the subscription and stops polling.
                        // Store attribution success only skips the current tick.
                        boolean isNeedFlag = hPrefsStore.shouldResetChannel();
                        if (isNeedFlag) {
                            boolean hwFlag = PrefsStore.getInstance().isHwAttributionSuccess();
                            if (hwFlag) {
                                return;
                            }
                            requestServer(1);
                        } else {
                            ALog.debug(TAG, "安装大于30分钟 或已经重置过渠道号");
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Completion after the tenth tick and any error both dispose the
                        // subscription, and disposable stays non-null.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

}
