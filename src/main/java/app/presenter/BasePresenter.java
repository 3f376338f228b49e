package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.recharge.order.ComicOrderPageActivity;
import com.tormedex.recharge.order.SingleOrderActivity;

import java.util.List;

import app.cloud.ChapterRequest;
import app.comic.select.BookDetailView;
import app.comic.select.ReaderBaseView;
import app.reader.BookApi;
import app.widget.ToastUtils;
import loader.AppContext2;
import loader.LoadResult;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The book detail page's loads: the detail, adding to the shelf, reading from the last or a chosen
 * chapter and caching the chapters for offline reading, each run through the book loader, and the
 * observer that opens the reader when a chapter is ready.
 */
public class BasePresenter {

    public ReaderBaseView baseView;

    public BasePresenter(ReaderBaseView view) {
        this.baseView = view;
    }

    public Observable<BookInfoResBeanInfo> getBookDetailObservable(final Context context, final String bookId) {
        return Observable.create(new ObservableOnSubscribe<BookInfoResBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookInfoResBeanInfo> emitter) throws Exception {
                emitter.onNext(BookApi.getInstance(context).getBookDetail(bookId, 1, null));
                emitter.onComplete();
            }
        });
    }

    /** Stores the book with its first chapter and puts it on the shelf; emits the stored book, or null. */
    public Observable<BookInfo> getAddToShelfObservable(final Context context, final BookDetailInfoResBean detail,
                                                    BookInfoResBeanInfo.BookInfoResBean bookInfo) {
        return Observable.create(new ObservableOnSubscribe<BookInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookInfo> emitter) throws Exception {
                LoadResult result = AppContext2.getInstance().loadBook(context, detail.getBookId(), true);
                emitter.onNext(result.bookInfo);
                emitter.onComplete();
            }
        });
    }

    public Observable<LoadResult> getFreeReadObservable(Activity activity, BookInfoResBeanInfo.BookInfoResBean bookInfo) {
        return loadObservable(activity, bookInfo.getBookDetailInfoResBean().getBookId(), null, false);
    }

    /** Puts the book on the shelf and caches its chapters from the one last read on. */
    public Observable<LoadResult> getDownloadObservable(final Activity activity, final BookInfoResBeanInfo.BookInfoResBean bookInfo) {
        return Observable.create(new ObservableOnSubscribe<LoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoadResult> emitter) throws Exception {
                String bookId = bookInfo.getBookDetailInfoResBean().getBookId();
                LoadResult result = AppContext2.getInstance().loadBook(activity, bookId, true);
                if (result.isSuccess()) {
                    result = AppContext2.getInstance().loadCacheChapters(activity, result.bookInfo, result.catelogInfo,
                            new ChapterRequest("3", result.bookInfo));
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }

    public final Observable<LoadResult> loadObservable(final Context context, final String bookId, final String chapterId, final boolean addToShelf) {
        return Observable.create(new ObservableOnSubscribe<LoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoadResult> emitter) throws Exception {
                emitter.onNext(AppContext2.getInstance().loadBook(context, bookId, chapterId, addToShelf));
                emitter.onComplete();
            }
        });
    }

    /**
     * Opens the chapter that is ready (the player for an audio book); a paid chapter not bought opens
     * its order page first; a result with a message (chapters cached) only shows it, a failure shows why.
     */
    public DisposableObserver<LoadResult> createLoadObserver(int type) {
        return new DisposableObserver<LoadResult>() {
            @Override
            public void onStart() {
                if (baseView instanceof BookDetailView) {
                    ((BookDetailView) baseView).showLoadDataDialog();
                }
            }

            @Override
            public void onNext(LoadResult result) {
                if (baseView instanceof BookDetailView) {
                    ((BookDetailView) baseView).dismissLoadDataDialog();
                }
                if (result.code == LoadResult.UNPAID && result.comicCatalogInfo != null) {
                    ComicOrderPageActivity.orderEpisode(baseView.getHostActivity(), result.bookInfo, result.comicCatalogInfo, this::onNext);
                } else if (result.code == LoadResult.UNPAID && result.catelogInfo != null) {
                    SingleOrderActivity.orderChapter(baseView.getHostActivity(), result.bookInfo, result.catelogInfo, this::onNext);
                } else if (!result.isSuccess()) {
                    ToastUtils.showShortGravity(result.getMessage(baseView.getContext()));
                } else if (!TextUtils.isEmpty(result.message)) {
                    ToastUtils.showShortGravity(result.message);
                } else if (result.isSing()) {
                    result.bookInfo.currentCatelogId = result.catelogInfo.catelogid;
                    AudioActivity.launch(baseView.getContext(), result.bookInfo, false);
                } else if (result.comicCatalogInfo != null) {
                    baseView.intoReaderComicCatelogInfo(result.comicCatalogInfo);
                } else {
                    baseView.intoReaderCatelogInfo(result.catelogInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (baseView instanceof BookDetailView) {
                    ((BookDetailView) baseView).dismissLoadDataDialog();
                }
                ToastUtils.showShortRes(com.tormedex.R.string.net_work_notgood);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /** Reads the book from the chosen chapter of its catalogue. */
    public void openChapter(List<BookInfoResBeanInfo.ChapterInfo> chapters, BookDetailInfoResBean detail,
                            BookInfoResBeanInfo.ChapterInfo chapter) {
        if (detail == null || chapter == null) {
            return;
        }
        loadObservable(baseView.getHostActivity(), detail.getBookId(), chapter.chapterId, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createLoadObserver(2));
    }
}
