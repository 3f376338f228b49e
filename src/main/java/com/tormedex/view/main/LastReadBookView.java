/*
 * Pops up the book the user last read, with its cover, name and last chapter, and lets the user
 * resume reading or close the popup. bindBook fills the views and logs a display action. A tap on
 * the card or the button runs continueReading, which goes through openBook to the comic reader,
 * the audio player or the novel reader, or to a load step when the saved chapter is not available
 * yet. dismiss then clears the book and notifies the listener. The host context is cast to
 * Activity, and to AbsLoadActivity on the load path, without checks.
 */
package com.tormedex.view.main;

import app.core.BookDbHelper;
import app.core.ImageLoader2;
import app.core.StatisticsHelper;
import app.core.TimeUtils;
import app.cloud.ChapterRequest;
import app.widget.ToastUtils;
import app.analytics.EventTracker;
import app.analytics.StatisticsManager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dz.lib.utils.ALog;
import com.tormedex.AbsLoadActivity;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

import loader.AppContext2;
import loader.LoadResult;

import base.BaseView;
import base.ViewInjector;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 应用前台，上次阅读的书籍以弹框形似显示，
 * 用户点击弹框关闭或是点击继续阅读，弹框隐藏。
 *
 */

public class LastReadBookView extends FrameLayout implements BaseView {

    /**
     * Outer card; a tap on it acts the same as the continue button.
     */
    public RelativeLayout container;
    public ImageView coverView;
    /**
     * Book shown by the popup; bindBook sets it and dismiss clears it, so continueReading does
     * nothing after dismissal.
     */
    public BookInfo bookInfo;
    public TextView bookNameView;
    public TextView lastReadView;
    public Button continueButton;
    public ImageView closeView;
    public OnDismissListener dismissListener;

    public LastReadBookView(@NonNull Context context) {
        super(context);
        ViewInjector.inject(this);
    }

    public LastReadBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewInjector.inject(this);
    }

    public LastReadBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.inject(this);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.view_last_read_book;
    }

    @Override
    public void initView() {
        // setClickListener uses these fields, so it only works after this lookup has run.
        container = findViewById(R.id.border_container);
        coverView = findViewById(R.id.iv_cover);
        bookNameView = findViewById(R.id.tv_book_name);
        lastReadView = findViewById(R.id.tv_last_read_desc);
        continueButton = findViewById(R.id.btn_select);
        closeView = findViewById(R.id.iv_cancel);
    }

    /**
     * 暂时无额外数据加载
     */
    @Override
    public void initData() {

    }

    public final void openComicBook(BookInfo bookInfo, Activity activity) {
        // Comics are looked up by book id and saved chapter id; with no stored chapter a toast
        // from a string resource is shown instead of the reader.
        ComicCatalogInfo currentCatalogInfo = BookDbHelper.findComicCatalog(activity, bookInfo.bookid, bookInfo.currentCatelogId);
        if (currentCatalogInfo != null) {
            ReaderUtils.intoReader(activity, currentCatalogInfo, true, CloudBookShelfActivity.class.getSimpleName());
        } else {
            ToastUtils.showShortGravity(activity.getResources().getString(R.string.word_handing_not));
        }
    }

    public void openBook(BookInfo bookInfo) {
        final Activity activity = (Activity) getContext();
        // The counter event is logged before any checks, so it fires even when bookInfo is null.
        StatisticsHelper.logEventCount(activity, "p_center_cloudself", "person_center_cloudself_continueread_value", 1L);
        // A null book falls through to the novel branch, which returns at once.
        if (bookInfo != null && bookInfo.isComic()) {
            openComicBook(bookInfo, activity);
        } else {
            openNovelBook(bookInfo, activity);
        }
    }

    public final void openNovelBook(BookInfo bookInfo, Activity activity) {
        if (bookInfo == null) {
            return;
        }
        // Audio books skip the chapter lookup and go straight to the audio player.
        if (bookInfo.isSing()) {
            AudioActivity.launch(getContext(), bookInfo, false);
        } else {
            CatelogInfo currentCatalog = BookDbHelper.findCatalog(activity, bookInfo.bookid, bookInfo.currentCatelogId);
            if (currentCatalog != null) {
                currentCatalog.openFrom = "云书架";
                // An available chapter opens at its saved reading position; otherwise it has to be
                // fetched first.
                boolean isAvailable = currentCatalog.isAvailable(bookInfo.isSing());
                if (isAvailable) {
                    ReaderUtils.intoReader(activity, currentCatalog, currentCatalog.currentPos);
                } else {
                    // A chapter still flagged "0" is written back as "1" through a new record that
                    // carries only the book id, the chapter id and the flag, before the load
                    // starts.
                    if ("0".equals(currentCatalog.isdownload)) {
                        CatelogInfo downLoadCatelogInfo = new CatelogInfo(bookInfo.bookid, currentCatalog.catelogid);
                        downLoadCatelogInfo.isdownload = "1";
                        BookDbHelper.updateCatalog(activity, downLoadCatelogInfo);
                    }
                    openFromCloud(bookInfo, currentCatalog);
                }
            } else {
                ToastUtils.showShortGravity(activity.getResources().getString(R.string.word_handing_not));
            }
        }
    }

    public void bindBook(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        bookNameView.setText(bookInfo.bookname);
        // The last-read line is only set when a saved chapter id exists and its catalog row is
        // found; otherwise the text view keeps its earlier content.
        if (!TextUtils.isEmpty(bookInfo.currentCatelogId)) {
            CatelogInfo currentCatalogInfo = BookDbHelper.findCatalog(getContext(), bookInfo.bookid, bookInfo.currentCatelogId);
            if (currentCatalogInfo != null) {
                String lastReadText = "上次阅读到：" + currentCatalogInfo.catelogname;
                lastReadView.setText(lastReadText);
            }
        }
        continueButton.setText(R.string.word_continue_reading);
        setBookCoverImage(bookInfo.coverurl);
        // Action "1" is logged when the popup is filled; reportAction reads bookInfo, which is set
        // at the top of this method.
        reportAction("1");
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v == container || v == continueButton) {
            // continueReading must run before dismiss, because dismiss sets bookInfo to null and
            // continueReading would then do nothing.
            continueReading();
            dismiss();
        } else if (v == closeView) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 当前章节不可用时，先加载章节再打开
     *
     * @param catalog
     */
    public final void openFromCloud(final BookInfo bookInfo, final CatelogInfo catalog) {
        if (bookInfo == null) {
            return;
        }
        // The host must be an AbsLoadActivity, which supplies the progress dialog, the messages
        // and the chapter loading used below.
        final AbsLoadActivity loadActivity = (AbsLoadActivity) getContext();
        CatelogInfo tmpCatelog = BookDbHelper.getFirstCatelogInfo(loadActivity, bookInfo.bookid);
        // When the missing chapter is the book's first one, the whole book is loaded; for any
        // other chapter only that chapter is requested through loadChapter.
        if (TextUtils.equals(catalog.catelogid, tmpCatelog.catelogid)) {
            Observable.create(new ObservableOnSubscribe<LoadResult>() {
                @Override
                public void subscribe(ObservableEmitter<LoadResult> e) throws Exception {
                    // Runs on an IO thread; observeOn delivers the result on the main thread,
                    // where the observer's UI calls are made.
                    LoadResult loadResult = AppContext2.getInstance().loadBook(loadActivity, bookInfo.bookid, false);
                    loadResult.setSing(bookInfo.isSing());
                    e.onNext(loadResult);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<LoadResult>() {
                        @Override
                        public void onNext(LoadResult value) {
                            // The dialog shown in onStart is closed on both the result path and
                            // the error path.
                            loadActivity.dissMissDialog();
                            if (value == null) {
                                ALog.debug("LoadResult null");
                                loadActivity.showMessage(R.string.word_network_not);
                                return;
                            }
                            if (value.isSuccess()) {
                                // On success an audio book opens the player; otherwise the chapter
                                // named in the result is looked up again so the reader opens at
                                // its stored position.
                                if (value.isSing()) {
                                    AudioActivity.launch(loadActivity, bookInfo, false);
                                } else {
                                    CatelogInfo currentCatalog = BookDbHelper.findCatalog(loadActivity, value.catelogInfo.bookid, value.catelogInfo.catelogid);
                                    ReaderUtils.intoReader(loadActivity, currentCatalog, currentCatalog.currentPos);
                                }
                            } else {
                                ALog.debug("LoadResult:" + value.code);
                                // A failed load shows the result's message as a dialog or toast,
                                // keyed to the book id.
                                ReaderUtils.dialogOrToast(loadActivity, value.getMessage(loadActivity), true, bookInfo.bookid);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadActivity.dissMissDialog();
                            loadActivity.showMessage(R.string.word_network_not);
                        }

                        @Override
                        public void onStart() {
                            loadActivity.showDialog();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // The request is tagged with the calling activity's class name and then handed to that
            // activity to load.
            ChapterRequest chapterRequest = new ChapterRequest("3", bookInfo);
            chapterRequest.pageName = loadActivity.getClass().getSimpleName();
            chapterRequest.type = "10";
            loadActivity.loadChapter(loadActivity, catalog, bookInfo, chapterRequest);
        }
    }

    /**
     * 不同url加载方式不同
     *
     * @param coverurl
     */
    public void setBookCoverImage(String coverurl) {
        if (!TextUtils.isEmpty(coverurl)) {
            // Network URLs go to Glide; a URL containing ".gif" is first loaded as an animated GIF
            // and falls back to a plain load if that call throws.
            if (URLUtil.isNetworkUrl(coverurl)) {
                if (coverurl.contains(".gif")) {
                    try {
                        Glide.with(getContext()).asGif().load(coverurl).into(coverView);
                    } catch (Exception e) {
                        Glide.with(getContext()).load(coverurl).into(coverView);
                    }
                } else {
                    Glide.with(getContext()).load(coverurl).into(coverView);
                }
            } else if (coverurl.contains("assets")) {
                String imageUrl = " file:///android_asset/";
                String[] strings = coverurl.split(":");
                if (strings.length > 1) {
                    imageUrl += strings[1];
                    Uri imageUri = Uri.parse(imageUrl.trim());
                    Glide.with(getContext()).load(imageUri).into(coverView);
                }
            } else {
                // Any other non-network value is treated as a local file path.
                Glide.with(getContext()).load(new File(coverurl.trim())).into(coverView);
            }
        } else {
            // An empty URL loads a local resource into the cover instead.
            ImageLoader2.getInstance().loadLocalResource(getContext(), coverView, -1);
        }
    }

    @Override
    public void setClickListener() {
        container.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void dismiss() {
        // Clearing the book first means continueReading does nothing until bindBook is called
        // again.
        bookInfo = null;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public final void continueReading() {
        if (bookInfo != null) {
            openBook(bookInfo);
            reportAction("2");
        }
    }

    public final void reportAction(String action) {
        // Logs the shelf continue-reading event with the book's id and name and the current time;
        // bookInfo must be non-null here.
        StatisticsManager.getInstance().logEvent("sj", action, "sj", "书架", "0", "dbjxyd",
                "书架底部继续阅读", "0", bookInfo.bookid, bookInfo.bookname, "", "", TimeUtils.getCurrentTime());

        // Both "1" (from bindBook) and "2" (from continueReading) update the channel source with
        // the book id; any other value is only logged.
        if (action.equals("1")) {
            EventTracker.updateChannelSourceBid(bookInfo.bookid);
        } else if (action.equals("2")) {
            EventTracker.updateChannelSourceBid(bookInfo.bookid);
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
