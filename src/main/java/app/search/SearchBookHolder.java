/*
 * Binds one search-result book row and turns taps on it into either opening the reader or the book
 * detail page, with analytics logged along the way. bindBook stores the book and logs a report
 * with type "1". The click listener, set once in the constructor, reads whatever book is bound at
 * tap time and logs type "2" after navigating. When the holder was bound with fromReader set,
 * openReadingPage loads the book on an IO thread, then finds its catalog entry and opens the
 * reader on the main thread, with a progress dialog shown for the whole load.
 */
package app.search;

import app.config.AppState;
import app.core.BookDbHelper;
import app.core.NetworkUtils;
import app.core.TimeUtils;
import app.analytics.StatisticsManager;
import app.presenter.SearchPresenter;
import loader.LoadResult;
import loader.AppContext2;
import app.widget.ToastUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.view.CommenSingleBookView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

/**
 * Rows are reused by RecyclerView, so bookInfo and fromReader change on each bindBook while the
 * listener stays the same.
 */
public class SearchBookHolder extends RecyclerView.ViewHolder {
    public Context context;
    public SimpleBookInfo bookInfo;
    public boolean fromReader;

    public CommenSingleBookView bookView;
    public SearchPresenter searchPresenter;

    /**
     * The cast requires the row view to be a CommenSingleBookView. Binding the click here means
     * each holder gets exactly one listener.
     */
    public SearchBookHolder(View view, SearchPresenter presenter) {
        super(view);
        context = view.getContext();
        bookView = (CommenSingleBookView) view;
        searchPresenter = presenter;
        bindClick();
    }

    /**
     * Does nothing until a book is bound. The event and page identifiers switch between two fixed
     * sets depending on whether the presenter says the no-result page is showing. Any sensor map
     * (or null) from buildSensorMap is attached.
     */
    public final void reportEvent(String noClickType) {
        if (bookInfo == null)
            return;
        String eventId;
        String pageName;
        String pageId;
        if (searchPresenter.isSearchNoResultPage()) {
            eventId = "sswujgym";
            pageName = "搜索无结果页";
            pageId = "zzsj";
        } else {
            eventId = "ssjgym";
            pageName = "搜索结果页面";
            pageId = "mzpp";
        }
        StatisticsManager.getInstance().logEvent(eventId,
                noClickType,
                eventId,
                pageName,
                "0",
                pageId,
                AppState.mode,
                "0",
                bookInfo.getBookId(),
                bookInfo.getBookName(),
                "0",
                "3",
                TimeUtils.getCurrentTime(),
                buildSensorMap());
    }

    public final void bindClick() {
        bookView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The auto-track helper is still called on this early return, so every tap is
                // tracked, even before binding.
                if (bookInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // An empty or null book id skips both navigation and the "2" report, but the tap
                // is still tracked below.
                if (!TextUtils.isEmpty(bookInfo.getBookId())) {
                    if (fromReader) {
                        // This cast throws if the view's context is not an IssActivity, so
                        // reader-mode rows must live in such an activity.
                        openReadingPage((IssActivity) context, bookInfo.getBookId());
                    } else {
                        BookDetailActivity.launch(context, bookInfo.getBookId(), bookInfo.getBookAlia(), "");
                    }
                    reportEvent("2");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns null rather than an empty map when the book or its sensor_info is missing. Otherwise
     * it copies the three fields, which may themselves be null.
     */
    public final HashMap<String, String> buildSensorMap() {
        if (bookInfo == null || bookInfo.sensor_info == null) {
            return null;
        }
        SensorInfo sensorInfo = bookInfo.sensor_info;
        HashMap<String, String> map = new HashMap<>();
        map.put("logId", sensorInfo.logId);
        map.put("expId", sensorInfo.expId);
        map.put("strategyId", sensorInfo.strategyId);
        return map;
    }

    public void bindBook(SimpleBookInfo simpleBookInfo, int position, boolean fromReader) {
        bookInfo = simpleBookInfo;
        this.fromReader = fromReader;
        bookView.setSearchPresenter(searchPresenter);
        // The view gets the presenter before the book, so the presenter is set during the view's
        // own bind.
        bookView.bindBook(simpleBookInfo, false);
        // Fires on every bind, so scrolling a row back into view logs it again.
        reportEvent("1");
    }

    public final void openReadingPage(final IssActivity activity, final String bookId) {
        // With no network it shows a toast and returns before the dialog appears, so no dismiss is
        // needed.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showShortRes(R.string.not_net);
            return;
        }
        activity.showDialog();
        Observable.create(new ObservableOnSubscribe<LoadResult>() {

            @Override
            public void subscribe(ObservableEmitter<LoadResult> emitter) {
                try {
                    // A thrown exception goes to onError; a null result reaches onNext and is
                    // handled there as a failure.
                    LoadResult loadResult = AppContext2.getInstance().loadBook(activity, bookId, true);
                    emitter.onNext(loadResult);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoadResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LoadResult value) {
                if (value != null && value.isSuccess() && value.catelogInfo != null) {
                    CatelogInfo catelogInfo = value.catelogInfo;
                    // The loaded result only names a book and chapter; the full catalog row,
                    // including currentPos, is re-read from the database to resume reading at the
                    // saved position.
                    CatelogInfo itemCatelog = BookDbHelper.findCatalog(activity, catelogInfo.bookid, catelogInfo.catelogid);
                    if (itemCatelog != null) {
                        ReaderUtils.intoReader(activity, itemCatelog, itemCatelog.currentPos);
                    } else {
                        ToastUtils.showShortRes(R.string.book_load_failed);
                    }
                } else {
                    ToastUtils.showShortRes(R.string.book_load_failed);
                }
                // The dialog is closed after every onNext outcome, and onError closes it too, so
                // each finished load dismisses it once.
                activity.dissMissDialog();
            }

            @Override
            public void onError(Throwable e) {
                activity.dissMissDialog();
                ToastUtils.showShortRes(R.string.book_load_failed);
            }


            @Override
            public void onComplete() {
            }
        });
    }
}
