/*
 * Fetches the equity awards granted for a paid order and applies them. onIntentReceived takes the
 * order ID from the intent, and loadAwardInfo requests the award info on an IO thread. A
 * successful result updates the view, adds any award books to the local store through
 * grantAwardBooks and parseRightBooks, and posts a delayed recharge event. The request
 * subscription is kept by name in a DisposableManager.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.EquityAwardItemInfo;
import com.tormedex.bean.PackBook;
import com.tormedex.bean.PaySuccessEquityAwardInfo;
import com.tormedex.event.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import app.cloud.BookPurchaseHelper;
import app.comic.select.EquityAwardView;
import app.reader.BookApi;
import rx.DisposableManager;
import app.http.TaskRunner;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 支付成功后权益奖励的获取Helper
 */
public class EquityAwardHelper {

    public DisposableManager disposables = new DisposableManager();

    public EquityAwardView view;

    public EquityAwardHelper(EquityAwardView equityAwardActivity) {
        this.view = equityAwardActivity;
    }

    /**
     * A null intent stops here, but a missing orderId extra still reaches loadAwardInfo as null.
     */
    public void onIntentReceived(Intent intent) {
        if (intent == null) {
            return;
        }
        String orderId = intent.getStringExtra("orderId");
        loadAwardInfo(orderId);
    }

    /**
     * 请求订单的权益奖励数据
     */
    public final void loadAwardInfo(final String orderId) {

        Observable<PaySuccessEquityAwardInfo> observable = Observable.create(new ObservableOnSubscribe<PaySuccessEquityAwardInfo>() {

            @Override
            public void subscribe(ObservableEmitter<PaySuccessEquityAwardInfo> emitter) {
                PaySuccessEquityAwardInfo paySuccessEquityAwardInfo = null;
                try {
                    paySuccessEquityAwardInfo = BookApi.getInstance(view.getContext()).getPaySuccessEquity(orderId);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // API exceptions are logged and leave the result null. RxJava 2 turns the null
                // emission into an error, and onError is empty, so a failed request changes
                // nothing on screen.
                emitter.onNext(paySuccessEquityAwardInfo);
                emitter.onComplete();
            }
        });
        DisposableObserver<PaySuccessEquityAwardInfo> resultObserver = new DisposableObserver<PaySuccessEquityAwardInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(PaySuccessEquityAwardInfo paySuccessEquityAwardInfo) {
                // Only a successful response updates the view. The book grant is skipped when the
                // list is empty, but the recharge event is posted in both cases.
                if (paySuccessEquityAwardInfo != null && paySuccessEquityAwardInfo.isSuccess()) {
                    view.upDataInfo(paySuccessEquityAwardInfo);

                    ArrayList<EquityAwardItemInfo> awardLists = paySuccessEquityAwardInfo.list;
                    if (awardLists != null && awardLists.size() > 0) {
                        grantAwardBooks(paySuccessEquityAwardInfo.list);
                    }
                    postRechargeEvent();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        // subscribeOn applies to the source wherever it sits in the chain, so the request runs on
        // IO and the callbacks arrive on the main thread.
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(resultObserver);
        disposables.addDisposable("loadDataByNet", resultObserver);

    }

    /**
     * Sends message code 81111125 to the RechargeListActivity target 1.5 s later, through
     * TaskRunner.
     */
    public final void postRechargeEvent() {
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusUtils.sendMessage(81111125, "RechargeListActivity", null);
            }
        }, 1500L);
    }

    /**
     * Parses each item's book list through TaskRunner.execute, skipping null items and empty
     * lists; items of type 7 get their books' prices cleared.
     */
    public final void grantAwardBooks(final List<EquityAwardItemInfo> list) {
        if (list == null || list.size() <= 0) return;
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                for (EquityAwardItemInfo itemInfo : list) {
                    if (itemInfo == null) continue;
                    if (!TextUtils.isEmpty(itemInfo.bookList)) {
                        parseRightBooks(itemInfo.bookList, 7 == itemInfo.type);
                    }
                }
            }
        });

    }

    /**
     * With clearPrice set, every parsed book gets market status 14. The books are then added with
     * fixed user_rights source fields, not a real originating book or chapter.
     */
    public final void parseRightBooks(String bookList, boolean clearPrice) {
        if (TextUtils.isEmpty(bookList)) return;
        PackBook packBookInfo = new PackBook().parseJSON(bookList);

        if (clearPrice && packBookInfo.books != null) {
            for (PackBook.PackBookInfo packBook : packBookInfo.books) {
                packBook.book.marketStatus = 14;
            }
        }
        // 通用的"用户权益赠送"
        String bookType = "user_rights";
        String bookId = "user_rights";
        String bookName = "用户权益赠送";
        String searchScr = "0";
        String chapterId = "user_rights";
        String chapterName = "用户权益赠送";
        String chapterIndex = "0";
        BookPurchaseHelper.addPackBooks(packBookInfo, bookType, bookId, bookName, searchScr, chapterId, chapterName, chapterIndex);
    }
}
