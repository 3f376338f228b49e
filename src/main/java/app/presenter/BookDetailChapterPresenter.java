/*
 * Loads more of a book's chapter list in the background and hands each page to a ChapterListView.
 * The constructor finds the book's BookInfo in the local database, or builds a default one, and
 * registers the presenter on the EventBus. loadMoreChapters then sends that BookInfo and the
 * market id to BookApi on an io thread, and delivers a usable page back on the main thread.
 * unregisterEventBus is the teardown step: it leaves the bus and also disposes any chapter request
 * still in flight.
 */
package app.presenter;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.event.EventBus;

import java.util.List;

import app.comic.select.ChapterListView;
import app.core.BookDbHelper;
import app.reader.BookApi;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import rx.DisposableManager;

public class BookDetailChapterPresenter extends BasePresenter {
    private ChapterListView view;
    /**
     * Kept for onChapterClicked, which passes it to openChapter together with the tapped chapter.
     */
    private BookDetailInfoResBean bookDetail;
    /**
     * Sent with every getChapterInfo request, so it must be set before loadMoreChapters runs; the
     * constructor guarantees this.
     */
    private BookInfo bookInfo;
    private String marketId;
    private final DisposableManager disposables = new DisposableManager();

    public BookDetailChapterPresenter(ChapterListView view, BookDetailInfoResBean bookDetail){
        super(view);
        this.view = view;
        this.bookDetail = bookDetail;
        marketId = bookDetail.getMarketId();
        bookInfo = BookDbHelper.findBookInfo(view.getHostActivity(), bookDetail.getBookId());
        if (bookInfo == null) {
            bookInfo = new BookInfo();
            bookInfo.bookid = bookDetail.getBookId();
            bookInfo.setRechargeParams(bookDetail.getPayTips());
            bookInfo.isdefautbook = 1;
        }

        // Registration happens in the constructor, so each presenter has to be paired with a later
        // unregisterEventBus call.
        registerEventBus();
    }

    public void onChapterClicked(List<BookInfoResBeanInfo.ChapterInfo> list, BookInfoResBeanInfo.ChapterInfo chapterInfo) {
        openChapter(list, bookDetail, chapterInfo);
    }

    public void loadMoreChapters(final String chapterId, final boolean isNext, final int dialog_type, final BookInfoResBeanInfo.BlockBean block) {
        Observable observable = Observable.create(new ObservableOnSubscribe<BookInfoResBeanInfo.ChapterInfoResBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookInfoResBeanInfo.ChapterInfoResBeanInfo> e) throws Exception {
                // The request parameters depend on the call. Paging back sends direction "51".
                // Paging forward sends "50" with updateType "1". When a block is given, direction
                // becomes empty and blockId takes block.endId. For example, isNext true with a
                // block sends direction "", blockId endId and updateType "1".
                String direction = "51";
                String updateType = "";
                String blockId = "";
                if (isNext) {
                    direction = "50";
                    updateType = "1";
                }
                if (block != null) {
                    blockId = block.endId;
                    direction = "";
                }
                BookApi dzApi = BookApi.getInstance(view.getHostActivity());
                BookInfoResBeanInfo.ChapterInfoResBeanInfo chapterinfo = dzApi.getChapterInfo(bookInfo, marketId, chapterId, direction, blockId, updateType);
                // Only a non-null page that reports isAvailable() is passed on as a page.
                // Exceptions from getChapterInfo leave subscribe and reach the observer's onError.
                if(chapterinfo != null && chapterinfo.isAvailable()) {
                    e.onNext(chapterinfo);
                } else {
                    e.onNext(null);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<BookInfoResBeanInfo.ChapterInfoResBeanInfo> observer = new DisposableObserver<BookInfoResBeanInfo.ChapterInfoResBeanInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart runs when the subscription starts, before the io work begins, so the
                // dialog of the caller's type is showing before the request goes out.
                view.showDialogByType(dialog_type);
            }

            @Override
            public void onNext(BookInfoResBeanInfo.ChapterInfoResBeanInfo chapterInfoResBeanInfo) {
                if (chapterInfoResBeanInfo != null) {
                    // isNext and block are passed on unchanged, so the view can place the new
                    // chapters at the matching end or block.
                    view.addItem(chapterInfoResBeanInfo, isNext, block);
                }
            }

            @Override
            public void onComplete() {
                view.dissMissDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                // Errors close the dialog, just as completion does, and then show the chapter-info
                // error message.
                view.showMessage(R.string.view_chapter_info_error);
            }
        };
        observable.subscribeWith(observer);
        // 观察者本身即可取消订阅，登记后统一释放
        // Every call uses the same fixed key.
        disposables.addDisposable("getMoreChapters", observer);
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        disposables.disposeAll();
    }

}
